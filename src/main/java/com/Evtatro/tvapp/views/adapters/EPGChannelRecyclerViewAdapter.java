/*
 * Fills the channel column of the programme guide, one row per entry of the supplied list. Each
 * row map supplies a channel name, an index and major and minor numbers. onBindViewHolder reads
 * these values, shows them in two text views and tags the row with an EPGChannelRecyclerItemTag.
 * Clicks on any row go to the shared IComplexListener, which can tell the rows apart by that tag.
 */
package com.Evtatro.tvapp.views.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Evtatro.tvapp.R;
import com.Evtatro.tvapp.listener.IComplexListener;
import com.Evtatro.tvapp.viewtag.EPGChannelRecyclerItemTag;
import com.Evtatro.util.MixedUtil;
import com.evmero.common.utils.Constant;
import com.evmero.common.utils.LogUtils;

import java.util.List;
import java.util.Map;

public class EPGChannelRecyclerViewAdapter extends RecyclerView.Adapter<EPGChannelRecyclerViewAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * One map per row, read by position in onBindViewHolder; getItemCount reports its size, so the
     * list must match what the RecyclerView was last told about.
     */
    private List<Map<String, Object>> mData;
    /**
     * Set as the click listener of every row; it receives the row view and can read the row's tag.
     */
    private IComplexListener mComplexListener;
    private int mPerChannelWholeLength = 0;


    public EPGChannelRecyclerViewAdapter(Context context, List<Map<String, Object>> data, IComplexListener complexListener) {
        mContext = context;
        mData = data;
        mComplexListener = complexListener;
        LogUtils.d(LogUtils.TAG, "AlldoCubeRecyclerViewAdapter--AlldoCubeRecyclerViewAdapter mPerChannelWholeLength=" + mPerChannelWholeLength);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LogUtils.d(LogUtils.TAG, "AlldoCubeRecyclerViewAdapter--onCreateViewHolder ");
        View view = LayoutInflater.from(viewGroup.getContext() ).inflate(R.layout.epg_recyclerview_channel_adapter_item, viewGroup, false  );
        // The height uses the same constant as the programme rows, so
        // each channel lines up with its row of events.
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Constant.EPG_INFO_PANEL_ITEM_HEIGHT));
        return new MyViewHolder( view );
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, int position) {
        LogUtils.d(LogUtils.TAG, "AlldoCubeEPGChannelRecyclerViewAdapter--onBindViewHolder position=" + position);
        // The casts below unbox map values, so a missing key or a value that is not an Integer
        // throws instead of showing a blank row.
        Map<String, Object> dataMap = mData.get(position);

        final View view = viewHolder.itemView;
        String epgChannelName = (String) dataMap.get("item_epg_channel_name");
        final int epgChannelIndex = (Integer) dataMap.get("item_epg_channel_index");
        // Records the adapter position, name and channel index on the row, so a click handler can
        // tell which channel was chosen without going back to mData.
        final EPGChannelRecyclerItemTag epgChannelRecyclerItemTag = new EPGChannelRecyclerItemTag(position, epgChannelName, epgChannelIndex);
        view.setTag(epgChannelRecyclerItemTag);
        view.setOnClickListener(mComplexListener);
        TextView tvChannelIndex = view.findViewById(R.id.tv_alldo_recyclervie_channel_index);
        tvChannelIndex.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        tvChannelIndex.setPadding(10, 0, 0, 0);
        tvChannelIndex.setTextColor(Color.WHITE);


        int numIndex = (Integer) dataMap.get("item_epg_channel_index");
        int major = (Integer) dataMap.get("ITEM_EPG_CHANNEL_MAJOR");
        int minor = (Integer) dataMap.get("ITEM_EPG_CHANNEL_MINOR");

        // A -1 in either major or minor means there is no virtual number, so the plain index is
        // shown. It is padded to two digits and given a trailing space: index 7 shows "07 " and
        // index 12 shows "12 ".
        if (major != -1 && minor != -1) {
            tvChannelIndex.setText(MixedUtil.getVirualChannelBy(major, minor));
        } else {
            if (numIndex < 10) {
                tvChannelIndex.setText("0" + numIndex + " ");
            } else {
                tvChannelIndex.setText(numIndex + " ");
            }

        }
        // COMPLEX_UNIT_PX applies the constant as raw pixels, so the text does not scale with
        // screen density or the user's font size.
        tvChannelIndex.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constant.EPG_INFO_EPG_CHANNEL_SIZE);
        TextView tvChannelName = view.findViewById(R.id.tv_alldo_recyclerview_adapter_channel_name);
        tvChannelName.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        tvChannelName.setTextColor(Color.WHITE);
        tvChannelName.setPadding(10, 0, 0, 0);
        tvChannelName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constant.EPG_INFO_EPG_CHANNEL_SIZE);
        tvChannelName.setText(epgChannelName);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Holds only the item view; the text views are looked up again with findViewById on every
     * bind.
     */
    protected static class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
