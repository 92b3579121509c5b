/*
 * Turns a list of channel maps into fixed-height rows for the EPG channel list. onCreateViewHolder
 * inflates the row layout and forces its height, and onBindViewHolder hands off to
 * bindChannelView. bindChannelView reads one map per row, fills the number and name text views,
 * and tags the row with its position, name and index. The same click listener goes on every row,
 * and the focus helpers read the position back from that tag to match a row view to its adapter
 * position.
 */
package unnamed;

import com.Evtatro.tvapp.viewtag.EPGChannelRecyclerItemTag;
import com.Evtatro.util.MixedUtil;
import com.evmero.common.utils.Constant;
import com.Evtatro.tvapp.listener.IComplexListener;
import com.Evtatro.tvapp.R;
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

import com.evmero.common.utils.LogUtils;

import java.util.List;
import java.util.Map;

/**
 * EPG 频道列表适配器
 */
public class ChannelListAdapter extends RecyclerView.Adapter<ChannelListAdapter.ChannelViewHolder> {

    /**
     * Raw list whose elements must be Maps holding the channel keys read in bindChannelView;
     * getItemCount returns its size.
     */
    public List items;
    public Context context;
    public IComplexListener clickListener;
    public int perChannelWholeLength = 0;

    /**
     * Keeps the caller's list object itself, not a copy. The listener is shared by all rows.
     */
    public ChannelListAdapter(Context context, List alldoCubeChannels, IComplexListener listener) {
        super();
        this.context = context;
        this.items = alldoCubeChannels;
        this.clickListener = listener;
        LogUtils.d(LogUtils.TAG, "AlldoCubeRecyclerViewAdapter--AlldoCubeRecyclerViewAdapter mPerChannelWholeLength=" + perChannelWholeLength);
    }

    public static class ChannelViewHolder extends RecyclerView.ViewHolder {
        public ChannelViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ChannelViewHolder holder, int position) {
        bindChannelView(holder, position);
    }

    public void bindChannelView(ChannelViewHolder holder, int position) {
        LogUtils.d(LogUtils.TAG, "AlldoCubeEPGChannelRecyclerViewAdapter--onBindViewHolder position=" + position);
        // Throws ClassCastException if the element at this position is not a Map.
        Map channel = (Map) items.get(position);

        // 为视图项设置标签和点击监听器
        View itemView = holder.itemView;
        String channelName = (String) channel.get("item_epg_channel_name");
        // Unboxing to int throws NullPointerException if the map lacks this key; the same holds
        // for the major and minor keys below.
        int channelIdx = (Integer) channel.get("item_epg_channel_index");
        // The tag is how click and focus code recover this row's adapter position, name and
        // channel index from the view alone.
        itemView.setTag(new EPGChannelRecyclerItemTag(position, channelName, channelIdx));
        itemView.setOnClickListener(clickListener);

        // 设置频道号
        TextView indexTextView = itemView.findViewById(R.id.tv_alldo_recyclervie_channel_index);
        indexTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        indexTextView.setPadding(10, 0, 0, 0);
        indexTextView.setTextColor(Color.WHITE);

        int major = (Integer) channel.get("ITEM_EPG_CHANNEL_MAJOR");
        int minor = (Integer) channel.get("ITEM_EPG_CHANNEL_MINOR");
        // -1 marks a missing major or minor number; if either one is -1, the row shows the padded
        // channel index instead.
        if (major != -1 && minor != -1) {
            indexTextView.setText(MixedUtil.getVirualChannelBy(major, minor));
        } else {
            // 如果没有主/次频道号，显示编号
            String numStr = channelIdx < 10 ? ("0" + channelIdx + " ") : (channelIdx + " ");
            indexTextView.setText(numStr);
        }
        // COMPLEX_UNIT_PX applies the constant as raw pixels, with no density scaling.
        indexTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constant.EPG_INFO_EPG_CHANNEL_SIZE);

        // 设置频道名称
        TextView titleTextView = itemView.findViewById(R.id.tv_alldo_recyclerview_adapter_channel_name);
        titleTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setPadding(10, 0, 0, 0);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constant.EPG_INFO_EPG_CHANNEL_SIZE);
        titleTextView.setText(channelName);
    }

    @Override
    public ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtils.d(LogUtils.TAG, "AlldoCubeRecyclerViewAdapter--onCreateViewHolder ");
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = layoutInflater.inflate(R.layout.epg_recyclerview_channel_adapter_item, parent, false);
        // 设置项目高度
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, Constant.EPG_INFO_PANEL_ITEM_HEIGHT);
        // This fixed height from Constant overrides whatever height the inflated layout
        // declares.
        view.setLayoutParams(layoutParams);
        return new ChannelViewHolder(view);
    }
}
