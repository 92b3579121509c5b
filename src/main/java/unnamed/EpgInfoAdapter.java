/*
 * Lays out a programme guide as a RecyclerView of fixed-width rows, one per channel, each filled
 * left to right with blocks whose widths are proportional to time. updateData sets the window
 * start and the row width, onCreateViewHolder sizes each row, and bindItem walks a channel's
 * events. It turns gaps and events of three minutes or less into transparent placeholders and
 * longer events into focusable, clickable blocks built by addViewIntoLayout. Rows share state
 * during binding: itemLayouts and endTimeList are rebuilt from position 0, PositionCounter numbers
 * blocks per channel, and the static showing fields pick the block highlighted as the current
 * programme.
 */
package unnamed;

import com.evmero.common.utils.TimeUtil;
import com.Evtatro.tvapp.views.data.EpgInfoTagWrap;
import com.Evtatro.tvapp.viewtag.EPGInfoDetalItemTag;
import com.Evtatro.tvapp.views.data.EPGContainerTagWrap;
import com.evmero.common.utils.Constant;
import com.Evtatro.tvapp.listener.IComplexListener;
import com.Evtatro.tvapp.R;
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.Evtatro.tvapp.views.MarqueeTextView;
import com.evmero.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EpgInfoAdapter extends RecyclerView.Adapter<EpgInfoAdapter.EpgViewHolder> {
    /**
     * Channel name of the programme to highlight as showing. It is static, so every adapter
     * instance and the static addViewIntoLayout see the same value, and null means nothing is
     * highlighted.
     */
    public static String showingChannelName = null;
    /**
     * Original start time in seconds of the highlighted programme, matched against
     * epg_origin_time_event_start_time_in_sec; -1 means unset.
     */
    public static int showingStartTimeInSec = -1;
    /**
     * Start of the displayed time window in seconds; each row's first gap is measured from here.
     */
    public int epgTimeInSec = 0;
    public PlayerController player;
    public List visibleChannels;
    public Map allChannelMap;
    public Context context;
    /**
     * Pixel width of every row, set by updateData and read when row views are created; it is 0
     * until updateData runs.
     */
    public int perChannelWholeLength = 0;
    public int dayIndex = 0;
    /**
     * Shared with addViewIntoLayout, which numbers each block within its channel.
     */
    public PositionCounter positionCounter;
    public IComplexListener clickListener;
    /**
     * False from the binding of position 0 until the last position binds with a non-null event
     * list; markBindStarted and markBindFinished also set it.
     */
    public volatile boolean bindFinished = true;
    /**
     * Row views in binding order, cleared when position 0 binds.
     */
    public volatile List<LinearLayout> itemLayouts = new ArrayList<>();
    /**
     * One map per bound row that has an event list, keyed map_end_time_position and map_end_time,
     * holding where that row's last block ends.
     */
    public volatile List<Map<String, Integer>> endTimeList = new ArrayList<>();

    /**
     * 负责管理每个的频道的item_epg_xxx ，保存每组的数量，数量每增1等于当前块下标
     */
    public static class PositionCounter {
        /**
         * Keyed by channel index; SparseIntArray.get returns 0 for an absent key, so a channel's
         * first block gets index 0.
         */
        public SparseIntArray counts = new SparseIntArray();

        public int getCount(int i) {
            return this.counts.get(i);
        }

        public void setCount(int i, int count) {
            this.counts.put(i, count);
        }
    }

    public static class EpgViewHolder extends RecyclerView.ViewHolder {
        public EpgViewHolder(View view) {
            super(view);
        }
    }

    /**
     * The row width is not set here, so rows created before updateData runs are 0 pixels wide.
     */
    public EpgInfoAdapter(@NonNull PlayerController player,
                          PositionCounter positionCounter,
                          Context context,
                          List<Map<String, Object>> visibleChannelList,
                          Map<String, List<Map<String, Object>>> channelEventMap,
                          IComplexListener clickListener) {
        this.player = player;
        this.positionCounter = positionCounter;
        this.context = context;
        allChannelMap =channelEventMap;
        visibleChannels = visibleChannelList;
        this.clickListener = clickListener;
    }

    /**
     * Clears the static highlight so isCurrentShowingInfo returns false for every block, and drops
     * the fragment's remembered selected view.
     */
    public static void resetDisplayShowingInfo() {
        LogUtils.d(LogUtils.TAG, "EPGInfoRecyclerViewAdapter--resetDisplayShowingInfo ");
        showingChannelName = null;
        showingStartTimeInSec = -1;
        EpgFragment.previousSelectedView = null;
    }

    /**
     * Replaces the data and recomputes perChannelWholeLength. The adapter raises no change
     * notification here, so views refresh only when the caller has RecyclerView rebind.
     */
    public void updateData(int epgTimeInSec,
                           List<Map<String, Object>> visibleChannelList,
                           Map<String, List<Map<String, Object>>> channelEventMap,
                           int dayIndex) {
        LogUtils.d(LogUtils.TAG, "EPGInfoRecyclerViewAdapter--updateData ");
        this.epgTimeInSec = epgTimeInSec;
        visibleChannels = visibleChannelList;
        LogUtils.d(LogUtils.TAG, "EPGInfoRecyclerViewAdapter--updateData data.size=" + channelEventMap.size() + " mSevenChannels.size=" + visibleChannels.size());
        allChannelMap = channelEventMap;
        this.dayIndex = dayIndex;
        // epg表格的整体（二维表格，每一横行相同） 固定时间轴长度
        float newBaseTime = TimeUtil.get_epg_time_interval_minutes(epgTimeInSec, TimeUtil.getMaxTime(player.getCurrentTimeMillis(), dayIndex));
        double perMinute = Constant.EPG_INFO_CHANNEL_LENGTH_OF_PER_MINUTE;
        double minutes = newBaseTime;
        // Row width is the window length in minutes times the per-minute pixel length, truncated;
        // a 90-minute window gives 90 × EPG_INFO_CHANNEL_LENGTH_OF_PER_MINUTE pixels.
        this.perChannelWholeLength = (int) (perMinute * minutes);
        LogUtils.d(LogUtils.TAG, "EPGInfoRecyclerViewAdapter--EPGInfoRecyclerViewAdapter mPerChannelWholeLength=" + this.perChannelWholeLength);
    }

    public void markBindFinished() {
        this.bindFinished = true;
    }

    public void markBindStarted() {
        this.bindFinished = false;
    }

    /**
     * Entries are appended in binding order, not sorted by position.
     */
    public final void addEndTime(int position, int endTime) {
        Map hashMap = new HashMap();
        hashMap.put("map_end_time_position", position);
        hashMap.put("map_end_time", endTime);
        this.endTimeList.add(hashMap);
    }

    @Override
    public int getItemCount() {
        // The row count comes from allChannelMap, but bindItem indexes visibleChannels by the same
        // position. visibleChannels must therefore hold at least this many entries.
        return this.allChannelMap.size();
    }

    public boolean isReady() {
        return true;
    }

    public List<Map<String, Integer>> getEndTimeList() {
        return this.endTimeList;
    }

    public List<LinearLayout> getItemLayouts() {
        return this.itemLayouts;
    }

    @Override
    public void onBindViewHolder(@NonNull EpgViewHolder epgViewHolder, int position) {
        bindItem(epgViewHolder, position);
    }

    @NonNull
    @Override
    public EpgViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LogUtils.d(LogUtils.TAG, "EPGInfoRecyclerViewAdapter--onCreateViewHolder mPerChannelWholeLength=" + this.perChannelWholeLength);
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.epg_recyclerview_info_adapter_item, viewGroup, false);
        // Every row gets the same width and fixed height, taken from perChannelWholeLength at
        // creation time.
        inflate.setLayoutParams(new LinearLayout.LayoutParams(this.perChannelWholeLength, Constant.EPG_INFO_PANEL_ITEM_HEIGHT));
        EpgViewHolder epgViewHolder = new EpgViewHolder(inflate);
        // Keeps RecyclerView from reusing a row for another position; bindItem only appends blocks
        // and never removes the ones already there.
        epgViewHolder.setIsRecyclable(false);
        return epgViewHolder;
    }

    // 它决定了要在每个item的位置显示什么文本
    public void bindItem(EpgViewHolder epgViewHolder, int position) {
        View itemView = epgViewHolder.itemView;
        // 14400 s is 4 hours, matching the 240-minute placeholder below.
        int emptyEndTime = epgTimeInSec+14400;
        // Binding position 0 starts a new pass, so the per-pass lists are emptied; this relies on
        // position 0 binding before the rest.
        if (position == 0) {
            this.itemLayouts.clear();
            this.endTimeList.clear();
            this.bindFinished = false;
        }
        // The root is recorded before the event list is checked, so rows with no list still appear
        // in itemLayouts.
        this.itemLayouts.add((LinearLayout) itemView);
        LinearLayout itemLayout = itemView.findViewById(R.id.ll_alldo_recyclerview_adapter_item);
        itemLayout.setTag(position);
        // Each visibleChannels entry must hold item_epg_channel_index as an Integer, which is
        // unboxed here, plus item_epg_channel_name.
        Map map = (Map) this.visibleChannels.get(position);
        int channelIndex = ((Integer) map.get("item_epg_channel_index")).intValue();
        String channelName = (String) map.get("item_epg_channel_name");
        // Events are looked up under CHANNEL plus the index, e.g. CHANNEL3. A missing key leaves
        // the row with no blocks and no endTimeList entry.
        List list = (List) this.allChannelMap.get("CHANNEL" + channelIndex);
        EPGContainerTagWrap channelTag = new EPGContainerTagWrap();
        channelTag.setChannelIndex(channelIndex);
        // addViewIntoLayout reads the channel index back by casting the tag of the passed layout
        // to EPGContainerTagWrap. That tag must be in place before any block is added.
        itemView.setTag(channelTag);
        if (list != null) {
            LogUtils.d(LogUtils.TAG, "EPGInfoRecyclerViewAdapter--onBindViewHolder channelIndex=" + channelIndex + " mapList=" + list.size());
            int size = list.size();
            LogUtils.d(LogUtils.TAG, "EPGInfoRecyclerViewAdapter--onBindViewHolder size=" + size);
            Map event;
            // A channel with an empty list still gets one placeholder block and an endTimeList
            // entry, so every row that has a list reports an end time.
            if (size == 0) {
                double perMinute = Constant.EPG_INFO_CHANNEL_LENGTH_OF_PER_MINUTE;
                double minutes = 240.0f;
                EpgInfoAdapter.addViewIntoLayout(this.positionCounter, this.context, this.clickListener, null, null, itemLayout, (int) (perMinute * minutes), true);
                addEndTime(position, emptyEndTime);
            } else {
                // Tracks where the previous block ended, starting at the window start.
                int lastEndTime = epgTimeInSec;

                for (int index = 0; index < size; index++) {
                    event = (Map) list.get(index);
                    // Event maps must hold the interval as a Float and the times as Integers.
                    // Another boxed type fails the cast, and a missing key fails the unboxing.
                    float intervalInMins = ((Float) event.get("epg_time_interval_in_mins")).floatValue();
                    int startTime = ((Integer) event.get("epg_time_event_start_time_in_sec")).intValue();
                    int endTime = ((Integer) event.get("epg_time_event_end_time_in_sec")).intValue();
                    // Only the last event's end time is recorded, giving one entry per row.
                    if (index == size - 1) {
                        addEndTime(position, endTime);
                    }
                    // A gap lies between the previous end and this start.
                    if (startTime > lastEndTime) {
                        // A short event is merged with its gap into one placeholder. A 2.5-minute
                        // event after a 30 s gap is (150 + 30) × per-second length wide,
                        // truncated.
                        if (intervalInMins <= 3.0f) {
                            double perSecond = Constant.EPG_INFO_CHANNEL_LENGTH_OF_PER_SEC;
                            double seconds = (intervalInMins * 60.0f) + ((float) (startTime - lastEndTime));
                            EpgInfoAdapter.addViewIntoLayout(this.positionCounter, this.context, this.clickListener, null, null, itemLayout, (int) (perSecond * seconds), true);
                        } else {
                            // A longer event gets a separate placeholder for the gap, then its own
                            // block sized by its minutes.
                            double perSecond = Constant.EPG_INFO_CHANNEL_LENGTH_OF_PER_SEC;
                            double gapSeconds = startTime - lastEndTime;
                            EpgInfoAdapter.addViewIntoLayout(this.positionCounter, this.context, this.clickListener, null, null, itemLayout, (int) (perSecond * gapSeconds), true);
                            double perMinute = Constant.EPG_INFO_CHANNEL_LENGTH_OF_PER_MINUTE;
                            double minutes = intervalInMins;
                            EpgInfoAdapter.addViewIntoLayout(this.positionCounter, this.context, this.clickListener, event, channelName, itemLayout, (int) (perMinute * minutes), false);
                        }
                    } else if (intervalInMins <= 3.0f) {
                        double perSecond = Constant.EPG_INFO_CHANNEL_LENGTH_OF_PER_SEC;
                        double seconds = (intervalInMins * 60.0f) + ((float) (startTime - lastEndTime));
                        EpgInfoAdapter.addViewIntoLayout(this.positionCounter, this.context, this.clickListener, null, null, itemLayout, (int) (perSecond * seconds), true);
                    } else {
                        double perMinute = Constant.EPG_INFO_CHANNEL_LENGTH_OF_PER_MINUTE;
                        double minutes = intervalInMins;
                        EpgInfoAdapter.addViewIntoLayout(this.positionCounter, this.context, this.clickListener, event, channelName, itemLayout, (int) (perMinute * minutes), false);
                    }
                    // The next gap is measured from this event's end.
                    lastEndTime = endTime;
                }
            }
            // Binding counts as finished only when the last position binds with a non-null event
            // list.
            if (position == this.allChannelMap.size() - 1) {
                this.bindFinished = true;
            }
        }
    }

    public static StateListDrawable createItemBackground(Context context) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        Resources resources = context.getResources();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_focused, android.R.attr.state_selected}, resources.getDrawable(ColorResources.colorMainBlue));
        return stateListDrawable;
    }

    public static void addViewIntoLayout(PositionCounter positionCounter,
                              Context context,
                              IComplexListener clickListener,
                              Map eventData,
                              String channelName, LinearLayout row, int width, boolean placeholder) {
        // The row's tag must already be an EPGContainerTagWrap, or the cast fails.
        int channelIndex = ((EPGContainerTagWrap) row.getTag()).getChannelIndex();
        // The block's index within the channel is the count before incrementing, so the counter
        // ends at the number of blocks added for that channel.
        int count = positionCounter.getCount(channelIndex);
        positionCounter.setCount(channelIndex, count + 1);
        LinearLayout block = new LinearLayout(context);
        // Real events replace this tag with an EpgInfoTagWrap below, so only placeholders keep it.
        block.setTag(new EPGInfoDetalItemTag(channelIndex, count));
        // Every block shares this view id; the tag tells blocks apart.
        block.setId(R.id.epg_detail_dynamic_linear);
        block.setFocusable(true);
        block.setClickable(true);
        block.setBackground(EpgInfoAdapter.createItemBackground(context));
        String programName;
        int startTimeInSec;
        int endTimeInSec;
        float intervalInMins;
        int originStartTimeInSec;
        // Placeholders stay focusable and clickable but get a transparent background and no
        // listeners or text.
        if (placeholder) {
                block.setBackground(new ColorDrawable(Color.TRANSPARENT));
        } else {
            programName = (String) eventData.get("epg_content");
            String description = (String) eventData.get("epg_description");
            String startTime = (String) eventData.get("epg_time_event_start_time");
            String endTime = (String) eventData.get("epg_time_event_end_time");
            startTimeInSec = ((Integer) eventData.get("epg_time_event_start_time_in_sec")).intValue();
            endTimeInSec = ((Integer) eventData.get("epg_time_event_end_time_in_sec")).intValue();
            intervalInMins = ((Float) eventData.get("epg_time_interval_in_mins")).floatValue();
            // The origin start time is optional. -1 marks it absent, and isCurrentShowingInfo
            // always returns false for -1.
            Integer originStart = (Integer) eventData.get("epg_origin_time_event_start_time_in_sec");
            originStartTimeInSec = -1;
            if (originStart != null) {
                originStartTimeInSec = originStart.intValue();
            }
            LogUtils.d(LogUtils.TAG, "EPGInfoRecyclerViewAdapter--addViewIntoLayout ");
            // The matching block is coloured as current and stored on the fragment as the
            // previously selected view; if several blocks match, the last one built wins.
            if (EpgInfoAdapter.isCurrentShowingInfo(channelName, originStartTimeInSec)) {
                block.setBackgroundColor(Constant.COLOR_EPG_INFO_ITEM_CURRENT_SHOWING);
                EpgFragment.previousSelectedView = block;
            } else {
                block.setBackgroundColor(Constant.COLOR_EPG_INFO_ITEM_CURRENT_NOT_SHOWING);
            }
            block.setOrientation(LinearLayout.VERTICAL);
            block.setOnClickListener(clickListener);
            block.setOnFocusChangeListener(clickListener);
            // This tag replaces the EPGInfoDetalItemTag, so click and focus handlers can read the
            // event's times, names and description from the view.
            EpgInfoTagWrap eventVO = new EpgInfoTagWrap(Constant.EPG_INFO_ADAPTT_BASE_TAG, startTimeInSec, endTimeInSec, intervalInMins, description, channelName, programName, startTime, endTime, originStartTimeInSec, "");
            block.setTag(eventVO);
            LogUtils.d(LogUtils.TAG, "EPGInfoRecyclerViewAdapter--addViewIntoLayout epgProgramName=" + programName + " epgStartTime=" + startTime);
            MarqueeTextView marqueeTextView = new MarqueeTextView(context);
            marqueeTextView.setFocusable(false);
            marqueeTextView.setClickable(false);
            marqueeTextView.setGravity(Gravity.CENTER);
            marqueeTextView.setText(programName);
            marqueeTextView.setTextColor(Color.WHITE);
            marqueeTextView.setSingleLine(true);
            marqueeTextView.setEllipsize(TextUtils.TruncateAt.END);
            marqueeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,Constant.EPG_INFO_EPG_PROGRAM_SIZE);
            // Both text views share these params, and weight 1 on each splits the vertical block's
            // spare height evenly between title and time range.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.LEFT;
            layoutParams.weight = 1.0f;
            layoutParams.leftMargin = Constant.EPG_ITEM_LEFT_MARGIN;
            block.addView(marqueeTextView, layoutParams);
            TextView textView = new TextView(context);
            textView.setFocusable(false);
            textView.setClickable(false);
            textView.setGravity(Gravity.CENTER);
            textView.setText(startTime + "-" + endTime);
            textView.setTextColor(Color.WHITE);
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,Constant.EPG_INFO_EPG_TIME_SIZE);
            block.addView(textView, layoutParams);
        }
        // A width of 0 is kept at 0 here, since -1 would be read by LayoutParams as MATCH_PARENT.
        block.setLayoutParams(new LinearLayout.LayoutParams(Math.max(0, width - 1), Constant.EPG_INFO_PANEL_ITEM_HEIGHT));
        // Each block is followed by a 1-pixel divider, so together they take the full width: 119 +
        // 1 for a width of 120.
        row.addView(block);
        View divider = new View(context);
        divider.setLayoutParams(new LinearLayout.LayoutParams(1, Constant.EPG_INFO_PANEL_ITEM_HEIGHT));
        divider.setBackground(new ColorDrawable(Color.DKGRAY));
        row.addView(divider);
    }

    /**
     * True only when the trimmed channel names match, the start times match, and none of the
     * values is unset. A showing name of "News " at 3600 matches channel "News" with origin start
     * 3600.
     */
    public static boolean isCurrentShowingInfo(String channelName, int startTimeInSec) {
        LogUtils.d(LogUtils.TAG, "EPGInfoRecyclerViewAdapter--isCurrentShowingInfo chanelName=" + channelName + " startTimeInSec=" + startTimeInSec);
        if (showingChannelName == null || -1 == showingStartTimeInSec || channelName == null || "".equals(channelName) || -1 == startTimeInSec || !showingChannelName.trim().equals(channelName.trim()) || showingStartTimeInSec != startTimeInSec) {
            return false;
        }
        return true;
    }

}
