/*
 * Shows a programme guide: a vertical list of every channel's name beside a horizontally scrolling
 * grid of event cells for a window of channels taken from that list. getChannels fills channelList
 * from the player, getVisibleChannelsFrom or getVisibleChannels copies a window of it into
 * visibleChannels, and loadEpg starts an EpgLoadTask that queries the event table on a worker
 * thread and hands the result to infoAdapter. Scrolling the grid sideways runs
 * handleRecyclerScrollEvent, which moves alreadyLoadTime forward and starts a cache load whose
 * events are appended to the existing rows from the end-time markers. Key, click and touch
 * handlers move focus through the grid using focusPosition and the visibleStartRow..visibleEndRow
 * bounds, or start playback. bindHost must run before onViewCreated, because view setup reads the
 * player it stores.
 */
package unnamed;

import com.evmero.common.utils.TimeUtil;
import com.Evtatro.tvapp.views.data.EpgInfoTagWrap;
import com.Evtatro.tvapp.views.data.EPGContainerTagWrap;
import com.Evtatro.tvapp.views.decoration.SpacesItemDecoration;
import com.Evtatro.tvapp.viewtag.EPGChannelRecyclerItemTag;
import com.evmero.common.utils.LocaleUtils;
import com.evmero.common.utils.Constant;
import com.Evtatro.tvapp.remotecontrol.IKeyHandler;
import com.Evtatro.tvapp.listener.IComplexListener;
import com.Evtatro.tvapp.R;
import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Evtatro.tvapp.views.recycler.MyLinearLayoutManager;
import com.Evtatro.tvservice.DVBClient;
import com.evmero.common.utils.LogUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class EpgFragment extends Fragment implements IKeyHandler, IComplexListener, EpgDayPopup.OnDaySelectedListener {

    /**
     * Last event cell highlighted by a click. Being static, it is shared by every instance of the
     * fragment and keeps its view after this fragment's views are destroyed.
     */
    public static View previousSelectedView;
    public PlayerScreenController host;

    public LinearLayoutManager channelLayoutManager;

    public LinearLayoutManager infoLayoutManager;
    public EpgInfoAdapter infoAdapter;

    public RecyclerView infoRecycler;
    public RecyclerView channelRecycler;

    public View dateContainer;
    public TextView dateText;

    public TextView time0Text;
    public TextView time1Text;
    public TextView time2Text;
    public TextView time3Text;

    public EpgDayPopup dateDialog;
    /**
     * Passed both to infoAdapter and to every EpgInfoAdapter.addViewIntoLayout call here, so cells
     * added by scroll loads and by adapter binding use the same counter.
     */
    public EpgInfoAdapter.PositionCounter cellCache = new EpgInfoAdapter.PositionCounter();
    public ChannelListAdapter channelAdapter;
    public PlayerController tvPlayer;
    /**
     * Focus state for the channel list, handed to FocusManager.handleRecyclerItemFocus on up and
     * down keys; onCreateView resets its index to 0.
     */
    public FocusManager.FocusIndex navState = new FocusManager.FocusIndex();

    public View focusedView;
    public FocusManager focusNavigator;
    /**
     * Grid focus as {row, column}: row is a channelList index kept between visibleStartRow and
     * visibleEndRow, column is a child index in that row's layout, with -1 meaning no event cell.
     */
    public int[] focusPosition = new int[2];
    /**
     * Inclusive bounds of the loaded window as channelList indices; changeEpgDetailFocus clamps
     * rows to them and subtracts visibleStartRow to get a grid position.
     */
    public int visibleStartRow = 0;
    public int visibleEndRow = 0;
    public ScrollListener scrollListener = new ScrollListener();

    public int firstVisibleChannel = 0;
    /**
     * The same list object is given to infoAdapter in initInfoRecycler, so it is refilled in place
     * rather than replaced.
     */
    public List visibleChannels = new ArrayList<>();
    /**
     * Day chosen in the date popup; refreshes triggered by scrolling reload with it so the grid
     * stays on that day.
     */
    public int dayOffset = 0;
    public Activity activity;
    public float touchDownX = 0.0F;
    public float touchDownY = 0.0F;
    /**
     * Day of the latest loadEpg; handleRecyclerScrollEvent uses it to pick its time anchor and the
     * day's end.
     */
    public int day;
    /**
     * First channel row seen at the last refresh; ScrollListener compares against it to tell
     * whether the list moved.
     */
    public int lastVisibleItem = 0;
    /**
     * Time in seconds up to which events have been requested; a full load sets it to four hours
     * past the day's start and scroll loads move it on.
     */
    public int alreadyLoadTime;
    public Handler handler = new Handler();
    /**
     * Start of the day used by the latest full load, in seconds; the scroll anchor for any day
     * other than 0.
     */
    public int latestStandardTime = 0;
    /**
     * Last instant of the loaded day in seconds, set by computeEndTime; queries and event ends are
     * clamped to it.
     */
    public int maxEndTime;
    /**
     * Events of the full load keyed "CHANNEL" plus channel index; refilled in place in
     * onPostExecute because infoAdapter holds this map.
     */
    public Map<String, List<Map<String, Object>>> epgCache = new HashMap<>();
    /**
     * When true, computeEndTime asks for the whole rest of the day instead of a four-hour window.
     */
    public boolean endTimeFixed = false;
    /**
     * One map per channel built by getChannels, holding the keys item_epg_channel_index,
     * item_epg_channel_name and the major/minor numbers.
     */
    public List channelList = new ArrayList<>();

    /**
     * Runs once views exist: shows the date, centres the window on the playing channel, starts a
     * full load and stops playback; the Back key starts the current channel again.
     */
    private void loadInitialData() {
        updateDateText();

        int currentChannelIndex = tvPlayer.getCurrentChannelIndex();
        LogUtils.d(LogUtils.TAG, "EPGFragment--initData currentChannelIndex=" + currentChannelIndex);
        List chnlList = getVisibleChannelsFrom(currentChannelIndex);
        loadEpg(dayOffset, chnlList, -1);
        // The load runs asynchronously, so playback stops before its events arrive.
        tvPlayer.stopPlay();
    }

    /**
     * initDateViews runs before loadInitialData reads dateText; initInfoRecycler hands
     * visibleChannels to the adapter before initChannelList fills it.
     */
    private void initViews(View v) {
        initInfoRecycler(v);
        initChannelList(v);
        initDateViews(v);
    }

    public final int[] getFocusPosition() {
        return focusPosition;
    }

    /**
     * Sets maxEndTime as a side effect, so it has to run before loadEpgEvents and
     * getDataFromCursor clamp against it. Example: startTime S with the day ending at S + 10000
     * gives S + 14400, which is capped to S + 10000; with endTimeFixed set it returns the day's
     * end directly.
     */
    public int computeEndTime(int startTime, int day) {
        int endTime;
        long timeMmillis = tvPlayer.getCurrentTimeMillis();
        maxEndTime = TimeUtil.getMaxTime(timeMmillis, day); //返回当天结束时刻的秒数
        if (endTimeFixed) {
            endTime = maxEndTime;
        } else {
            endTime = startTime + 14400;
        }
        LogUtils.d(LogUtils.TAG, "EPGFragment--getEndTime startTime=" + startTime + " day=" + day);
        LogUtils.d(LogUtils.TAG, "EPGFragment--getEndTime mMaxEndTime=" + maxEndTime);
        int end = endTime > maxEndTime ? maxEndTime : endTime;

        LogUtils.d(LogUtils.TAG, "EPGFragment--getEndTime endTime=" + end + " mMaxEndTime=" + maxEndTime);
        return end;
    }

    /**
     * Rebuilds the nine-row window from the current firstVisibleChannel. Near the end it is pulled
     * back so the window ends at the last channel, as getVisibleChannelsFrom does.
     */
    public final List getVisibleChannels() {
        LogUtils.d(LogUtils.TAG, "EPGFragment--getVisibleSevenChannels firstVisibleItemIndex=" + firstVisibleChannel);
        int size = channelList.size();
        if (size <= 0) {
            return visibleChannels;
        } else {
            visibleChannels.clear();
            if (size >= Constant.EPG_FRAGMENT_MAX_VISIBLE_CHANNELS) {
                // Keeps a full window when the list is near its end. Example: 20 channels, a
                // nine-row window and firstVisibleChannel 15 give 11, so rows 11 to 19 are shown.
                firstVisibleChannel = Math.min(firstVisibleChannel, size - Constant.EPG_FRAGMENT_MAX_VISIBLE_CHANNELS);
                for (int i = 0; i < Constant.EPG_FRAGMENT_MAX_VISIBLE_CHANNELS; ++i) {
                    Map data = (Map) channelList.get(firstVisibleChannel + i);
                    visibleChannels.add(data);
                }
                // The window covers nine rows, so its last row is the first plus 8.
                setVisibleRange(firstVisibleChannel, firstVisibleChannel + 8);
                return visibleChannels;
            } else {
                // With fewer channels than the window, every channel is shown and
                // firstVisibleChannel is left as it was.
                visibleChannels.addAll(channelList);
                setVisibleRange(firstVisibleChannel, size - 1);
                return visibleChannels;
            }
        }
    }

    /**
     * Sets firstVisibleChannel to firstIndex and fills visibleChannels with up to nine consecutive
     * channels from it. Example: 20 channels and firstIndex 15 give end 23, which is past the
     * list, so rows 11 to 19 are taken and firstVisibleChannel becomes 11.
     */
    public final List getVisibleChannelsFrom(int firstIndex) {
        LogUtils.d(LogUtils.TAG, "EPGFragment--getVisibleSevenChannels firstVisibleItemIndex=" + firstVisibleChannel
                + " firstIndex=" + firstIndex);
        firstVisibleChannel = firstIndex;
        int size = channelList.size();
        if (size <= 0) {
            return visibleChannels;
        } else {
            // visibleChannels is refilled in place, as the info adapter holds it until a full load
            // hands the adapter that load's own copy.
            visibleChannels.clear();
            if (size >= Constant.EPG_FRAGMENT_MAX_VISIBLE_CHANNELS) {
                int end = firstVisibleChannel + 8;
                if (end < size) {
                    for (int i = firstVisibleChannel; i <= end; ++i) {
                        Map data = (Map) channelList.get(i);
                        visibleChannels.add(data);
                    }
                    setVisibleRange(firstVisibleChannel, end);
                    return visibleChannels;
                } else {
                    int windowStart = size - Constant.EPG_FRAGMENT_MAX_VISIBLE_CHANNELS;
                    for (int i = windowStart; i < size; ++i) {
                        Map data = (Map) channelList.get(i);
                        visibleChannels.add(data);
                    }
                    firstVisibleChannel = windowStart;
                    setVisibleRange(firstVisibleChannel, end);
                    return visibleChannels;
                }
            } else {
                visibleChannels.addAll(channelList);
                // A short list always starts at row 0.
                firstVisibleChannel = 0;
                setVisibleRange(firstVisibleChannel, size - 1);
                return visibleChannels;
            }
        }
    }

    /**
     * findFirstVisibleItemPosition returns -1 when no row is laid out, which
     * refreshEpgByChannelScroll checks; lastVisibleItem records the row so ScrollListener can
     * detect the next move.
     */
    public final void updateFirstVisibleItem() {
        firstVisibleChannel = channelLayoutManager.findFirstVisibleItemPosition();
        LogUtils.d(LogUtils.TAG, "EPGFragment--getVisibleFirstItemPosition firstVisibleItemIndex=" + firstVisibleChannel);
        lastVisibleItem = firstVisibleChannel;
    }

    /**
     * Runs on the EpgLoadTask worker thread. While recording, the list comes from ChannelUtils and
     * the time range is not used; otherwise the channel bundle supplies the service and transport
     * ids for the query.
     */
    public final List loadEpgEvents(int startTime, int endTime, int channelIndex, boolean isCache) {
        endTime = endTime > maxEndTime ? maxEndTime : endTime;
        List epgList = null;

        if (ChannelUtils.isRecording()) {
            return ChannelUtils.buildEpgList(activity, channelIndex);
        }

        Bundle bundle = tvPlayer.getChannelBundle(channelIndex);
        int serviceId = bundle.getInt("ServiceId");
        int tsId = bundle.getInt("ts_id");
        long timeMmillis = tvPlayer.getCurrentTimeMillis();
        ContentResolver cr = activity.getContentResolver();
        // Matches events that overlap the range. Example: for 1000..15400, an event from 900 to
        // 1200 qualifies because its end is past 1000, and one starting at 15400 qualifies because
        // start may equal the end.
        String selection = "db_srv_id=" + serviceId + " and db_ts_id=" + tsId + " and end>" + startTime + " and start<=" + endTime;
        Cursor cursor = cr.query(DVBClient.TABLE_EVENT, null, selection, null, "start ASC");
        epgList = getDataFromCursor(cursor, startTime, endTime, isCache);
        int size = epgList.size();
        LogUtils.d(LogUtils.TAG, "EPGFragment--handleCursor startTime=" + startTime + " endTime=" + endTime + " channelIndex=" + channelIndex + " db_id=" + serviceId + " i_ts_id=" + tsId + " size=" + size);
        return epgList;
    }

    /**
     * Maps the grid's horizontal scroll to a time, updates the labels and may start a cache load
     * that extends every row to the new alreadyLoadTime.
     */
    public final void handleRecyclerScrollEvent() {
        List childList = infoAdapter.getItemLayouts();
        int size = childList.size();
        LogUtils.d(LogUtils.TAG, "EPGFragment--handleRecyclerScrollEvent size=" + size);
        if (size != 0) {
            Rect rect = new Rect();
            LinearLayout linearLayout = (LinearLayout) childList.get(0);
            // The hidden part of the first row's layout gives how far the grid is scrolled: its
            // left edge in pixels.
            linearLayout.getLocalVisibleRect(rect);
            int left = rect.left;
            LogUtils.d(LogUtils.TAG, "EPGFragment--handleRecyclerScrollEvent left=" + left);
            double l = left;
            double perMins = Constant.EPG_INFO_CHANNEL_LENGTH_OF_PER_MINUTE;
            // Example: with 5 pixels per minute, a left edge of 600 gives 120 minutes, so the left
            // edge is 7200 seconds after the anchor.
            double intervalInMins = l / perMins;
            LogUtils.d(LogUtils.TAG, "EPGFragment--handleRecyclerScrollEvent intervalMinutes=" + intervalInMins + " mLatestStandardTime=" + latestStandardTime);
            int refreshStartTime;
            // Day 0 measures from the player's current time, any other day from the start time of
            // the latest full load.
            if (day == 0) {
                double d = tvPlayer.getCurrentTimeMillis() / 1000L;
                double seconds = d + intervalInMins * 60.0D;
                refreshStartTime = (int) seconds;
            } else {
                double d = latestStandardTime;
                double seconds = d + intervalInMins * 60.0D;
                refreshStartTime = (int) seconds;
            }
            // Once less than two hours remain before the day's end, no further load starts.
            int twoHoursLater = refreshStartTime + 7200;
            long timeMmillis = tvPlayer.getCurrentTimeMillis();
            int maxTime = TimeUtil.getMaxTime(timeMmillis, day);
            LogUtils.d(LogUtils.TAG, "EPGFragment--handleRecyclerScrollEvent maxTime=" + maxTime + " i=" + twoHoursLater);
            updateTimeLabels(refreshStartTime);
            int intervalTime;
            if (twoHoursLater <= maxTime) {
                // Seconds of the day not yet requested; zero or less means the horizon already
                // reached the day's end.
                intervalTime = maxTime - alreadyLoadTime;
                LogUtils.d(LogUtils.TAG, "EPGFragment--handleRecyclerScrollEvent maxTime=" + maxTime + " mAlreadyLoadTime=" + alreadyLoadTime + " intervalTime=" + intervalTime);
                if (intervalTime > 0) {
                    // A load starts once the left edge is within two hours of alreadyLoadTime.
                    // Example: with a horizon at start + 14400 it starts at start + 7200.
                    // isReady() always answers true, so a load may start while another is pending.
                    int loadThreshold = alreadyLoadTime - 7200;
                    LogUtils.d(LogUtils.TAG, "EPGFragment--handleRecyclerScrollEvent refreshStartTime=" + refreshStartTime + " i=" + loadThreshold);
                    if (refreshStartTime >= loadThreshold && infoAdapter.isReady()) {
                        // The horizon moves by four hours, or straight to the day's end when less
                        // than four hours remain. Example: horizon S + 14400 and day end S + 86400
                        // leave 72000, so it becomes S + 28800.
                        if (intervalTime < 14400) {
                            alreadyLoadTime = maxTime;
                        } else {
                            alreadyLoadTime = alreadyLoadTime + 14400;
                        }
                        // alreadyLoadTime was moved first, because doInBackground reads it as the
                        // end of each row's query.
                        EpgLoadTask loadTask = new EpgLoadTask();
                        loadTask.setupCacheLoad(infoAdapter.getEndTimeList(), visibleChannels);
                        loadTask.execute(new Void[0]);
                    }
                }
            }
        }
    }

    /**
     * Returns true when the clicked cell is already the selected one, so onClick ignores a
     * repeated click; otherwise clears the old cell's background and records the new cell.
     */
    public final boolean selectDetailView(View view) {
        if (view == focusedView) {
            LogUtils.d(LogUtils.TAG, "EPGFragment--handleWeekSelectedBg return true");
            return true;
        } else {
            if (focusedView != null) {
                focusedView.setBackground(new ColorDrawable(Color.TRANSPARENT));
            }
            focusedView = view;
            return false;
        }
    }

    /**
     * Runs on the main thread with a cache load's result, keyed by row position as a string. Each
     * row is extended from its marker time, and the new markers are gathered in a separate list so
     * the marker list is not changed while it is iterated.
     */
    public final void increaseDataIntoCurrentContainer(Map map) {
        List rowViews = infoAdapter.getItemLayouts();
        if (rowViews.size() > 0) {
            List endTimePositions = infoAdapter.getEndTimeList();
            int size = endTimePositions.size();
            if (size > 0) {
                LogUtils.d(LogUtils.TAG, "EPGFragment--increaseDataIntoCurrentContainer size1=" + size);
                ArrayList newEndTimePositions = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    LogUtils.d(LogUtils.TAG,
                            "EPGFragment--increaseDataIntoCurrentContainer allLatestEndTime.size()=" + endTimePositions.size());
                    Map timeMarker = (Map) endTimePositions.get(i);
                    int position = (Integer) timeMarker.get("map_end_time_position");
                    increaseViewWithLayout((Integer) timeMarker.get("map_end_time"), newEndTimePositions, position,
                            (LinearLayout) rowViews.get(position), (List) map.get("" + position));
                }
                // Ends the bind started by setupCacheLoad once every row has been extended.
                infoAdapter.markBindFinished();
                endTimePositions.clear();
                // Refilled in place so the adapter's list object, which the next cache load is
                // given, now holds the new end times.
                endTimePositions.addAll(newEndTimePositions);
            }
        }
    }

    /**
     * Appends cells to one row, starting at startTime, which is the end time of the row's last
     * cell. It also re-tags the row with its channel index. With null events nothing is appended
     * and no marker is added for the row.
     */
    public final void increaseViewWithLayout(int startTime, List endTimePositions, int position, LinearLayout layout, List events) {
        LogUtils.d(LogUtils.TAG, "EPGFragment--increaseViewWithLayout ");
        Map channelMap = (Map) visibleChannels.get(position);
        int channelIndex = (Integer) channelMap.get("item_epg_channel_index");
        String channelName = (String) channelMap.get("item_epg_channel_name");
        EPGContainerTagWrap rowTag = new EPGContainerTagWrap();
        rowTag.setChannelIndex(channelIndex);
        layout.setTag(rowTag);
        LogUtils.d(LogUtils.TAG, "EPGFragment--increaseViewWithLayout mapList=" + events);
        if (events != null) {
            int size = events.size();
            LogUtils.d(LogUtils.TAG, "ContosoEPGInfoRecyclerViewAdapter--onBindViewHolder size=" + size);
            int loadedTime = alreadyLoadTime;
            if (size == 0) {
                // nothing new for this row: fill the whole loaded range with an empty cell
                double perSecond = Constant.EPG_INFO_CHANNEL_LENGTH_OF_PER_SEC;
                double span = (float) (loadedTime - startTime);
                EpgInfoAdapter.addViewIntoLayout(cellCache, activity, this, null, null, layout, (int) (perSecond * span), true);
                // Marks the row as loaded up to the new horizon, so the next load starts there.
                // Example: startTime S + 14400 and horizon S + 28800 give one empty cell 14400
                // seconds wide.
                addTimeMarker(endTimePositions, position, loadedTime);
                return;
            }
            for (int i = 0; i < size; i++) {
                Map event = (Map) events.get(i);
                float intervalInMins = (Float) event.get("epg_time_interval_in_mins");
                int eventStart = (Integer) event.get("epg_time_event_start_time_in_sec");
                int eventEnd = (Integer) event.get("epg_time_event_end_time_in_sec");
                // The last event's end becomes the row's new marker.
                if (i == size - 1) {
                    addTimeMarker(endTimePositions, position, eventEnd);
                }
                // An event after the current time needs a gap. An event of three minutes or less
                // is folded with the gap into one empty cell. Otherwise an empty cell covers the
                // gap and a titled cell sized by its minutes follows. Example: time 1000 and a
                // 30-minute event from 1600 give a 600-second gap and a 30-minute cell.
                if (eventStart > startTime) {
                    if (intervalInMins <= 3.0F) {
                        double perSecond = Constant.EPG_INFO_CHANNEL_LENGTH_OF_PER_SEC;
                        double span = eventStart - startTime + intervalInMins * 60.0F;
                        EpgInfoAdapter.addViewIntoLayout(cellCache, activity, this, null, null, layout, (int) (perSecond * span), true);
                    } else {
                        double perSecond = Constant.EPG_INFO_CHANNEL_LENGTH_OF_PER_SEC;
                        double gap = eventStart - startTime;
                        EpgInfoAdapter.addViewIntoLayout(cellCache, activity, this, null, null, layout, (int) (perSecond * gap), true);
                        double perMinute = Constant.EPG_INFO_CHANNEL_LENGTH_OF_PER_MINUTE;
                        double minutes = intervalInMins;
                        EpgInfoAdapter.addViewIntoLayout(cellCache, activity, this, event, channelName, layout, (int) (perMinute * minutes), false);
                    }
                } else if (intervalInMins <= 3.0F) {
                    double perSecond = Constant.EPG_INFO_CHANNEL_LENGTH_OF_PER_SEC;
                    double span = eventStart - startTime + intervalInMins * 60.0F;
                    EpgInfoAdapter.addViewIntoLayout(cellCache, activity, this, null, null, layout, (int) (perSecond * span), true);
                } else {
                    double perMinute = Constant.EPG_INFO_CHANNEL_LENGTH_OF_PER_MINUTE;
                    double minutes = intervalInMins;
                    EpgInfoAdapter.addViewIntoLayout(cellCache, activity, this, event, channelName, layout, (int) (perMinute * minutes), false);
                }
                // The next gap is measured from this event's end.
                startTime = eventEnd;
            }
        }
    }

    public final void setFocusPosition(int row, int column) {
        focusPosition[0] = row;
        focusPosition[1] = column;
    }

    public final void setVisibleRange(int start, int end) {
        visibleStartRow = start;
        visibleEndRow = end;
    }

    /**
     * Must run before the view is created: onViewCreated and the init methods use tvPlayer
     * straight away.
     */
    public void bindHost(PlayerScreenController host) {
        this.host = host;
        focusNavigator = host.getFocusManager();
        tvPlayer = host.getPlayer();
    }

    /**
     * Uses the player's clock, not the device's, written as yyyy/MM/dd with the weekday name in
     * brackets.
     */
    public void updateDateText() {
        long epochMillis = this.tvPlayer.getCurrentTimeMillis();
        Date date = new Date(epochMillis);
        Locale locale = LocaleUtils.getCurrentLocale(activity);
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", locale);
        String dateStr = dateFormat.format(date);
        DateFormat weekDateFormat = new SimpleDateFormat("EEEE", locale);
        String weekStr = weekDateFormat.format(date);
        this.dateText.setText(dateStr + " (" + weekStr + ")");
    }

    /**
     * The key strings written here are read back by increaseDataIntoCurrentContainer and by the
     * cache mode of EpgLoadTask.
     */
    public final void addTimeMarker(List list, int channelPosition, int endTime) {
        Map<String, Integer> timeMarker = new HashMap<>();
        timeMarker.put("map_end_time_position", channelPosition);
        timeMarker.put("map_end_time", endTime);
        list.add(timeMarker);
    }

    @Override
    public void onDaySelected(String dateText, int day) {
        dayOffset = day;
        LogUtils.d(LogUtils.TAG, "EPGNewFragment--changeEPG date=" + dateText + " day=" + day);
        this.dateText.setText(dateText);
        this.dateDialog.dismiss();
        List visibleChannels = getVisibleChannels();
        loadEpg(day, visibleChannels, -1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedState) {
        LogUtils.d(LogUtils.TAG, "EPGFragment--onCreateView ");
        View v = inflater.inflate(R.layout.fragment_epg, null);
        this.navState.index = 0;
        return v;
    }

    @Override
    public void onDestroyView() {
        LogUtils.d(LogUtils.TAG, "EPGFragment--onDestroyView ");
        this.host.hideEpgFragment();
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        LogUtils.d(LogUtils.TAG, "EPGFragment--onClick v=" + v);
        Object tag = v.getTag();
        if (id == R.id.tv_epg_date_container) {
            dateDialog.show(dateText);
        } else if (id == R.id.ll_epg_channel_recycler_item) {
            LogUtils.d(LogUtils.TAG, "EPGNewFragment--onClick EPGChannelRecyclerItemTag");
            v.refreshDrawableState();
            if (tag instanceof EPGChannelRecyclerItemTag) {
                int channelIndex = ((EPGChannelRecyclerItemTag) tag).getChannelIndex();
                LogUtils.d(LogUtils.TAG, "EPGFragment--onClick EPGChannelRecyclerItemTag channelIndex=" + channelIndex);
                tvPlayer.startPlay(channelIndex);
            }
            host.hideEpgFragment();
        } else if (id == R.id.epg_detail_dynamic_linear) {
            boolean selected = selectDetailView(v);
            if (!selected) {
                EpgInfoTagWrap event = (EpgInfoTagWrap) tag;
                LogUtils.d(LogUtils.TAG, "EPGFragment--onClick preEgpView=" + previousSelectedView + " v=" + v);
                // Only the newly clicked cell keeps the highlight; the previous one is reset to
                // transparent.
                if (previousSelectedView == null || previousSelectedView != v) {
                    if (previousSelectedView != null) {
                        previousSelectedView.setBackgroundColor(Color.TRANSPARENT);
                    }
                    previousSelectedView = v;
                    v.setBackgroundColor(Color.parseColor("#ff1e91fe"));
                }
                host.showEpgDetailDialog(event);
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        LogUtils.d(LogUtils.TAG, "EPGFragment--onFocusChange v=" + v);
        if (hasFocus) {
            v.setBackgroundResource(ColorResources.colorMainBlue);
        } else {
            v.setBackgroundResource(android.R.color.transparent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtils.d(LogUtils.TAG, "EPGFragment--onKeyDown keyCode=" + keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            host.hideEpgFragment();
            int currentChannelIndex = tvPlayer.getCurrentChannelIndex();
            tvPlayer.startPlay(currentChannelIndex);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            int id = focusNavigator.findFocusedId();
            if (id == R.id.ll_epg_channel_recycler_item) {
                LogUtils.d(LogUtils.TAG, "EPGFragment--onKeyDown KEYCODE_DPAD_UP ll_epg_channel_recycler_item");
                // When focus cannot move up within the list, it goes to the date box above it.
                boolean moved = FocusManager.handleRecyclerItemFocus(false, scrollListener, channelRecycler, navState, -1, channelList.size());
                if (!moved) {
                    dateContainer.requestFocus();
                }
            } else if (id == R.id.epg_detail_dynamic_linear) {
                int[] focusPosition = getFocusPosition();
                // Up and down in the grid change row and restart at column 0.
                changeEpgDetailFocus(0 /* up */, focusPosition[0], focusPosition[1]);
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            int id = focusNavigator.findFocusedId();
            if (id == R.id.tv_epg_date_container) {
                // Position 0 has a view only while it is laid out; otherwise focus stays on the
                // date box.
                View childAt = channelLayoutManager.findViewByPosition(0);
                LogUtils.d(LogUtils.TAG, "EPGFragment--run childAt=" + childAt);
                if (childAt != null) {
                    childAt.requestFocus();
                }
            } else if (id == R.id.ll_epg_channel_recycler_item) {
                LogUtils.d(LogUtils.TAG, "EPGFragment--onKeyDown KEYCODE_DPAD_DOWN ll_epg_channel_recycler_item");
                FocusManager.handleRecyclerItemFocus(false, scrollListener, channelRecycler, navState, 1, channelList.size());
            } else if (id == R.id.epg_detail_dynamic_linear) {
                int[] focusPosition = getFocusPosition();
                changeEpgDetailFocus(1 /* down */, focusPosition[0], focusPosition[1]);
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            int id = focusNavigator.findFocusedId();
            if (id == R.id.epg_detail_dynamic_linear) {
                int[] focusPosition = getFocusPosition();
                int row = focusPosition[0];
                int column = focusPosition[1];
                LogUtils.d(LogUtils.TAG, "EPGFragment--onKeyDown column=" + column);
                // From the first event cell, Left returns to the channel name of the same row; the
                // name list holds every channel, so the row index is also its position there.
                if (column - 1 < 0) {
                    View firstChild = channelLayoutManager.findViewByPosition(row);
                    if (firstChild != null) {
                        firstChild.requestFocus();
                    }
                } else {
                    changeEpgDetailFocus(2 /* left */, focusPosition[0], focusPosition[1]);
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            int id = focusNavigator.findFocusedId();
            if (id == R.id.ll_epg_channel_recycler_item) {
                View focusedView = focusNavigator.getFocusedView();
                Object tag = focusedView.getTag();
                if (tag instanceof EPGChannelRecyclerItemTag) {
                    int position = ((EPGChannelRecyclerItemTag) tag).getPosition();
                    // Entering the grid from a channel name starts at column -1, which the right
                    // move turns into column 0.
                    changeEpgDetailFocus(3 /* right */, position, -1);
                }
            } else if (id == R.id.epg_detail_dynamic_linear) {
                int[] focusPosition = getFocusPosition();
                changeEpgDetailFocus(3 /* right */, focusPosition[0], focusPosition[1]);
            }
        }
        return true;
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        LogUtils.d(LogUtils.TAG, "EPGFragment--onTouch action=" + action);
        if (action == MotionEvent.ACTION_DOWN) {
            touchDownX = event.getX();
            touchDownY = event.getY();
        } else if (action == MotionEvent.ACTION_UP) {
            float upX = event.getX();
            float upY = event.getY();
            float max = Math.max(Math.abs(upX - touchDownX), Math.abs(upY - touchDownY));
            LogUtils.d(LogUtils.TAG, "EPGFragment--onTouch max=" + max);
            if (max > 50.0F) {
                int id = v.getId();
                if (id == channelRecycler.getId()) {
                    refreshEpgByChannelScroll();
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedState) {
        super.onViewCreated(view, savedState);
        LogUtils.d(LogUtils.TAG, "EPGFragment--onViewCreated ");
        activity = this.getActivity();
        initViews(view);
        loadInitialData();
    }

    /**
     * After the channel list scrolls, the list is snapped to its first visible row and a full load
     * runs for the window starting there; -1 means nothing is laid out.
     */
    public final void refreshEpgByChannelScroll() {
        LogUtils.d(LogUtils.TAG, "EPGFragment--changeEpgDetailByLeftVisibleChannel ");
        updateFirstVisibleItem();
        if (firstVisibleChannel != -1) {
            channelRecycler.scrollToPosition(firstVisibleChannel);
            List visibleChannels = getVisibleChannels();
            loadEpg(dayOffset, visibleChannels, -1);
        }
    }

    /**
     * Moves grid focus for action 0 up, 1 down, 2 left or 3 right. The row is clamped to the
     * loaded window, and the new position is stored even when no cell takes focus.
     */
    public final void changeEpgDetailFocus(int action, int row, int column) {
        LogUtils.d(LogUtils.TAG, "EPGFragment--changeEpgDetailFocus direction=" + action + " raw=" + row + " column=" + column);
        int itemCount = infoLayoutManager.getItemCount();
        if (itemCount <= 0) {
            return;
        }
        switch (action) {
            case 0:
                row--;
                column = 0;
                break;
            case 1:
                row++;
                column = 0;
                break;
            case 2:
                column--;
                break;
            case 3:
                column++;
                break;
            default:
                break;
        }
        if (row < visibleStartRow) {
            row = visibleStartRow;
        } else if (row > visibleEndRow) {
            row = visibleEndRow;
        }
        // Any negative column is kept as -1, meaning no event cell.
        if (column < 0) column = -1;
        LogUtils.d(LogUtils.TAG, "EPGFragment--changeEpgDetailFocus raw=" + row + " column=" + column);
        // The grid holds only the visible window, so its position is the row less the window start.
        View childAt = infoLayoutManager.findViewByPosition(row - visibleStartRow);
        LogUtils.d(LogUtils.TAG, "EPGFragment--onKeyDown childAt=" + childAt);
        if (childAt instanceof LinearLayout) {
            boolean foundFocus = false;
            // walk the row in the move direction until a focusable event cell is found
            while (!foundFocus) {
                LinearLayout linearLayout = (LinearLayout) childAt;
                int childCount = linearLayout.getChildCount();
                if (childCount > 0) {
                    // A column past the row's end is only clamped to the last child; focus is not
                    // requested in that pass.
                    if (column >= childCount) {
                        column = childCount - 1;
                    } else {
                        View childAt1 = linearLayout.getChildAt(column);
                        LogUtils.d(LogUtils.TAG, "EPGFragment--onKeyDown childAt1=" + childAt1);
                        if (childAt1 instanceof LinearLayout) {
                            childAt1.setFocusable(true);
                            childAt1.setClickable(true);
                            final View child = childAt1;
                            // Focus is requested 20 ms later from the message queue, not inside
                            // the key handler.
                            child.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    boolean focused = child.requestFocus();
                                    LogUtils.d(LogUtils.TAG, "EPGFragment--run b=" + focused);
                                }
                            }, 20L);
                        } else if (action == 3) {
                            ++column;
                            if (column < childCount) {
                                continue;
                            }
                            column = itemCount - 1;
                        } else if (action == 2) { //左移
                            --column;
                            if (column >= 0) {
                                continue;
                            }
                            column = -1;
                        }
                    }
                } else {
                    column = -1;
                }
                foundFocus = true;
            }
        }
        LogUtils.d(LogUtils.TAG, "EPGFragment--changeEpgDetailFocus raw=" + row + " column=" + column);
        setFocusPosition(row, column);
    }

    public final void initInfoRecycler(View v) {
        infoRecycler = v.findViewById(R.id.rv_epg_info);
        // With horizontal orientation the span count sets the number of rows, so each channel in
        // the window gets its own row.
        infoLayoutManager = new GridLayoutManager(activity, Constant.EPG_FRAGMENT_MAX_VISIBLE_CHANNELS, GridLayoutManager.HORIZONTAL, false);
        infoRecycler.setLayoutManager(infoLayoutManager);
        infoAdapter = new EpgInfoAdapter(tvPlayer, cellCache, activity, visibleChannels, epgCache, this);
        infoRecycler.setAdapter(infoAdapter);
        infoRecycler.addItemDecoration(new SpacesItemDecoration(1, 1, Color.DKGRAY));
        // Runs on every scroll state change, not on every scrolled pixel, so the labels and loads
        // follow whole drags and flings.
        infoRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recycler, int newState) {
                super.onScrollStateChanged(recycler, newState);
                int baseline = EpgFragment.this.infoRecycler.getBaseline();
                LogUtils.d(LogUtils.TAG, "EPGFragment--onScrollStateChanged  baseline=" + baseline);
                EpgFragment.this.handleRecyclerScrollEvent();
            }
        });
    }

    /**
     * getChannels also places the window at the playing channel, so the final scroll shows
     * firstVisibleChannel at the top. The adapter receives channelList itself, and the touch
     * listener feeds onTouch for drag detection.
     */
    public final void initChannelList(View view) {
        this.channelRecycler = view.findViewById(R.id.rv_epg_channel_names);
        channelLayoutManager = new MyLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        this.channelRecycler.setLayoutManager(this.channelLayoutManager);
        int currentChannelIndex = tvPlayer.getCurrentChannelIndex();
        List channels = getChannels(currentChannelIndex);
        this.channelAdapter = new ChannelListAdapter(this.activity, channels, this);
        this.channelRecycler.setAdapter(this.channelAdapter);
        this.channelRecycler.setItemViewCacheSize(100);
        LogUtils.d(LogUtils.TAG, "mActivity--testRecyclerView Constant.ITEM_DECORATION_TOP_BOTTOM=1");
        this.channelRecycler.addItemDecoration(new SpacesItemDecoration(1, 1, Color.DKGRAY));
        this.channelRecycler.setOnTouchListener(this);
        this.channelLayoutManager.scrollToPositionWithOffset(this.firstVisibleChannel, 0);
    }

    public final void initDateViews(View view) {
        this.dateContainer = view.findViewById(R.id.tv_epg_date_container);
        this.dateText = view.findViewById(R.id.tv_epg_date);
        // The date box holds the first focus; the time labels start at the player's current time.
        this.dateContainer.requestFocus();
        this.dateContainer.setOnClickListener(this);
        this.dateDialog = new EpgDayPopup(activity, this.tvPlayer, this);
        this.time0Text = view.findViewById(R.id.tv_epg_time0);
        this.time1Text = view.findViewById(R.id.tv_epg_time1);
        this.time2Text = view.findViewById(R.id.tv_epg_time2);
        this.time3Text = view.findViewById(R.id.tv_epg_time3);
        int current = (int) (this.tvPlayer.getCurrentTimeMillis() / 1000L);
        updateTimeLabels(current);
    }

    /**
     * Scrolls the grid back to its left edge and starts a full load only when the player has
     * channels, the window is not empty and the adapter reports ready.
     */
    public final void loadEpg(int day, List channels, int lastUserPos) {
        long rawOffsetMillis = TimeZone.getDefault().getRawOffset();
        LogUtils.d(LogUtils.TAG, "EPGFragment--parseEPG rawOffset=" + rawOffsetMillis);
        this.infoLayoutManager.scrollToPositionWithOffset(0, 0);
        this.day = day;
        int channelSize = this.tvPlayer.getChannelSize();
        LogUtils.d(LogUtils.TAG, "EPGFragment--parseEPG day=" + day + " size=" + channels.size() + " channelSize=" + channelSize);
        if (channelSize > 0 && channels.size() > 0 && this.infoAdapter.isReady()) {
            EpgLoadTask loadTask = new EpgLoadTask();
            loadTask.setupLoad(day, channels, lastUserPos);
            loadTask.execute(new Void[0]);
        }
    }

    /**
     * Fills the four column labels at 30-minute steps: startTime, then 1800, 3600 and 5400 seconds
     * later.
     */
    public final void updateTimeLabels(int startTime) {
        Locale locale = LocaleUtils.getCurrentLocale(activity);
        String time0 = TimeUtil.getEventStartEndTime24(startTime, locale);
        String time1 = TimeUtil.getEventStartEndTime24(startTime + 1800, locale);
        String time2 = TimeUtil.getEventStartEndTime24(startTime + 3600, locale);
        String time3 = TimeUtil.getEventStartEndTime24(startTime + 5400, locale);
        time0Text.setText(time0);
        time1Text.setText(time1);
        time2Text.setText(time2);
        time3Text.setText(time3);
    }

    /**
     * Rebuilds channelList in place and returns that same object. Major and minor numbers are read
     * only in ATSC mode and stay -1 otherwise. The window is then placed at currentChannelIndex.
     */
    public final List getChannels(int currentChannelIndex) {
        channelList.clear();
        int channelCount = tvPlayer.getChannelSize();
        if (channelCount == 0) {
            return channelList;
        }
        boolean atscMode = tvPlayer.isAtscModel();
        LogUtils.d(LogUtils.TAG, "EPGFragment--getChannels atscModel=" + atscMode);
        int major = -1;
        int minor = -1;
        for (int i = 0; i < channelCount; i++) {
            String title = tvPlayer.getChannelName(i);
            if (atscMode) {
                Bundle bundle = tvPlayer.getChannelBundle(i);
                major = bundle.getInt("major");
                minor = bundle.getInt("minor");
            }
            Map<String, Object> channelMap = new HashMap<>();
            channelMap.put("item_epg_channel_index", i);
            channelMap.put("item_epg_channel_name", title);
            channelMap.put("ITEM_EPG_CHANNEL_MAJOR", major);
            channelMap.put("ITEM_EPG_CHANNEL_MINOR", minor);
            channelList.add(channelMap);
        }
        getVisibleChannelsFrom(currentChannelIndex);
        return channelList;
    }

    /**
     * Turns each event row into a map for the grid; rows without a name are skipped, and the
     * cursor is closed afterwards.
     */
    public final List getDataFromCursor(Cursor cursor, int standardStartTime, int endTime, boolean isCache) {
        Locale locale = LocaleUtils.getCurrentLocale(activity);
        List resultList = new ArrayList<>();
        if (cursor.getCount() == 0) {
            LogUtils.d(LogUtils.TAG, "EPGFragment--getDataFromCursor getCount() == 0");
        } else if (cursor.moveToFirst()) {
            do {
                int ev_start = cursor.getInt(cursor.getColumnIndex("start"));
                LogUtils.d(LogUtils.TAG, "EPGFragment--getDataFromCursor start time from cursor=" + ev_start + " standardStartTime=" + standardStartTime);
                int evt_start;
                // A full load clamps starts up to the window start, so a running event is drawn
                // from there; a cache load only caps starts at the day's end. Example: window
                // start 3600 and a row from 3000 to 5400 give a cell from 3600 to 5400.
                if (isCache) {
                    evt_start = ev_start > maxEndTime ? maxEndTime : ev_start;
                } else {
                    evt_start = ev_start < standardStartTime ? standardStartTime : ev_start;
                }
                int ev_end = cursor.getInt(cursor.getColumnIndex("end"));
                LogUtils.d(LogUtils.TAG, "EPGFragment--getDataFromCursor mMaxEndTime=" + maxEndTime + " evt_end=" + ev_end);
                int evt_end = ev_end > maxEndTime ? maxEndTime : ev_end;
                String evt_title = cursor.getString(cursor.getColumnIndex("name"));
                String evt_desc = cursor.getString(cursor.getColumnIndex("ext_descr"));
                LogUtils.d(LogUtils.TAG, "EPGFragment--getDataFromCursor evt_desc=" + evt_desc);
                if (null != evt_title) {
                    Map<String, Object> map = new HashMap<>();
                    String time = TimeUtil.refresh_event_time(evt_start, evt_end);
                    map.put("epg_time", time);
                    float interval = TimeUtil.get_epg_time_interval_minutes(evt_start, evt_end);
                    map.put("epg_time_interval_in_mins", interval);
                    String startTimeStr = TimeUtil.getEventStartEndTime24(evt_start, locale);
                    String endTimeStr = TimeUtil.getEventStartEndTime24(evt_end, locale);
                    map.put("epg_time_event_start_time", startTimeStr);
                    map.put("epg_time_event_end_time", endTimeStr);
                    map.put("epg_time_event_start_time_in_sec", evt_start);
                    map.put("epg_time_event_end_time_in_sec", evt_end);
                    map.put("epg_content", evt_title);
                    // The unclamped start is kept next to the clamped one.
                    map.put("epg_origin_time_event_start_time_in_sec", ev_start);
                    if (null != evt_desc) {
                        map.put("epg_description", evt_desc);
                    }
                    resultList.add(map);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return resultList;
    }

    @SuppressWarnings("unchecked")
    public class EpgLoadTask extends AsyncTask {
        public List channels;
        public int dayOffset;
        public List endTimePositions;
        public int standardStartTime;
        public int lastUserPos = -1;
        public boolean isCache = false;

        @Override
        public void onPostExecute(Object o) {
            Map map = (Map) o;
            if (!this.isCache) {
                LogUtils.d(LogUtils.TAG, "MyAsyncTask--onPostExecute map.size=" + map.size());
                epgCache.clear();
                epgCache.putAll(map);
                infoAdapter.updateData(standardStartTime, this.channels, epgCache, this.dayOffset);
                infoAdapter.notifyDataSetChanged();
            } else if (null != map) {
                increaseDataIntoCurrentContainer(map);
            }
        }

        public void setupCacheLoad(List endTimePositions, List channels) {
            // Keeps the live marker and window lists, and both are read again on the worker
            // thread.
            this.endTimePositions = endTimePositions;
            this.channels = channels;
            infoAdapter.markBindStarted();
            this.isCache = true;
        }

        public void setupLoad(int dayOffset, List channels, int lastUserPos) {
            // Copies the channels, since visibleChannels is refilled in place while the task runs.
            this.channels = new ArrayList<>(channels);
            this.dayOffset = dayOffset;
            this.lastUserPos = lastUserPos;
            infoAdapter.markBindStarted();
            this.isCache = false;
        }

        @Override
        public Object doInBackground(Object[] params) {
            if (!isCache) {
                Map<String, List> map = new HashMap<>();
                long timeMmillis = tvPlayer.getCurrentTimeMillis();
                standardStartTime = TimeUtil.getStandardStartTime(timeMmillis, dayOffset); //返回当天起始时刻的秒数
                latestStandardTime = standardStartTime;
                LogUtils.d(LogUtils.TAG, "MyAsyncTask--doInBackground mLatestStandardTime=" + latestStandardTime + " mStandardStartTime=" + standardStartTime);
                // Four hours past the day's start, matching the window computeEndTime returns when
                // endTimeFixed is false.
                alreadyLoadTime = standardStartTime + 14400;
                // The labels are changed through handler, which was created with the fragment,
                // rather than from the worker thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        EpgFragment.this.updateTimeLabels(standardStartTime);
                    }
                });
                // Also refreshes maxEndTime before loadEpgEvents clamps against it.
                int endTime = EpgFragment.this.computeEndTime(standardStartTime, dayOffset);
                int visibleChannelSize = channels.size();
                LogUtils.d(LogUtils.TAG, "MyAsyncTask--doInBackground mStartTime=" + standardStartTime + " endTime=" + endTime + "" +
                        " visibleChannelSize=" + visibleChannelSize);
                Map channelMap;
                int channelIndex;
                String key;
                for (int i = 0; i < visibleChannelSize; i++) {
                    channelMap = (Map) channels.get(i);
                    channelIndex = (int) channelMap.get("item_epg_channel_index");
                    List list = EpgFragment.this.loadEpgEvents(standardStartTime, endTime, channelIndex, false);
                    LogUtils.d(LogUtils.TAG, "MyAsyncTask--doInBackground list.size()=" + list.size());
                    key = "CHANNEL" + channelIndex;
                    LogUtils.d(LogUtils.TAG, "MyAsycnTask--doInBackground key=" + key);
                    map.put(key, list);
                }
                LogUtils.d(LogUtils.TAG, "MyAsyncTask--doInBackground visibleChannelSize=" + visibleChannelSize + " results=" + map.size());
                return map;
            } else {
                LogUtils.d(LogUtils.TAG, "LoadCacheAsyncTask--doInBackground ");
                Map<String, List> map = new HashMap<>();
                // Each marker gives a row position and the end of that row's last cell, which
                // becomes the start of its query.
                int size = endTimePositions.size();
                if (size > 0) {
                    try {
                        for (int i = 0; i < size; ++i) {
                            Map<String, Integer> timeMarker = (Map<String, Integer>) endTimePositions.get(i);
                            int mapEndTimePosition = timeMarker.get("map_end_time_position");
                            int mapEndTime = timeMarker.get("map_end_time");
                            Map channelMap = (Map) channels.get(mapEndTimePosition);
                            int channelIndex = (int) channelMap.get("item_epg_channel_index");
                            List list = EpgFragment.this.loadEpgEvents(mapEndTime, alreadyLoadTime, channelIndex, true);
                            //返回的是新加载的event
                            LogUtils.d(LogUtils.TAG, "LoadCacheAsyncTask--doInBackground mapList.size()=" + list.size());
                            String key = "" + mapEndTimePosition;
                            map.put(key, list);
                        }
                        return map;
                    } catch (Exception e) {
                        // Any exception returns null, so no row is extended.
                        return null;
                    }
                } else {
                    return null;
                }
            }
        }
    }

    /**
     * Called by FocusManager after focus moves in the channel list; when the first visible row
     * differs from the one at the last refresh, the guide reloads 100 ms later.
     */
    public class ScrollListener implements FocusManager.Callback {
        public ScrollListener() {
        }

        @Override
        public void run() {
            int itemPosition = channelLayoutManager.findFirstVisibleItemPosition();
            if (lastVisibleItem != itemPosition) {
                channelRecycler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshEpgByChannelScroll();
                    }
                }, 100L);
            }
        }
    }
}
