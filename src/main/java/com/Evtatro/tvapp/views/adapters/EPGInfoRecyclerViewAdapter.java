/*
 * Builds the programme grid, one horizontal row per channel, with block widths proportional to
 * airtime. updateData must run before rows are created, because it sets the grid start time and
 * the row width read in onCreateViewHolder. onBindViewHolder walks a channel's events in list
 * order. It adds blank blocks for gaps and programme blocks for events through the static
 * addViewIntoLayout. Binding row 0 clears the lists of bound rows and row end times, so they hold
 * only the rows bound since then. Static fields mark the event currently shown, so its block can
 * be highlighted, and DataHolder gives each block a running number per channel.
 */
package com.Evtatro.tvapp.views.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Evtatro.tvapp.R;
import com.Evtatro.tvapp.interfaces.IForViewChooser;
import com.Evtatro.tvapp.listener.IComplexListener;
import com.Evtatro.tvapp.views.MarqueeTextView;
import com.Evtatro.tvapp.views.data.EPGContainerTagWrap;
import com.Evtatro.tvapp.views.data.EpgInfoTagWrap;
import com.Evtatro.tvapp.views.fragment.EPGFragment;
import com.Evtatro.tvapp.viewtag.EPGInfoDetalItemTag;
import com.evmero.common.utils.Constant;
import com.evmero.common.utils.LogUtils;
import com.evmero.common.utils.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 中间的横竖排列的节目表相关的Adapter
 */
public class EPGInfoRecyclerViewAdapter extends RecyclerView.Adapter<EPGInfoRecyclerViewAdapter.MyViewHolder> {

    /**
     * Keys of the maps that storeTotalEndTime adds to mLatestEndTime.
     */
    public static final String MAP_END_TIME = "map_end_time";
    public static final String MAP_END_TIME_POSITION = "map_end_time_position";
    private Context mContext;
    /**
     * Keyed by "CHANNEL" plus the channel index. Each event list is walked in order, and each
     * event is compared with the previous event's end, so the list is expected to be in start-time
     * order.
     */
    private Map<String, List<Map<String, Object>>> mData;
    /**
     * Read by adapter position, while the row count comes from mData, so this list needs at least
     * as many entries as mData.
     */
    private List<Map<String, Object>> mSevenChannels;
    private IComplexListener mComplexListener;
    private IForViewChooser mIForViewChooser;
    /**
     * Pixel width of every row, set by updateData; it stays 0 until then.
     */
    private int mPerChannelWholeLength = 0;
    /**
     * The grid's left edge in seconds; the first gap on each row is measured from it.
     */
    private int mStandardStartTime = 0;
    private int mDay = 0;
    private volatile List<LinearLayout> mLinearLayoutList = new ArrayList<>();//节目表中每个频道的横向条。
    /**
     * One map per bound row that has event data, holding the row position and the end time of its
     * last event.
     */
    private volatile List<Map<String, Object>> mLatestEndTime = new ArrayList<>();

    /**
     * The start time and row width are not set here; they stay 0 until updateData runs.
     */
    public EPGInfoRecyclerViewAdapter(IForViewChooser mIForViewChoose, DataHolder dataHolder, Context context, List<Map<String, Object>> sevenChannels, Map<String, List<Map<String, Object>>> data, IComplexListener complexListener) {

        this.mIForViewChooser = mIForViewChoose;
        mDataHolder = dataHolder;
        mContext = context;
        mData = data;
        mSevenChannels = sevenChannels;
        mComplexListener = complexListener;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {

        LogUtils.d(LogUtils.TAG, "EPGInfoRecyclerViewAdapter--onCreateViewHolder mPerChannelWholeLength=" + mPerChannelWholeLength);
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.epg_recyclerview_info_adapter_item, viewGroup, false);
        view.setLayoutParams(new LinearLayout.LayoutParams(mPerChannelWholeLength, Constant.EPG_INFO_PANEL_ITEM_HEIGHT));
        final MyViewHolder myViewHolder = new MyViewHolder(view);
        // Binding only appends blocks and never removes them. A reused holder would therefore
        // stack a second channel's blocks onto the first, so holders are kept out of the recycle
        // pool.
        myViewHolder.setIsRecyclable(false);

        return myViewHolder;
    }

    /**
     * 获得所有界面中显示的EPG单位，比如说当前页面左右上下有7个频道，则有7个LinearLayout元素
     */
    public List<LinearLayout> getAllVisibleChannelContainer() {
        // Returns the live list, not a copy, so it changes as rows bind.
        return mLinearLayoutList;
    }

