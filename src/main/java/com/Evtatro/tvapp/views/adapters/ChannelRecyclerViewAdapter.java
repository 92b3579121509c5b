/*
 * Binds a list of per-channel maps to rows of a channel list. The row whose adapter position
 * equals the current channel index gets a fixed highlight and is remembered for callers. Every row
 * sends click, long-click and focus events to one IComplexListener, which can identify it from the
 * ChannelRecyclerItemTag carrying channel index and position. In ATSC mode a major/minor pair
 * replaces the plain index as the shown number. Creation, binding and counting come through
 * MyRecyclerViewAdapter's *New hooks, and onLoadItemFinish passes the loaded count to an optional
 * callback.
 */
package com.Evtatro.tvapp.views.adapters;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Evtatro.tvapp.R;
import com.Evtatro.tvapp.listener.IComplexListener;
import com.Evtatro.tvapp.remotecontrol.IKeyHandler;
import com.Evtatro.tvapp.views.recycler.MyRecyclerViewAdapter;
import com.Evtatro.tvapp.viewtag.ChannelRecyclerItemTag;
import com.Evtatro.util.MixedUtil;
import com.evmero.common.utils.Constant;
import com.evmero.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * <p> 频道列表适配器 </>
 */
public class ChannelRecyclerViewAdapter extends MyRecyclerViewAdapter<ChannelRecyclerViewAdapter.MyViewHolder> implements IKeyHandler {

    /**
     * Chooses whether rows may show a major/minor virtual number instead of the formatted index.
     */
    private boolean isATSC = false;
    // keys
    public static final String ITEM_CHANNEL_INDEX = "channel_item_index";
    public static final String ITEM_CHANNEL_ICON = "channel_item_icon";
    public static final String ITEM_CHANNEL_NAME = "channel_item_name";
    public static final String ITEM_CHANNEL_FAV = "channel_item_favor";
    public static final String ITEM_CHANNEL_RADIO = "channel_item_radio";

    /**
     * -1 in either of these marks a channel with no virtual number, and the row falls back to the
     * index format.
     */
    public static final String ITEM_CHANNEL_MAJOR = "channel_item_major";
    public static final String ITEM_CHANNEL_MINOR = "channel_item_minor";

    /**
     * Each map must hold ints under the index, icon, major and minor keys and a String name; the
     * (int) casts unbox, so a missing int key throws NullPointerException during binding.
     */
    private ArrayList<HashMap<String, Object>> mData;
    private Context mContext;

    /**
     * Compared with the adapter position, not with the channel index stored in each map.
     */
    private int mCurrentChannelIndex;

    private IComplexListener mIComplexListener;

    /**
     * Set when the highlighted position is bound and not cleared if that view is later rebound for
     * another position.
     */
    private View mSelectedView;

    public ChannelRecyclerViewAdapter(boolean isATSC, int index, Context context, ArrayList<HashMap<String, Object>> data, IComplexListener complexListener) {
        super();
        this.isATSC = isATSC;
        mContext = context;
        mCurrentChannelIndex = index;
        mData = data;
        mIComplexListener = complexListener;
        LogUtils.d(LogUtils.TAG, "ChannelRecyclerViewAdapter--ChannelRecyclerViewAdapter mData.size=" + mData.size());
    }

    @Override
    public MyViewHolder onCreateViewHolderNew(ViewGroup parent, int viewType) {
        LogUtils.d(LogUtils.TAG, "AlldoCubeRecyclerViewAdapter--onCreateViewHolder ");
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_channel_item, parent, false);
        // Width fills the parent and height comes from Constant, so every row is the same height.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Constant.getChannelItemHeight());

        itemView.setLayoutParams(layoutParams);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolderNew(MyViewHolder holder, final int position) {

        View itemView = holder.itemView;
        itemView.setOnClickListener(mIComplexListener);
        itemView.setOnLongClickListener(mIComplexListener);
        itemView.setOnFocusChangeListener(mIComplexListener);
        // The selector is reset on every bind, so a recycled view that was highlighted loses the
        // highlight before the position check.
        itemView.setBackgroundResource(R.drawable.selector_blue_to_shallow_blue);
        if (mCurrentChannelIndex == position){
            itemView.setBackgroundResource(R.drawable.shape_blue_to_shallow_blue);
            mSelectedView = itemView;
        }
        TextView tv_list_item_channel_index = itemView.findViewById(R.id.tv_list_item_channel_index);
        ImageView iv_list_item_channel_icon = itemView.findViewById(R.id.iv_list_item_channel_icon);
        TextView tv_list_item_channel_name = itemView.findViewById(R.id.tv_list_item_channel_name);

        HashMap<String, Object> onePieceInfoOfChannel = mData.get(position);
        int channelIndex = (int) onePieceInfoOfChannel.get(ITEM_CHANNEL_INDEX);

        // The tag carries both the stored channel index and the adapter position for the shared
        // listener.
        itemView.setTag(new ChannelRecyclerItemTag(channelIndex, position));

        int iconResInt = (int) onePieceInfoOfChannel.get(ITEM_CHANNEL_ICON);
        String channelNameStr = (String) onePieceInfoOfChannel.get(ITEM_CHANNEL_NAME);


        int major = (int)onePieceInfoOfChannel.get(ITEM_CHANNEL_MAJOR);
        int minor = (int)onePieceInfoOfChannel.get(ITEM_CHANNEL_MINOR);



        LogUtils.d(LogUtils.TAG, "ChannelRecyclerViewAdapter--onBindViewHolder iconResInt=" + iconResInt + " channelNameStr=" + channelNameStr + " major=" + major + " minor=" +minor);

        // Both parts must be set: major 5 with minor -1 falls back to the formatted channel index.
        if(isATSC == true && major != -1 && minor != -1){
            tv_list_item_channel_index.setText(MixedUtil.getVirualChannelBy(major,minor));
        }else{
            tv_list_item_channel_index.setText(MixedUtil.getChannelIndexInSpecialFormat(channelIndex));
        }
        iv_list_item_channel_icon.setImageResource(iconResInt);
        tv_list_item_channel_name.setText(channelNameStr);

    }

    @Override
    public void onLoadItemFinish(int itemCount) {
        // Nothing happens when no callback has been set.
        if (itemLoadFinishCallback != null) {
            itemLoadFinishCallback.onLoadFinish(itemCount);
        }
    }

    private ItemLoadFinishCallback itemLoadFinishCallback;
    public void setLoadFinishCallback(ItemLoadFinishCallback itemLoadFinishCallback) {
        this.itemLoadFinishCallback = itemLoadFinishCallback;
    }

    @Override
    public int getItemCountNew() {
        return mData.size();
    }

    protected static class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Only the reference is swapped and no notify call is made here, unlike the country adapter's
     * updateData; the caller must refresh the view.
     */
    public void updateData(ArrayList<HashMap<String, Object>> data) {
        mData = data;
    }

    public View getPreSelectedChannelView(){
        return mSelectedView;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Always returns false, leaving every key unhandled by this adapter.
        return false;
    }
}