    public List<Map<String, Object>> getAllLatestEndTime() {
        return mLatestEndTime;
    }

    /**
     * Static, so every adapter instance shares them; null and -1 mean that no event is marked.
     */
    private static String mCurrentInfoBarShowChannelName = null;
    private static int mCurrentInfoBarShowStartTimeInSec = -1;

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int position) {

        LinearLayout linearLayout = null;
        View view = myViewHolder.itemView;
        // 四小时后的结束时间
        int blankRowEndTime = mStandardStartTime + 14400;

        // The lists are rebuilt from the first row, so they reflect only rows bound after the
        // latest bind of position 0.
        if (position == 0) {
            mLinearLayoutList.clear();
            mLatestEndTime.clear();
            setDataCreateStart();
        }

        // The item layout's root must be a LinearLayout, or this cast throws.
        mLinearLayoutList.add((LinearLayout) view);
        linearLayout = view.findViewById(R.id.ll_alldo_recyclerview_adapter_item);
        // addViewIntoLayout casts this row's tag to EPGContainerTagWrap. That works only if this
        // lookup returns the item view itself, so that the wrapper set below replaces this Integer
        // tag.
        linearLayout.setTag(position);

        Map<String, Object> channelMap = mSevenChannels.get(position);
        int channelPosition = (Integer) channelMap.get("item_epg_channel_index");
        String channelName = (String) channelMap.get("item_epg_channel_name");

        List<Map<String, Object>> mapList = mData.get("CHANNEL" + channelPosition);
        EPGContainerTagWrap epgContainerTagWrap = new EPGContainerTagWrap();
        epgContainerTagWrap.setChannelIndex(channelPosition);
        view.setTag(epgContainerTagWrap);


        // A channel with no entry in mData keeps an empty row and adds nothing to mLatestEndTime.
        if (mapList == null) {
            return;
        }

        LogUtils.d(LogUtils.TAG, "EPGInfoRecyclerViewAdapter--onBindViewHolder channelIndex=" + channelPosition + " mapList=" + mapList.size());
        int size = mapList.size();
        LogUtils.d(LogUtils.TAG, "EPGInfoRecyclerViewAdapter--onBindViewHolder size=" + size);
        if (size == 0) {

            // 使用四小时空白来填充没有EPG的情况
            float mins = 240;
            int blankLength = (int) (Constant.EPG_INFO_CHANNEL_LENGTH_OF_PER_MINUTE * mins);
            addViewIntoLayout(mDataHolder, mContext, mComplexListener, null, null, linearLayout, blankLength, true);
            storeTotalEndTime(position, blankRowEndTime);
        } else {

            // Starting at the grid start makes the first event's leading gap count from the left
            // edge.
            int pre_event_end_time = mStandardStartTime;

            for (int i = 0; i < size; i++) {
                Map<String, Object> dataMap = mapList.get(i);
                float epg_time_interval_in_mins = (float) dataMap.get("epg_time_interval_in_mins");
                int epg_time_event_start_time_in_sec = (int) dataMap.get("epg_time_event_start_time_in_sec");
                int epg_time_event_end_time_in_sec = (int) dataMap.get("epg_time_event_end_time_in_sec");

                // The row's end time is taken from the last event in the list, not from the
                // largest end time.
                if (i == size - 1) {
                    storeTotalEndTime(position, epg_time_event_end_time_in_sec);
                }

                if (epg_time_event_start_time_in_sec > pre_event_end_time) {

                    // For example, if the previous event ended at 1000 s and a 2-minute event
                    // starts at 1600 s, one blank of 600 + 120 = 720 s is drawn, and that event
                    // gets no clickable block.
                    if (epg_time_interval_in_mins <= 3) {
                        //事件时长不超过3分钟时，与前面的空白合为一个空白块。
                        int emptyLength = (int) (Constant.EPG_INFO_CHANNEL_LENGTH_OF_PER_SEC * (epg_time_event_start_time_in_sec - pre_event_end_time + epg_time_interval_in_mins * 60));
                        addViewIntoLayout(mDataHolder, mContext, mComplexListener, null, null, linearLayout, emptyLength, true);

                    } else {
                        // The gap is drawn first as a blank and the event follows at its full
                        // duration. For example, previous end 1000 s, start 1600 s and 30 minutes
                        // give a 600 s blank, then a 30-minute block.
                        int content_length = (int) (Constant.EPG_INFO_CHANNEL_LENGTH_OF_PER_SEC * (epg_time_event_start_time_in_sec - pre_event_end_time));
                        addViewIntoLayout(mDataHolder, mContext, mComplexListener, null, null, linearLayout, content_length, true);

                        int emptyLength = (int) (Constant.EPG_INFO_CHANNEL_LENGTH_OF_PER_MINUTE * epg_time_interval_in_mins);
                        addViewIntoLayout(mDataHolder, mContext, mComplexListener, dataMap, channelName, linearLayout, emptyLength, false);
                    }

                } else {
                    // Here the start is at or before the previous end, so for a short event the
                    // overlap is subtracted from its blank. A 60 s overlap with a 2-minute event
                    // leaves 60 s. A negative result becomes a 0 px block, though its 1 px divider
                    // is still added.
                    if (epg_time_interval_in_mins <= 3) {
                        //事件时长不超过3分钟时，与前面的空白合为一个空白块。
                        int emptyLength = (int) (Constant.EPG_INFO_CHANNEL_LENGTH_OF_PER_SEC * (epg_time_event_start_time_in_sec - pre_event_end_time + epg_time_interval_in_mins * 60));
                        addViewIntoLayout(mDataHolder, mContext, mComplexListener, null, null, linearLayout, emptyLength, true);

                    } else {
                        // A longer event is drawn at full duration even when it overlaps the
                        // previous one, so the row can extend past the event's actual end time.
                        int emptyLength = (int) (Constant.EPG_INFO_CHANNEL_LENGTH_OF_PER_MINUTE * epg_time_interval_in_mins);
                        addViewIntoLayout(mDataHolder, mContext, mComplexListener, dataMap, channelName, linearLayout, emptyLength, false);
                    }

                }
                // Every event moves the reference point forward, including short events that were
                // merged into a blank.
                pre_event_end_time = epg_time_event_end_time_in_sec;
            }
        }
        // Compared with mData's size, which is also the item count.
        if (position == mData.size() - 1) {
            setDataCreateFinish();
        }
    }

    public void setDataCreateFinish() {
        isDataFinish = true;

    }

    public void setDataCreateStart() {
        isDataFinish = false;
    }

    /**
     * Cleared when row 0 binds and set again when the last row binds.
     */
    private volatile boolean isDataFinish = true;

    public boolean getIfDataCreateFinish() {
        return true;
    }

    /**
     * Consulted only while blocks are being built, so blocks already on screen keep their colour
     * until their row is bound again.
     */
    public static void setCurrentDisplayInfo(String chanelName, int startTimeInSec) {
        LogUtils.d(LogUtils.TAG, "EPGInfoRecyclerViewAdapter--setCurrentDisplayInfo channel=" + chanelName + " startTimeInSec=" + startTimeInSec);
        mCurrentInfoBarShowChannelName = chanelName;
        mCurrentInfoBarShowStartTimeInSec = startTimeInSec;
    }

    /**
     * A match needs the trimmed names to be equal and the start seconds to be exactly the same;
     * null, empty or -1 input never matches.
     */
    private static boolean isCurrentShowingInfo(String chanelName, int startTimeInSec) {

        LogUtils.d(LogUtils.TAG, "EPGInfoRecyclerViewAdapter--isCurrentShowingInfo chanelName=" + chanelName + " startTimeInSec=" + startTimeInSec);
        if (mCurrentInfoBarShowChannelName == null || -1 == mCurrentInfoBarShowStartTimeInSec) {
            return false;
        }

        boolean result = false;

        if (chanelName == null || "".equals(chanelName)
                || -1 == startTimeInSec
                ) {
            return false;
        }

        if (mCurrentInfoBarShowChannelName.trim().equals(chanelName.trim())
                && mCurrentInfoBarShowStartTimeInSec == startTimeInSec) {
            result = true;
        }

        return result;
    }

    /**
     * Also clears EPGFragment.preEgpView, which addViewIntoLayout sets when it builds the matching
     * block.
     */
    public static void resetDisplayShowingInfo() {
        LogUtils.d(LogUtils.TAG, "EPGInfoRecyclerViewAdapter--resetDisplayShowingInfo ");
        mCurrentInfoBarShowChannelName = null;
        mCurrentInfoBarShowStartTimeInSec = -1;
        EPGFragment.preEgpView = null;
    }

    /**
     * The one state set requires pressed, focused and selected together, and there is no fallback
     * entry, so in any other state the drawable draws nothing.
     */
    private static StateListDrawable initStateListDrawable(Context context) {
        StateListDrawable stalistDrawable = new StateListDrawable();

        int state_pressed = android.R.attr.state_pressed;
        int state_focused = android.R.attr.state_focused;
        int state_selected = android.R.attr.state_selected;

        Resources resources = context.getResources();

        stalistDrawable.addState(new int[]{state_pressed, state_focused, state_selected}, resources.getDrawable(R.color.colorMainBlue));

        return stalistDrawable;
    }

    /**
     * Supplied by the caller and passed to addViewIntoLayout for every block, so numbering
     * continues across rows and rebinds.
     */
    private DataHolder mDataHolder;

    /**
     * SparseIntArray.get returns 0 for a missing key, so the first block of each channel gets
     * position 0.
     */
    public static class DataHolder {
        public int getPosition(int epgChannelIndex) {
            return sparseIntArray.get(epgChannelIndex);
        }

        public void setPosition(int epgChannelIndex, int add) {
            sparseIntArray.put(epgChannelIndex, add);
        }

        SparseIntArray sparseIntArray = new SparseIntArray();
    }

    /**
     * Appends one block and a 1 px divider to the row. The row's tag must be an
     * EPGContainerTagWrap, and dataMap and channelName are read only when isEmptyEvent is false.
     */
    public static void addViewIntoLayout(DataHolder dataHolder, Context context, IComplexListener complexListener, Map<String, Object> dataMap,
                                         String channelName, LinearLayout linearLayout, int length, boolean isEmptyEvent) {

        EPGContainerTagWrap epgContainerTagWrap = (EPGContainerTagWrap) linearLayout.getTag();

        int channelIndex = epgContainerTagWrap.getChannelIndex();

        // 设置每一个指定的EPG Item一个独特的位置。
        int position = dataHolder.getPosition(channelIndex);
        // Blank blocks advance the counter too, and nothing in this adapter resets it, so binding
        // a row again continues the numbers from where they stopped.
        dataHolder.setPosition(channelIndex, position + 1);

        final LinearLayout programBlock = new LinearLayout(context);
        final EPGInfoDetalItemTag epgInfoDetalItemTag = new EPGInfoDetalItemTag(channelIndex, position);
        // Programme blocks replace this tag with an EpgInfoTagWrap below, so only blank blocks
        // keep this tag.
        programBlock.setTag(epgInfoDetalItemTag);
        programBlock.setId(R.id.epg_detail_dynamic_linear);

        programBlock.setFocusable(true);
        programBlock.setClickable(true);

        programBlock.setBackground(initStateListDrawable(context));

        LinearLayout.LayoutParams params;
        if (isEmptyEvent) {
            // Blank blocks stay focusable and clickable but get no listener.
            programBlock.setBackground(new ColorDrawable(Color.TRANSPARENT));
        } else {

            String epgProgramName = (String) dataMap.get("epg_content");
            String epgProgramDesc = (String) dataMap.get("epg_description");
            String epgStartTime = (String) dataMap.get("epg_time_event_start_time");
            String epgEndTime = (String) dataMap.get("epg_time_event_end_time");
            int epgStartTimeInSec = (int) dataMap.get("epg_time_event_start_time_in_sec");
            int epgEndTimeInSec = (int) dataMap.get("epg_time_event_end_time_in_sec");
            float epgInterval = (float) dataMap.get("epg_time_interval_in_mins");

            //原始开始时间，用于判断是否为当前播放项目。
            int originStartTimeInsec = -1;
            // The key is optional; without it the value stays -1, which never matches the marked
            // event.
            Object o = dataMap.get("epg_origin_time_event_start_time_in_sec");
            if (o != null) {
                originStartTimeInsec = (int) o;
            }

            LogUtils.d(LogUtils.TAG, "EPGInfoRecyclerViewAdapter--addViewIntoLayout ");
            // The matching block is highlighted and stored in EPGFragment.preEgpView, so other
            // code can find the marked block.
            if (EPGInfoRecyclerViewAdapter.isCurrentShowingInfo(channelName, originStartTimeInsec)) {
                programBlock.setBackgroundColor(Constant.COLOR_EPG_INFO_ITEM_CURRENT_SHOWING);
                // 记录当前播放项目。
                EPGFragment.preEgpView = programBlock;
            } else {
                programBlock.setBackgroundColor(Constant.COLOR_EPG_INFO_ITEM_CURRENT_NOT_SHOWING);
            }

            programBlock.setOrientation(LinearLayout.VERTICAL);
            programBlock.setOnClickListener(complexListener);
            programBlock.setOnFocusChangeListener(complexListener);

            LogUtils.d(LogUtils.TAG, "EPGInfoRecyclerViewAdapter--addViewIntoLayout epgProgramName=" + epgProgramName + " epgStartTime=" + epgStartTime);

            EpgInfoTagWrap epgInfoTagWrap = new EpgInfoTagWrap(200, epgStartTimeInSec, epgEndTimeInSec, epgInterval, epgProgramDesc, channelName, epgProgramName, epgStartTime, epgEndTime, originStartTimeInsec, "");
            // The tag carries the times, the names and the description, so the listener can act on
            // the block without looking up mData.
            programBlock.setTag(epgInfoTagWrap);

            TextView tvProgramName = new MarqueeTextView(context);
            tvProgramName.setFocusable(false);
            tvProgramName.setClickable(false);
            tvProgramName.setGravity(Gravity.CENTER);
            tvProgramName.setText(epgProgramName);
            tvProgramName.setTextColor(Color.WHITE);
            tvProgramName.setSingleLine(true);
            tvProgramName.setEllipsize(TextUtils.TruncateAt.END);
            tvProgramName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constant.EPG_INFO_EPG_PROGRAM_SIZE);
            // Both text views share this params object, so each gets weight 1 and the same left
            // margin, and they split the block's height.
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.LEFT;
            params.weight = 1.0f;
            params.leftMargin = Constant.EPG_ITEM_LEFT_MARGIN;
            programBlock.addView(tvProgramName, params);

            TextView tvTime = new TextView(context);
            tvTime.setFocusable(false);
            tvTime.setClickable(false);
            tvTime.setGravity(Gravity.CENTER);
            tvTime.setText(epgStartTime + "-" + epgEndTime);
            tvTime.setTextColor(Color.WHITE);
            tvTime.setSingleLine(true);
            tvTime.setEllipsize(TextUtils.TruncateAt.END);
            tvTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constant.EPG_INFO_EPG_TIME_SIZE);
            programBlock.addView(tvTime, params);
        }
        // The block is one pixel narrower than length, and a one-pixel divider follows it, so the
        // row still advances by exactly length. For example, 300 gives a 299 px block plus a 1 px
        // line. A length of 0 gives a 0 px block, since -1 would be read as MATCH_PARENT.
        int lineWidth = 1;
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(Math.max(0, length - lineWidth),
                Constant.EPG_INFO_PANEL_ITEM_HEIGHT);

        programBlock.setLayoutParams(param);
        linearLayout.addView(programBlock);

        /*左右留点缝隙*/
        View view = new View(context);
        LinearLayout.LayoutParams paramLine = new LinearLayout.LayoutParams(lineWidth, Constant.EPG_INFO_PANEL_ITEM_HEIGHT);
        view.setLayoutParams(paramLine);
        view.setBackground(new ColorDrawable(Color.DKGRAY));
        linearLayout.addView(view);
    }

    private void storeTotalEndTime(int position, int endTime) {
        // Entries are appended in bind order and carry their row position, so look them up by
        // position, not by list index.
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put(MAP_END_TIME_POSITION, position);
        dataMap.put(MAP_END_TIME, endTime);
        mLatestEndTime.add(dataMap);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    protected static class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Only stores the new inputs; rows change when they are next created and bound. The row width
     * is the number of minutes from standardStartTime to the maximum time TimeUtil gives for mDay,
     * times the per-minute constant, so 240 minutes gives 240 times that constant.
     * mIForViewChooser must be set before this call.
     */
    public void updateData(int standardStartTime, List<Map<String, Object>> sevenChannels, Map<String, List<Map<String, Object>>> data, int day) {
        LogUtils.d(LogUtils.TAG, "EPGInfoRecyclerViewAdapter--updateData ");
        mStandardStartTime = standardStartTime;
        mSevenChannels = sevenChannels;
        LogUtils.d(LogUtils.TAG, "EPGInfoRecyclerViewAdapter--updateData data.size=" + data.size() + " mSevenChannels.size=" + mSevenChannels.size());
        mData = data;
        mDay = day;

        float interval = TimeUtil.get_epg_time_interval_minutes(standardStartTime, TimeUtil.getMaxTime(mIForViewChooser.getEpgUtcTime(), mDay));
        mPerChannelWholeLength = (int) (Constant.EPG_INFO_CHANNEL_LENGTH_OF_PER_MINUTE * (interval));
        LogUtils.d(LogUtils.TAG, "EPGInfoRecyclerViewAdapter--EPGInfoRecyclerViewAdapter mPerChannelWholeLength=" + mPerChannelWholeLength);

    }

    /**
     * Replaces the chooser that updateData asks for the current EPG time.
     */
    public void setIForViewChoose(IForViewChooser iForViewChoose) {
        this.mIForViewChooser = iForViewChoose;
    }
}
