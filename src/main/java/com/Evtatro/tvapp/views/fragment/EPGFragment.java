/*
 * Shows a programme guide for the TV player: a vertical list of channel names beside a
 * horizontally scrolling grid that holds one row of event cells for each of up to nine channels.
 * onViewCreated builds the views, fills the channel list and picks a nine-channel window starting
 * at the playing channel, then MyAsyncTask queries the DVB event table for each row in the
 * background and hands the result to the grid adapter. Scrolling the grid updates the four time
 * labels and, once the visible span nears the end of what is loaded, runs MyAsyncTask in cache
 * mode to append up to four more hours to every row. Remote keys are routed by onKeyDown according
 * to which view currently holds focus, and mEpgDetailPosition remembers the focused grid cell
 * between presses. A new load starts only after the adapter reports that the previous data
 * creation has finished, and setViewChooser must be called before the view is created because
 * nearly every step goes through the chooser interfaces it sets.
 */
package com.Evtatro.tvapp.views.fragment;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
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

import com.Evtatro.tvapp.R;
import com.Evtatro.tvapp.interfaces.IForViewChooser;
import com.Evtatro.tvapp.listener.IComplexListener;
import com.Evtatro.tvapp.managers.FocusManager;
import com.Evtatro.tvapp.remotecontrol.IKeyHandler;
import com.Evtatro.tvapp.test.Tester;
import com.Evtatro.tvapp.views.ViewShowChooser;
import com.Evtatro.tvapp.views.adapters.EPGChannelRecyclerViewAdapter;
import com.Evtatro.tvapp.views.adapters.EPGInfoRecyclerViewAdapter;
import com.Evtatro.tvapp.views.data.EPGContainerTagWrap;
import com.Evtatro.tvapp.views.data.EpgInfoTagWrap;
import com.Evtatro.tvapp.views.decoration.SpacesItemDecoration;
import com.Evtatro.tvapp.views.dialog.MyPopupWindow;
import com.Evtatro.tvapp.views.recycler.MyLinearLayoutManager;
import com.Evtatro.tvapp.viewtag.EPGChannelRecyclerItemTag;
import com.Evtatro.tvservice.DVBClient;
import com.evmero.common.utils.Constant;
import com.evmero.common.utils.LocaleUtils;
import com.evmero.common.utils.LogUtils;
import com.evmero.common.utils.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Besides remote keys it receives click, touch, focus and long-click callbacks for its child
 * views, and changeEPG receives the day picked in the date popup; the grid adapter and the channel
 * adapter are both given this fragment as their listener.
 */
public class EPGFragment extends Fragment implements IKeyHandler, IComplexListener, MyPopupWindow.ResultCallback {

    /**
     * Keys of the per-event maps built by getDataFromCursor and read by increaseViewWithLayout and
     * the grid adapter; the time values under the _SEC keys are in seconds.
     */
    public static final String ITEM_EPG_TIME = "epg_time";
    public static final String ITEM_EPG_DESC = "epg_description";
    public static final String ITEM_EPG_CONTENT = "epg_content";
    public static final String ITEM_EPG_CHANNEL_NAME = "item_epg_channel_name";
    public static final String ITEM_EPG_EVENT_INTERVAL = "epg_time_interval_in_mins";

    public static final String ITEM_EPG_EVENT_START_TIME_SEC = "epg_time_event_start_time_in_sec";
    public static final String ITEM_EPG_EVENT_ORIGIN_START_TIME_SEC = "epg_origin_time_event_start_time_in_sec";
    public static final String ITEM_EPG_EVENT_START_TIME = "epg_time_event_start_time";
    public static final String ITEM_EPG_EVENT_END_TIME = "epg_time_event_end_time";

    public static final String ITEM_EPG_EVENT_END_TIME_SEC = "epg_time_event_end_time_in_sec";
    /**
     * Keys of the per-channel maps built by getChannels; ITEM_EPG_CHANNEL_INDEX is the index used
     * with the chooser to play the channel and to look up its service and stream ids.
     */
    public static final String ITEM_EPG_CHANNEL_MAJOR = "ITEM_EPG_CHANNEL_MAJOR";
    public static final String ITEM_EPG_CHANNEL_MINOR = "ITEM_EPG_CHANNEL_MINOR";
    public static final String ITEM_EPG_CHANNEL_INDEX = "item_epg_channel_index";
    /**
     * An event lasting this many minutes or fewer gets no titled cell: increaseViewWithLayout
     * draws it as part of an empty filler instead.
     */
    public static final int MAX_IGNORE_MINUTES = 3;

    /**
     * Two hours of programme fit across the screen; handleRecyclerScrollEvent adds this to the
     * left-edge time to find the right edge, and the four time labels at 30-minute steps cover the
     * same span.
     */
    public static final int TOTAL_CAN_SEE_TIME_IN_SEC = 7200; // 2hours
    /**
     * Event cell currently painted blue by onClick; being static, it is shared by every instance
     * of this fragment and outlives a destroyed view.
     */
    public static View preEgpView;
    /**
     * Direction codes understood by changeEpgDetailFocus.
     */
    private static final int EPG_DETAIL_DIRECTION_UP = 0;
    private static final int EPG_DETAIL_DIRECTION_DOWN = 1;
    private static final int EPG_DETAIL_DIRECTION_LEFT = 2;
    private static final int EPG_DETAIL_DIRECTION_RIGHT = 3;
    /**
     * Passed as singleChannelUpdateIndex to mean "rebuild every visible row" rather than a single
     * channel.
     */
    private static final int UPDATE_ALL = -1;

    private RecyclerView mEPGRecyclerView;

    private LinearLayoutManager mEPGGridLayoutManager;
    private EPGInfoRecyclerViewAdapter mEPGInfoRecyclerViewAdapter;
    /**
     * Shared with the grid adapter at construction and passed to every addViewIntoLayout call, so
     * the adapter and the incremental append both work on the same holder.
     */
    private EPGInfoRecyclerViewAdapter.DataHolder mDataHolder = new EPGInfoRecyclerViewAdapter.DataHolder();

    private RecyclerView mChannelRecyclerView;

    private LinearLayoutManager mChannelLinearLayoutManager;

    private EPGChannelRecyclerViewAdapter cubeEPGChannelRecyclerViewAdapter;
    private ViewShowChooser mViewShowChooser; // interface to activity.
    //reference for buttons handling. E.g. onKeyDown up, down, ok etc.
    private FocusManager mFocusManager; //Used for handle key event.

    /**
     * Tracks the focused index in the channel list for FocusManager; onCreateView resets it to 0.
     */
    private FocusManager.RecyclerCurrentFoucusDataHolder mRecyclerCurrentFoucusDataHolder = new FocusManager.RecyclerCurrentFoucusDataHolder();
    //control how to loading EPG data.
    private IForViewChooser mIForViewChooser;

    private Activity mActivity;
    private TextView mTvEpgDate;

    private MyPopupWindow mMyPopupWindow;
    private View preSelectedBgView;
    private View tv_epg_date_container;
    /**
     * [0] is the index of the row among the grid's laid-out children, [1] the column within that
     * row's container, or -1 when no cell is selected; getEPGDetailPosition returns this very
     * array, not a copy.
     */
    private int[] mEpgDetailPosition = new int[2]; //Used for remember current epg info detail position.
    /**
     * Index in mChannels of the first channel in the current nine-channel window; DPAD_RIGHT
     * subtracts it from an adapter position to get a grid row.
     */
    private int mMinVisibleRaw = 0; // means the minimum  available row index exclude invisible item in GridRecyclerView.
    private int mMaxVisibleRaw = 0; // the same
    private WorkDoneWrap mWorkDoneWrap = new WorkDoneWrap();
    private int firstVisibleItemIndex = 0;
    /**
     * The channels of the current window; the grid adapter holds this same list, so it is always
     * cleared and refilled in place and never replaced.
     */
    private List<Map<String, Object>> mAllVisibleChannels = new ArrayList();

    /**
     * Day offset last chosen in the date popup; every reload triggered by swipe, scroll alignment
     * or updateOnlineEPGInfo reuses it.
     */
    private int mIntCurrentDay = 0;
    /**
     * Pointer position at ACTION_DOWN, compared with ACTION_UP in onTouch to tell a swipe from a
     * tap.
     */
    private float mPreX = 0f;
    private float mPreY = 0f;
    private TextView mTvEpgTime0;
    private TextView mTvEpgTime1;
    private TextView mTvEpgTime2;
    private TextView mTvEpgTime3;
    /**
     * Each load covers four hours: 240 minutes, or 14400 seconds.
     */
    public static final int DEFAULT_CACHE_TIME_HOURS = 4;
    public static final int DEFAULT_CACHE_TIME_IN_MINUTES = 60 * DEFAULT_CACHE_TIME_HOURS;
    public static final int DEFAULT_CACHE_TIME_IN_SEC = 60 * 60 * DEFAULT_CACHE_TIME_HOURS;
    // day offset that is currently displayed.
    private int mCurrentDisplayDay;

    /**
     * First visible channel position as read by getVisibleFirstItemPosition; WorkDoneWrap compares
     * it with the live value to detect that the list has moved.
     */
    int currentChannelItemIndex = 0;
    /**
     * Bound to the looper of the thread that constructs the fragment; MyAsyncTask posts through it
     * so the time labels are changed on that thread, not in the background.
     */
    private Handler handler = new Handler();

    /**
     * Start of the displayed day in seconds, set by each full load; handleRecyclerScrollEvent uses
     * it as the left edge of the grid for any day other than 0.
     */
    private int mLatestStandardTime = 0;
    /**
     * Full-load results keyed "CHANNEL" plus the channel index; shared by reference with the grid
     * adapter and refilled in place in onPostExecute.
     */
    private Map<String, List<Map<String, Object>>> mMapVisibleChannelData = new HashMap<String, List<Map<String, Object>>>();
    /**
     * Time up to which rows have been loaded; a full load sets it to the day start plus four hours
     * and each cache load advances it by at most four more hours.
     */
    private int mAlreadyLoadTime; // unit is sec.

    public EPGFragment() {
        super();
    }

    /**
     * Must run before onViewCreated and onKeyDown: both the focus manager and the view chooser are
     * taken from the chooser here and used without null checks.
     */
    public void setViewChooser(ViewShowChooser viewChooser) {
        this.mViewShowChooser = viewChooser;
        mFocusManager = mViewShowChooser.getFocusManager();
        mIForViewChooser = mViewShowChooser.getIForViewChooser();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.d(LogUtils.TAG, "EPGFragment--onCreateView ");
        View rootView = inflater.inflate(R.layout.fragment_epg, null);
        // A recreated view starts with the channel-list focus index back at the first item.
        mRecyclerCurrentFoucusDataHolder.mCurrentRecyclerViewFocusIndex = 0; // reset position.
        return rootView;
    }

    @Override
    public void onDestroyView() {

        LogUtils.d(LogUtils.TAG, "EPGFragment--onDestroyView ");
        // The chooser is told to hide the guide whenever the view is torn down, not only on Back.
        mViewShowChooser.hideEPGFragment();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LogUtils.d(LogUtils.TAG, "EPGFragment--onViewCreated ");
        // mActivity must be set before initView, since the layout managers, adapters and popup are
        // all built with it.
        mActivity = getActivity();
        // Views come first because initData writes the date label and parseEPG uses the grid
        // layout manager and adapter.
        initView(view);
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtils.d(LogUtils.TAG, "EPGFragment--onKeyDown keyCode=" + keyCode);
        // Back closes the guide and restarts the channel that was current, since initData stopped
        // playback when the guide opened.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mViewShowChooser.hideEPGFragment();
            int currentChannelIndex = mIForViewChooser.getCurrentChannelIndex();
            mIForViewChooser.startPlay(currentChannelIndex);
        } else {

            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP: {
                    // The id of the focused view decides which area the key acts on: date
                    // container, channel list or event grid.
                    int focusedId = mFocusManager.findFocus();
                    switch (focusedId) {
                        case R.id.ll_epg_channel_recycler_item: { // channel recyclerview focused
                            LogUtils.d(LogUtils.TAG, "EPGFragment--onKeyDown KEYCODE_DPAD_UP ll_epg_channel_recycler_item");
                            // When the channel list cannot move further up, focus leaves it for
                            // the date container above it.
                            boolean moved = FocusManager.handleRecyclerItemFocus(false, mWorkDoneWrap, mChannelRecyclerView, mRecyclerCurrentFoucusDataHolder, UPDATE_ALL, mChannels.size());
                            if (!moved)
                                tv_epg_date_container.requestFocus();
                            break;
                        }
                        case R.id.epg_detail_dynamic_linear: { //epg info recyclerview focused.
                            // Up in the grid moves one row and changeEpgDetailFocus restarts the
                            // column at the leftmost cell.
                            int[] ePGDetailPosition = getEPGDetailPosition();
                            changeEpgDetailFocus(EPG_DETAIL_DIRECTION_UP, ePGDetailPosition[0], ePGDetailPosition[1]);

                            break;
                        }
                        default:
                            break;
                    }

                    break;
                }
                case KeyEvent.KEYCODE_DPAD_DOWN: {
                    int focusedId = mFocusManager.findFocus();
                    switch (focusedId) {
                        case R.id.tv_epg_date_container: { // date container focused
                            // From the date container, down enters the first laid-out channel row,
                            // if the list has any.
                            View childAt = mChannelLinearLayoutManager.getChildAt(0);
                            LogUtils.d(LogUtils.TAG, "EPGFragment--run childAt=" + childAt);
                            if (childAt != null) {
                                childAt.requestFocus();
                            }
                            break;
                        }
                        case R.id.ll_epg_channel_recycler_item: { // channel recyclerview focused
                            LogUtils.d(LogUtils.TAG, "EPGFragment--onKeyDown KEYCODE_DPAD_DOWN ll_epg_channel_recycler_item");
                            FocusManager.handleRecyclerItemFocus(false, mWorkDoneWrap, mChannelRecyclerView, mRecyclerCurrentFoucusDataHolder, EPG_DETAIL_DIRECTION_DOWN, mChannels.size());

                            break;
                        }
                        case R.id.epg_detail_dynamic_linear: {
                            int[] ePGDetailPosition = getEPGDetailPosition();
                            changeEpgDetailFocus(EPG_DETAIL_DIRECTION_DOWN, ePGDetailPosition[0], ePGDetailPosition[1]);
                            break;
                        }
                        default:
                            break;
                    }
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_LEFT: {
                    int focusedId = mFocusManager.findFocus();
                    switch (focusedId) {
                        case R.id.epg_detail_dynamic_linear: {
                            int[] ePGDetailPosition = getEPGDetailPosition();
                            int rawIndex = ePGDetailPosition[0];
                            int colum = ePGDetailPosition[1];
                            LogUtils.d(LogUtils.TAG, "EPGFragment--onKeyDown column=" + colum);
                            // Both column 0 and the no-cell value -1 fall here; focus jumps to the
                            // channel name in the same laid-out row and the saved grid position is
                            // left unchanged.
                            if (colum - 1 < 0) {
                                // change to last preChannel visible channel.
                                View childAt = mChannelLinearLayoutManager.getChildAt(rawIndex);
                                if (childAt != null) {
                                    childAt.requestFocus();
                                }
                                return true;
                            }
                            changeEpgDetailFocus(EPG_DETAIL_DIRECTION_LEFT, ePGDetailPosition[0], ePGDetailPosition[1]);
                            break;
                        }
                    }
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_RIGHT: {
                    int focusedId = mFocusManager.findFocus();
                    switch (focusedId) {
                        case R.id.ll_epg_channel_recycler_item: {
                            // The item tag carries the adapter position; subtracting the window
                            // start gives the grid row, e.g. position 12 in a window starting at
                            // 10 is row 2, and column -1 becomes 0 after changeEpgDetailFocus adds
                            // one.
                            View focus = mFocusManager.findFocusView();
                            Object tag = focus.getTag();
                            if (tag instanceof EPGChannelRecyclerItemTag) {
                                EPGChannelRecyclerItemTag channelItemTag = (EPGChannelRecyclerItemTag) tag;
                                int position = channelItemTag.getPosition();
                                changeEpgDetailFocus(EPG_DETAIL_DIRECTION_RIGHT, position - mMinVisibleRaw, -1);
                            }
                            break;
                        }
                        case R.id.epg_detail_dynamic_linear: {
                            int[] ePGDetailPosition = getEPGDetailPosition();
                            changeEpgDetailFocus(EPG_DETAIL_DIRECTION_RIGHT, ePGDetailPosition[0], ePGDetailPosition[1]);
                            break;
                        }
                    }
                    break;
                }
            }
        }
        return true;
    }


    /**
     * Moves the focus inside the EPG info grid in the given direction
     * and remembers the resulting position.
     *
     * @param direction
     * @param mCurrentFocusInfoDetailRawIndex
     * @param mCurrentFocusInfoDetailColum
     */
    private void changeEpgDetailFocus
    (
            int direction,
            int mCurrentFocusInfoDetailRawIndex,
            int mCurrentFocusInfoDetailColum) {

        LogUtils.d(LogUtils.TAG, "EPGFragment--changeEpgDetailFocus direction=" + direction + " raw=" + mCurrentFocusInfoDetailRawIndex + " column=" + mCurrentFocusInfoDetailColum);
        // Counts the row views currently laid out in the grid; with none there is nothing to focus
        // and the saved position stays as it was.
        int rawChildSize = mEPGGridLayoutManager.getChildCount();
        if (rawChildSize <= 0) {
            return;
        }

        int tmpRawIndex = mCurrentFocusInfoDetailRawIndex;
        int tmpColum = mCurrentFocusInfoDetailColum;
        //1. change raw position firstly.
        switch (direction) {
            case EPG_DETAIL_DIRECTION_UP:
                tmpRawIndex--;
                tmpColum = 0;
                break;
            case EPG_DETAIL_DIRECTION_DOWN:
                tmpRawIndex++;
                tmpColum = 0;
                break;
            case EPG_DETAIL_DIRECTION_LEFT:
                tmpColum--;
                break;
            case EPG_DETAIL_DIRECTION_RIGHT:
                tmpColum++;
                break;
        }

        // Rows are clamped to the laid-out children, so moving up from row 0 or down from the last
        // row keeps the same row.
        if (tmpRawIndex < 0) {
            tmpRawIndex = 0;
        } else if (tmpRawIndex > rawChildSize - 1) {
            tmpRawIndex = rawChildSize - 1;
        }

        // Any negative column is normalised to -1, the "no cell" value also used by the
        // channel-list path.
        if (tmpColum < 0) {
            tmpColum = -1;
        }
        LogUtils.d(LogUtils.TAG, "EPGFragment--changeEpgDetailFocus raw=" + tmpRawIndex + " column=" + tmpColum);
        View childAt = mEPGGridLayoutManager.getChildAt(tmpRawIndex);
        LogUtils.d(LogUtils.TAG, "EPGFragment--onKeyDown childAt=" + childAt);
        boolean findOne = false;
        // The saved position below is written even if this row is not a LinearLayout and nothing
        // was focused.
        if (childAt instanceof LinearLayout) {
            // Scans the row's children for one that is a LinearLayout and focuses it; other
            // children are stepped over, leftwards for LEFT and rightwards otherwise, so with
            // children [other, cell, cell] a DOWN press lands on column 1.
            while (!findOne) {
                LinearLayout epgInfoDetailContainerLayout = (LinearLayout) childAt;
                //2. find the epg item that gets the focus.
                int colIteChildSize = epgInfoDetailContainerLayout.getChildCount();
                // An empty row selects nothing and records column -1.
                if (colIteChildSize <= 0) {
                    tmpColum = -1;
                    findOne = true;
                } else if (tmpColum >= colIteChildSize) {
                    tmpColum = colIteChildSize - 1;
                    findOne = true;
                } else {
                    View childAt1 = epgInfoDetailContainerLayout.getChildAt(tmpColum);
                    LogUtils.d(LogUtils.TAG, "EPGFragment--onKeyDown childAt1=" + childAt1);
                    if (childAt1 instanceof LinearLayout) {
                        // The cell is made focusable and clickable before focus is requested, and
                        // the request itself runs 20 ms later on the view's queue; the loop ends
                        // at once without waiting for the result.
                        childAt1.setFocusable(true);
                        childAt1.setClickable(true);
                        childAt1.postDelayed(new Runnable() {
                            @Override

                            public void run() {
                                boolean focused = childAt1.requestFocus();
                                LogUtils.d(LogUtils.TAG, "EPGFragment--run b=" + focused);
                            }
                        }, 20);
                        findOne = true;
                    } else {
                        switch (direction) {
                            case EPG_DETAIL_DIRECTION_LEFT:
                                tmpColum--;
                                // Stepping left past column 0 ends the search with column -1, so
                                // the next LEFT press moves to the channel name.
                                if (tmpColum < 0) {
                                    findOne = true;
                                    tmpColum = -1;
                                }
                                break;
                            case EPG_DETAIL_DIRECTION_UP:
                            case EPG_DETAIL_DIRECTION_DOWN:
                            case EPG_DETAIL_DIRECTION_RIGHT:
                                tmpColum++;
                                // Stepping right past the last child ends the search clamped to
                                // the last index.
                                if (tmpColum >= colIteChildSize) {
                                    tmpColum = colIteChildSize - 1;
                                    findOne = true;
                                }
                                break;
                        }
                    }
                }
            }
        }
        LogUtils.d(LogUtils.TAG, "EPGFragment--changeEpgDetailFocus raw=" + tmpRawIndex + " column=" + tmpColum);
        // Saves the column where the search ended, whether or not a focus request was made.
        saveEPGDetailPosition(tmpRawIndex, tmpColum);
    }

    private void changePositionByDirection
            (int direction,
             int mCurrentFocusInfoDetailRawIndex,
             int mCurrentFocusInfoDetailColum,
             int rawChildSize) {
        int tmpRawIndex = mCurrentFocusInfoDetailRawIndex;
        int tmpColum = mCurrentFocusInfoDetailColum;
        switch (direction) {
            case EPG_DETAIL_DIRECTION_UP:
                tmpRawIndex--;
                break;
            case EPG_DETAIL_DIRECTION_DOWN:
                tmpRawIndex++;
                break;
            case EPG_DETAIL_DIRECTION_LEFT:
                tmpColum--;
                break;
            case EPG_DETAIL_DIRECTION_RIGHT:
                tmpColum++;
                break;
        }

        if (tmpRawIndex < mMinVisibleRaw) {
            tmpRawIndex = mMinVisibleRaw;
        } else if (tmpRawIndex > mMaxVisibleRaw) {
            tmpRawIndex = mMaxVisibleRaw;
        }

        if (tmpColum < 0) {
            tmpColum = 0;
        } else if (tmpColum >= rawChildSize) {
            tmpColum = rawChildSize - 1;
            if (tmpColum < 0) {
                tmpColum = 0;
            }
        }
        saveEPGDetailPosition(tmpRawIndex, tmpColum);
    }


    /**
     * Writes into the shared array, so a reference earlier returned by getEPGDetailPosition sees
     * the new values.
     */
    private void saveEPGDetailPosition(int pos, int colum) {
        mEpgDetailPosition[0] = pos;
        mEpgDetailPosition[1] = colum;
    }

    private int[] getEPGDetailPosition() {
        return mEpgDetailPosition;
    }

    /**
     * Records the mChannels index range of the current window; only mMinVisibleRaw is read, when
     * DPAD_RIGHT maps an adapter position to a grid row.
     */
    private void setCurrentUsableRawIndex(int min, int max) {
        mMinVisibleRaw = min;
        mMaxVisibleRaw = max;

    }

    /**
     * Reloads every row of the current day for the window starting at firstVisibleItemIndex,
     * pulled back so nine rows still fit.
     */
    public void updateOnlineEPGInfo() {
        LogUtils.d(LogUtils.TAG, "EPGFragment--updateOnlineEPGInfo ");
        parseEPG(mIntCurrentDay, getVisibleChannels(),UPDATE_ALL);
    }


    private void initData() {

        // Writes the date of the EPG clock into the date label.
        showEpgFragment();
        int currentChannelIndex = mIForViewChooser.getCurrentChannelIndex();
        LogUtils.d(LogUtils.TAG, "EPGFragment--initData currentChannelIndex=" + currentChannelIndex);
        // Rebuilds the window starting at the playing channel, then loads its rows for the current
        // day; playback is stopped while the guide is shown and restarted on Back or on a channel
        // click.
        parseEPG(mIntCurrentDay, getVisibleChannels(currentChannelIndex),UPDATE_ALL);
        mIForViewChooser.stopPlay();

    }

    private void initView(View view) {
        initEpg(view);

        initChannel(view);
        initOthers(view);
    }

    private void initOthers(View view) {
        tv_epg_date_container = view.findViewById(R.id.tv_epg_date_container);
        mTvEpgDate = view.findViewById(R.id.tv_epg_date);
        // The date container starts with focus, so the first DOWN press enters the channel list.
        tv_epg_date_container.requestFocus();
        tv_epg_date_container.setOnClickListener(this);
        // The popup reports the chosen day back through changeEPG on this fragment.
        mMyPopupWindow = new MyPopupWindow(mActivity, mIForViewChooser, this);

        mTvEpgTime0 = view.findViewById(R.id.tv_epg_time0);
        mTvEpgTime1 = view.findViewById(R.id.tv_epg_time1);
        mTvEpgTime2 = view.findViewById(R.id.tv_epg_time2);
        mTvEpgTime3 = view.findViewById(R.id.tv_epg_time3);
        // The EPG clock is in milliseconds and the labels take seconds, hence the division by
        // 1000.
        changeTimeLine((int) (mIForViewChooser.getEpgUtcTime()/1000));

    }




    private void initEpg(View view) {

        mEPGRecyclerView = view.findViewById(R.id.rv_epg_info);

        // create linearLayoutManager as recyclerView show direction.
        mEPGGridLayoutManager = new GridLayoutManager(mActivity, 9, GridLayoutManager.HORIZONTAL, false);

        // bind LinearLayoutManager
        mEPGRecyclerView.setLayoutManager(mEPGGridLayoutManager);

        // The adapter receives the visible-channel list and the data map by reference; refilling
        // them in place and notifying it is how new data reaches the grid.
        mEPGInfoRecyclerViewAdapter = new EPGInfoRecyclerViewAdapter(mIForViewChooser,mDataHolder,mActivity, mAllVisibleChannels, mMapVisibleChannelData, this);

        mEPGRecyclerView.setAdapter(mEPGInfoRecyclerViewAdapter);

        mEPGRecyclerView.addItemDecoration(new SpacesItemDecoration(1, 1, Color.DKGRAY));

        // Each scroll state change recomputes the time labels and may start a cache load.
        mEPGRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int baseline = mEPGRecyclerView.getBaseline();

                LogUtils.d(LogUtils.TAG, "EPGFragment--onScrollStateChanged  baseline=" + baseline);
                handleRecyclerScrollEvent();
            }


        });
    }


    private void handleRecyclerScrollEvent
            () {
        // The first row's visible rectangle has a left edge equal to how many pixels have scrolled
        // off the left side of the grid.
        List<LinearLayout> all = mEPGInfoRecyclerViewAdapter.getAllVisibleChannelContainer();
        int size = all.size();
        LogUtils.d(LogUtils.TAG, "EPGFragment--handleRecyclerScrollEvent size=" + size);
        if (size == 0) {
            return;
        }
        Rect bounds = new Rect();
        all.get(0).getLocalVisibleRect(bounds);
        int left = bounds.left;
        LogUtils.d(LogUtils.TAG, "EPGFragment--handleRecyclerScrollEvent left=" + left);
        // Pixels are turned into minutes; for example, a left edge of 600 px at 5 px per minute
        // would mean the view starts 120 minutes after the grid start.
        double intervalMinutes = (double) left / Constant.EPG_INFO_CHANNEL_LENGTH_OF_PER_MINUTE;
        LogUtils.d(LogUtils.TAG, "EPGFragment--handleRecyclerScrollEvent intervalMinutes=" + intervalMinutes +" mLatestStandardTime="+mLatestStandardTime);
        int refreshStartTime = 0; // in sec.
        // Day 0 is measured from the EPG clock; other days are measured from mLatestStandardTime,
        // the start set by the last full load.
        if (mCurrentDisplayDay == 0) {
            refreshStartTime = (int) (mIForViewChooser.getEpgUtcTime() / 1000 + intervalMinutes * 60);
        } else { // time reference: mLatestStandardTime.
            refreshStartTime = (int) (mLatestStandardTime + intervalMinutes * 60);
        }

        // i is now the time at the right edge of the screen, two hours after the left edge.
        int i = refreshStartTime + TOTAL_CAN_SEE_TIME_IN_SEC; // in sec..
        int maxTime = TimeUtil.getMaxTime(mIForViewChooser.getEpgUtcTime(), mCurrentDisplayDay);
        LogUtils.d(LogUtils.TAG, "EPGFragment--handleRecyclerScrollEvent maxTime=" + maxTime + " i=" + i);
        // The labels are updated before any early return, so they follow every scroll even when
        // nothing is loaded.
        changeTimeLine(refreshStartTime);
        // When the right edge of the screen lies past the end of the day, no load starts.
        if (i > maxTime) {
            return; // beyond the end of the day, do nothing.
        }
        // Seconds of the day still unloaded; zero or less means the whole day is already in the
        // rows.
        int intervalTime = maxTime - mAlreadyLoadTime;
        LogUtils.d(LogUtils.TAG, "EPGFragment--handleRecyclerScrollEvent maxTime=" + maxTime +" mAlreadyLoadTime="+mAlreadyLoadTime+ " intervalTime=" + intervalTime);
        if (intervalTime <= 0) {
            return; // have load all;
        }
        // Loads only once the left edge comes within two hours of the loaded end: with rows loaded
        // to S+14400, a left edge of S+3600 is below S+7200 and returns, while S+7300 goes on.
        i = mAlreadyLoadTime - TOTAL_CAN_SEE_TIME_IN_SEC;
        LogUtils.d(LogUtils.TAG, "EPGFragment--handleRecyclerScrollEvent refreshStartTime=" + refreshStartTime+ " i="+i);
        if (refreshStartTime < i) {
            return; // cache data can cover this space.
        }

        // Skips while an earlier load is still building rows; the next scroll event will check
        // again.
        boolean mDataCreateFinish = mEPGInfoRecyclerViewAdapter.getIfDataCreateFinish();
        if (mDataCreateFinish == false) {
            return;
        }

        // Extends by four hours, capped at the end of the day: with three hours left
        // mAlreadyLoadTime becomes maxTime, otherwise it grows by 14400.
        if (intervalTime < DEFAULT_CACHE_TIME_IN_SEC) {
            mAlreadyLoadTime = maxTime;
        } else {
            mAlreadyLoadTime += DEFAULT_CACHE_TIME_IN_SEC;
        }
        // Cache mode: each row is queried from its own last end time, taken from the adapter's
        // list, up to the new mAlreadyLoadTime.
        MyAsyncTask myAsyncTask = new MyAsyncTask();
        List<Map<String, Object>> latestEndTimeList = mEPGInfoRecyclerViewAdapter.getAllLatestEndTime();
        myAsyncTask.setParams(latestEndTimeList, mAllVisibleChannels);
        myAsyncTask.execute();

    }

    private void initChannel(View view) {
        mChannelRecyclerView = view.findViewById(R.id.rv_epg_channel_names);

        // create linearLayoutManager as recyclerView show direction.
        mChannelLinearLayoutManager = new MyLinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);

        // bind LinearLayoutManager
        mChannelRecyclerView.setLayoutManager(mChannelLinearLayoutManager);
        int channelIndex = mIForViewChooser.getCurrentChannelIndex();
        // getChannels also builds the window around the playing channel, which sets
        // firstVisibleItemIndex for the scroll at the end of this method.
        cubeEPGChannelRecyclerViewAdapter = new EPGChannelRecyclerViewAdapter(mActivity, getChannels(channelIndex), this);

        mChannelRecyclerView.setAdapter(cubeEPGChannelRecyclerViewAdapter);
        // Keeps up to 100 off-screen channel views without rebinding.
        mChannelRecyclerView.setItemViewCacheSize(100);


        LogUtils.d(LogUtils.TAG, "mActivity--testRecyclerView Constant.ITEM_DECORATION_TOP_BOTTOM=1");
        mChannelRecyclerView.addItemDecoration(new SpacesItemDecoration(1, 1, Color.DKGRAY));

        // Touches on the channel list feed onTouch, which treats a long enough drag as a swipe and
        // realigns the grid.
        mChannelRecyclerView.setOnTouchListener(this);

        // Puts the window's first channel at the top of the list so names and grid rows line up.
        mChannelLinearLayoutManager.scrollToPositionWithOffset(firstVisibleItemIndex, 0);

    }


    private void getVisibleFirstItemPosition() {
        // May be RecyclerView.NO_POSITION (-1) when nothing is laid out;
        // changeEpgDetailByLeftVisibleChannel checks for it.
        firstVisibleItemIndex = mChannelLinearLayoutManager.findFirstVisibleItemPosition();
        LogUtils.d(LogUtils.TAG, "EPGFragment--getVisibleFirstItemPosition firstVisibleItemIndex=" + firstVisibleItemIndex);
        currentChannelItemIndex = firstVisibleItemIndex;
    }

    /**
     * Fills mAllVisibleChannels with up to nine consecutive channels starting at index and records
     * the window start in firstVisibleItemIndex.
     */
    private List<Map<String, Object>> getVisibleChannels(int index) {
        LogUtils.d(LogUtils.TAG, "EPGFragment--getVisibleSevenChannels firstVisibleItemIndex=" + firstVisibleItemIndex + " firstIndex=" + index);
        firstVisibleItemIndex = index;
        int size = mChannels.size();

        // With no channels the list is returned as it stands and firstVisibleItemIndex still takes
        // the requested index.
        if (size <= 0) {
            return mAllVisibleChannels;
        }
        mAllVisibleChannels.clear();


        if (size >= 9) { // enough, 9 channels at least.

            boolean enough = false;
            int startIndex = firstVisibleItemIndex;
            int endIndex = startIndex + 9 - 1;
            // The nine channels from startIndex fit inside the list.
            if (endIndex < size) {
                enough = true;
            }

            if (enough) {
                for (int i = startIndex; i <= endIndex; i++) {
                    Map<String, Object> map = mChannels.get(i);
                    mAllVisibleChannels.add(map);
                }
                setCurrentUsableRawIndex(startIndex, endIndex);
            } else {
                // Too close to the end: the last nine channels are taken instead, e.g. with 20
                // channels and index 15 the window becomes 11 to 19 and firstVisibleItemIndex
                // becomes 11.
                int start = size - 9;
                for (int i = start; i < size; i++) {
                    Map<String, Object> map = mChannels.get(i);
                    mAllVisibleChannels.add(map);
                }
                int lastStartIndex = size - 9;
                firstVisibleItemIndex = lastStartIndex;
                setCurrentUsableRawIndex(lastStartIndex, endIndex);
            }
        } else { //  fewer channels than rows, show all of them.
            // Fewer than nine channels: all of them are shown and the window starts at 0.
            mAllVisibleChannels.addAll(mChannels);
            int firstIndex = 0;
            firstVisibleItemIndex = firstIndex;
            setCurrentUsableRawIndex(firstIndex, size - 1);
        }
        return mAllVisibleChannels;
    }


    /**
     * Uses the current firstVisibleItemIndex. Near the end it is pulled back so the 9 rows end at
     * the last channel, as getVisibleChannels(int) does.
     */
    private List<Map<String, Object>> getVisibleChannels() {
        LogUtils.d(LogUtils.TAG, "EPGFragment--getVisibleSevenChannels firstVisibleItemIndex=" + firstVisibleItemIndex);
        int size = mChannels.size();
        if (size <= 0) {
            return mAllVisibleChannels;
        }
        mAllVisibleChannels.clear();
        if (size >= 9) { // enough, 9 channels at least.
            // Pulls the start back so nine rows still fit: with 20 channels a start of 15 becomes
            // 11.
            firstVisibleItemIndex = Math.min(firstVisibleItemIndex, size - 9);
            for (int i = 0; i < 9; i++) {
                Map<String, Object> map = mChannels.get(firstVisibleItemIndex + i);
                mAllVisibleChannels.add(map);
            }
            setCurrentUsableRawIndex(firstVisibleItemIndex, firstVisibleItemIndex + 9 - 1);
        } else { //  fewer channels than rows, show all of them.
            // Fewer than nine channels: every channel is shown.
            mAllVisibleChannels.addAll(mChannels);

            setCurrentUsableRawIndex(firstVisibleItemIndex, size - 1);
        }
        return mAllVisibleChannels;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        LogUtils.d(LogUtils.TAG, "EPGFragment--onClick v=" + v);
        Object tag = v.getTag();
        switch (id) {
            case R.id.epg_detail_dynamic_linear: {
                // A second click on the cell already recorded by handleWeekSelectedBg does
                // nothing, not even open the dialog.
                if (handleWeekSelectedBg(v)) {
                    return;
                }
                EpgInfoTagWrap dataHolder = (EpgInfoTagWrap) tag;
                LogUtils.d(LogUtils.TAG, "EPGFragment--onClick preEgpView=" + preEgpView + " v=" + v);
                // Moves the blue highlight from the previously clicked cell to this one.
                if (preEgpView == null || preEgpView != v) {

                    if (preEgpView != null)
                        preEgpView.setBackgroundColor(0);

                    if (v != null) {
                        preEgpView = v;
                        v.setBackgroundColor(Color.parseColor("#ff1e91fe"));
                    }
                }
                // The clicked cell's tag carries the event data shown in the detail dialog.
                mViewShowChooser.showEPGDetailDialog(dataHolder);
                break;
            }
            case R.id.tv_epg_date_container: {
                // Opens the day picker anchored at the date text; its choice comes back through
                // changeEPG.
                mMyPopupWindow.show(mTvEpgDate);
                break;
            }
            case R.id.ll_epg_channel_recycler_item: {

                LogUtils.d(LogUtils.TAG, "EPGNewFragment--onClick EPGChannelRecyclerItemTag");
                v.refreshDrawableState();
                // Starts the channel only when the view carries a channel tag; the guide is hidden
                // either way.
                if (tag instanceof EPGChannelRecyclerItemTag) {
                    EPGChannelRecyclerItemTag channelItemTag = (EPGChannelRecyclerItemTag) tag;
                    int channelIndex = channelItemTag.getChannelIndex();
                    LogUtils.d(LogUtils.TAG, "EPGFragment--onClick EPGChannelRecyclerItemTag channelIndex=" + channelIndex);
                    mIForViewChooser.startPlay(channelIndex);

                }
                mViewShowChooser.hideEPGFragment();
                break;
            }
            default:
                break;
        }
    }

    private void handleEPGWithDay(View view, int parseHowDay) {

        view.getId();
        int singleChannelUpdateIndex = UPDATE_ALL;
        parseEPG(parseHowDay, mAllVisibleChannels,singleChannelUpdateIndex);

    }


    /*****
     * Remembers the selected view and clears the background of the previous one.
     * @param view
     * @return true if the view is already selected.
     */

    private boolean handleWeekSelectedBg(View view) {
        view.getId();
        // Returns true only when the same view is clicked twice in a row; otherwise the old view's
        // background is reset and this view becomes the remembered one.
        if (view == preSelectedBgView) {
            LogUtils.d(LogUtils.TAG, "EPGFragment--handleWeekSelectedBg return true");
            return true;
        }

        if (preSelectedBgView != null) {
            preSelectedBgView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }

        preSelectedBgView = view;
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        int action = event.getAction();
        LogUtils.d(LogUtils.TAG, "EPGFragment--onTouch action=" + action);
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                mPreX = event.getX();
                mPreY = event.getY();
                break;
            }
            case MotionEvent.ACTION_UP: {

                float x = event.getX();
                float y = event.getY();
                float max = Math.max(Math.abs(x - mPreX), Math.abs(y - mPreY));
                LogUtils.d(LogUtils.TAG, "EPGFragment--onTouch max=" + max);
                if (max > 50 && (v.getId() == mChannelRecyclerView.getId())) {
                    changeEpgDetailByLeftVisibleChannel();
                    // Consumes the release of a swipe; other events return false so the list keeps
                    // its own scrolling and click handling.
                    return true;
                }
                break;
            }
        }
        return false;
    }

    /**
     * Realigns the grid with the channel list after it has moved: reads the first visible channel,
     * scrolls to it and reloads rows for the window starting there.
     */
    private void changeEpgDetailByLeftVisibleChannel() {
        LogUtils.d(LogUtils.TAG, "EPGFragment--changeEpgDetailByLeftVisibleChannel ");
        getVisibleFirstItemPosition();
        if (firstVisibleItemIndex != -1) {
            mChannelRecyclerView.smoothScrollToPosition(firstVisibleItemIndex);
            parseEPG(mIntCurrentDay, getVisibleChannels(),UPDATE_ALL);
        }
    }


    private void moveChannelList(int direction) {
        int channelSize = mIForViewChooser.getChannelSize();
        if (channelSize <= 0) {
            return;
        }
        int startIndex = currentChannelItemIndex + direction;
        currentChannelItemIndex = startIndex;

        if (direction < 0) {
            if (startIndex < 0) {
                currentChannelItemIndex = 0;
            }
        } else {
            int maxStartIndex = channelSize - 7;
            if (startIndex > maxStartIndex) {
                currentChannelItemIndex = maxStartIndex;
            }
        }
        LogUtils.d(LogUtils.TAG, "EPGFragment--moveChannelList currentChannelItemIndex=" + currentChannelItemIndex);
        mChannelLinearLayoutManager.scrollToPositionWithOffset(currentChannelItemIndex, 0);
        mChannelLinearLayoutManager.setStackFromEnd(true);
    }

    private String getData() {
        return "August 13";
    }

    private WEEK getCurrentWeekDay() {
        return WEEK.MONDAY;
    }

    /**
     * Labels the four time marks at 0, 30, 60 and 90 minutes after the given start in seconds,
     * formatted in 24-hour style for the current locale.
     */
    private void changeTimeLine(int refreshStartTime) {
        Locale currentLocale = LocaleUtils.getCurrentLocale(mActivity);
        String time0 = TimeUtil.getEventStartEndTime24(refreshStartTime, currentLocale);
        String time1 = TimeUtil.getEventStartEndTime24(refreshStartTime + 1800, currentLocale);
        String time2 = TimeUtil.getEventStartEndTime24(refreshStartTime + 3600, currentLocale);
        String time3 = TimeUtil.getEventStartEndTime24(refreshStartTime + 5400, currentLocale);

        mTvEpgTime0.setText(time0);
        mTvEpgTime1.setText(time1);
        mTvEpgTime2.setText(time2);
        mTvEpgTime3.setText(time3);

    }

    /**
     * Starts a full reload of the given day for the given channels; the grid is first scrolled
     * back to its start so the scroll offset matches the new time reference.
     */
    private void parseEPG(int day, List<Map<String, Object>> mCurrentChannels,int singleChannelUpdateIndex) {

        TimeZone tz = TimeZone.getDefault();
        int rawOffset = tz.getRawOffset();
        LogUtils.d(LogUtils.TAG, "EPGFragment--parseEPG rawOffset=" + rawOffset);

        mEPGGridLayoutManager.scrollToPositionWithOffset(0, 0);
        // mCurrentDisplayDay is set even when a check below returns early, so scroll handling uses
        // the new day regardless.
        mCurrentDisplayDay = day;
        int channelSize = mIForViewChooser.getChannelSize();
        LogUtils.d(LogUtils.TAG, "EPGFragment--parseEPG day=" + day + " size=" + mCurrentChannels.size() + " channelSize=" + channelSize);
        if (channelSize <= 0) {
            return;
        }
        int visibleChannelCount = mCurrentChannels.size();
        if (visibleChannelCount <= 0) {
            return;
        }

        // While a load is in progress the request is dropped, not queued.
        boolean mDataCreateFinish = mEPGInfoRecyclerViewAdapter.getIfDataCreateFinish();
        if (mDataCreateFinish == false) {
            return;
        }
        MyAsyncTask myAsyncTask = new MyAsyncTask();
        myAsyncTask.setParams(day, mCurrentChannels,singleChannelUpdateIndex);
        myAsyncTask.execute();
    }

    /**
     * Runs on the main thread from onPostExecute to append cache-mode results to the existing row
     * views.
     */
    private void increaseDataIntoCurrentContainer(Map<String, List<Map<String, Object>>> currentVisibleChannelData) {

        List<LinearLayout> all = mEPGInfoRecyclerViewAdapter.getAllVisibleChannelContainer();
        int size = all.size();
        if (size <= 0) {
            return;
        }

        // One entry per row: the row position selects the container and the data key "" + position
        // written by the cache task.
        List<Map<String, Object>> allLatestEndTime = mEPGInfoRecyclerViewAdapter.getAllLatestEndTime();
        int size1 = allLatestEndTime.size();
        if (size1 <= 0) {
            return;
        }
        LogUtils.d(LogUtils.TAG, "EPGFragment--increaseDataIntoCurrentContainer size1=" + size1);
        // New end times go to a fresh list that replaces the adapter's list only after every row
        // is done, so the loop reads the old values throughout.
        List<Map<String, Object>> localAllLatestEndTime = new ArrayList<>();
        for (int i = 0; i < size1; i++) {

            LogUtils.d(LogUtils.TAG, "EPGFragment--increaseDataIntoCurrentContainer allLatestEndTime.size()=" + allLatestEndTime.size());
            Map<String, Object> latestEndTimeMap = allLatestEndTime.get(i);
            int postion = (int) latestEndTimeMap.get("map_end_time_position");
            int latestEndTimeOfThisPosition = (int) latestEndTimeMap.get("map_end_time");
            LinearLayout linearLayout = all.get(postion);
            increaseViewWithLayout(latestEndTimeOfThisPosition, localAllLatestEndTime, postion, linearLayout, currentVisibleChannelData.get("" + postion));
        }

        // Marks data creation finished, which lets the next scroll or reload start a load.
        mEPGInfoRecyclerViewAdapter.setDataCreateFinish();
        allLatestEndTime.clear();
        allLatestEndTime.addAll(localAllLatestEndTime);

    }

    /*****
     * . Set EPG info into created OriginLayout..
     * @param latestEndTimeOfThisPosition : every raw latest EndTime time
     * @param outputNewEndTimeList        : receives the new end times, used when moving to the next screen.
     * @param linearLayoutPostion         : position
     * @param linearLayout                : linear layout.
     * @param mapList                     : epg items of this channel.
     */
    private void increaseViewWithLayout
    (
            int latestEndTimeOfThisPosition,
            List<Map<String, Object>> outputNewEndTimeList,
            int linearLayoutPostion,
            LinearLayout linearLayout,
            List<Map<String, Object>> mapList) {

        LogUtils.d(LogUtils.TAG, "EPGFragment--increaseViewWithLayout ");
        // The row position indexes mAllVisibleChannels, whose channel index is stored in the row's
        // tag.
        Map<String, Object> stringObjectMap = mAllVisibleChannels.get(linearLayoutPostion);
        int channelIndex = (int) stringObjectMap.get("item_epg_channel_index");
        String channelName = (String) stringObjectMap.get(EPGFragment.ITEM_EPG_CHANNEL_NAME);
        int mLastEndTime = latestEndTimeOfThisPosition;
        int mReferStartTime = mLastEndTime;
        // bind tag.
        EPGContainerTagWrap epgContainerTagWrap = new EPGContainerTagWrap();
        epgContainerTagWrap.setChannelIndex(channelIndex);

        linearLayout.setTag(epgContainerTagWrap);

        LogUtils.d(LogUtils.TAG, "EPGFragment--increaseViewWithLayout mapList=" + mapList);
        // With no data for this row only the tag is set: no view is added and no end time is
        // stored, so the row is left out of the next cache load's list.
        if (mapList == null) {
            return;
        }
        int singleChannelEPGInfoCount = mapList.size();
        LogUtils.d(LogUtils.TAG, "AlldoCubeEPGInfoRecyclerViewAdapter--onBindViewHolder size=" + singleChannelEPGInfoCount);
        int standardEndTime = mAlreadyLoadTime;

        // No events: a single empty filler from the row's last end to mAlreadyLoadTime, and that
        // time becomes the row's end; e.g. last end S+14400 and loaded end S+28800 give a filler
        // 14400 seconds wide.
        if (singleChannelEPGInfoCount == 0) {
            int width = (int) (Constant.EPG_INFO_CHANNEL_LENGTH_OF_PER_SEC * (mAlreadyLoadTime - mLastEndTime));
            EPGInfoRecyclerViewAdapter.addViewIntoLayout(mDataHolder,mActivity,this,null,null,linearLayout, width, true);
            storeTotalEndTime(outputNewEndTimeList, linearLayoutPostion, standardEndTime);
        } else {

            int index = 0;
            int preViewEndTime = mReferStartTime;
            int startTime;
            int endTime;
            for (index = 0; index < singleChannelEPGInfoCount; index++) {

                Map<String, Object> map = mapList.get(index);

                float interval = (Float) map.get(ITEM_EPG_EVENT_INTERVAL);
                startTime = (Integer) map.get(ITEM_EPG_EVENT_START_TIME_SEC);
                endTime = (Integer) map.get(ITEM_EPG_EVENT_END_TIME_SEC);

                // The last event's end becomes the row's new end time, where the next cache load
                // for this row will start.
                if (index == singleChannelEPGInfoCount - 1) {
                    storeTotalEndTime(outputNewEndTimeList, linearLayoutPostion, endTime);
                }


                // A gap before the event: a short event is merged with the gap into one filler;
                // otherwise a filler covers the gap and a titled cell follows, e.g. previous end
                // 1000, start 1600, 30 minutes long gives a 600-second filler and a 30-minute
                // cell.
                if (startTime > preViewEndTime) {

                    if (interval <= MAX_IGNORE_MINUTES) {
                        int width = (int) (Constant.EPG_INFO_CHANNEL_LENGTH_OF_PER_SEC * ((startTime - preViewEndTime) + interval * 60));
                        EPGInfoRecyclerViewAdapter.addViewIntoLayout(mDataHolder,mActivity,this,null,null,linearLayout, width, true);
                    } else {
                        int width = (int) (Constant.EPG_INFO_CHANNEL_LENGTH_OF_PER_SEC * (startTime - preViewEndTime));
                        EPGInfoRecyclerViewAdapter.addViewIntoLayout(mDataHolder,mActivity,this,null,null,linearLayout, width, true);
                        width = (int) (Constant.EPG_INFO_CHANNEL_LENGTH_OF_PER_MINUTE * interval);

                        EPGInfoRecyclerViewAdapter.addViewIntoLayout(mDataHolder,mActivity,this,map,channelName,linearLayout, width, false);

                    }
                } else {

                    // No gap, the event starting at or before the previous end: a short event
                    // becomes a filler, a longer one a titled cell as wide as its length.
                    if (interval <= MAX_IGNORE_MINUTES) {

                        int width = (int) (Constant.EPG_INFO_CHANNEL_LENGTH_OF_PER_SEC * ((startTime - preViewEndTime) + interval * 60));
                        EPGInfoRecyclerViewAdapter.addViewIntoLayout(mDataHolder,mActivity,this,null,null,linearLayout, width, true);
                    } else {
                        int width = (int) (Constant.EPG_INFO_CHANNEL_LENGTH_OF_PER_MINUTE * interval);
                        EPGInfoRecyclerViewAdapter.addViewIntoLayout(mDataHolder,mActivity,this,map, channelName, linearLayout, width, false);
                    }
                }
                // The next gap is measured from this event's end.
                preViewEndTime = endTime;
            }
        }
    }

    /***********
     * Store total endTime, and will be used when move next screen.
     * Get end time from cursor data.
     * @param outputNewEndTimeList
     * @param linearLayoutPostion
     * @param endTime
     */
    private void storeTotalEndTime
    (
            List<Map<String, Object>> outputNewEndTimeList,
            int linearLayoutPostion,
            int endTime) {
        // Keys read back by increaseDataIntoCurrentContainer and by MyAsyncTask in cache mode.
        Map<String, Object> endTimeMaps = new HashMap<>();
        endTimeMaps.put("map_end_time_position", linearLayoutPostion);
        endTimeMaps.put("map_end_time", endTime);
        outputNewEndTimeList.add(endTimeMaps);
    }

    private void test(LinearLayout linearLayout) {
        // test on view....
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(100, Constant.EPG_INFO_PANEL_ITEM_HEIGHT);
        TextView textView = new TextView(mActivity);
        textView.setLayoutParams(layoutParams1);
        textView.setGravity(Gravity.CENTER);

        int startTime = 7;
        textView.setText(startTime++ + "");
        textView.setBackground(new ColorDrawable(Color.parseColor("#8f155683")));
        linearLayout.addView(textView);
    }


    private void upateEndTime(List<Map<String, Object>> newOne) {
        List<Map<String, Object>> allLatestEndTime = mEPGInfoRecyclerViewAdapter.getAllLatestEndTime();
        allLatestEndTime.clear();
        allLatestEndTime.addAll(newOne);
    }


    private List<Map<String, Object>> handleCursor
            (int startTime,
             int endTime,
             int mChannelIndex,
             boolean forCache) {

        // mMaxEndTime comes from the last getEndTime call, made by a full load, so queries never
        // reach past the end of that load's day.
        if (endTime > mMaxEndTime) {
            endTime = mMaxEndTime;
        }
        // In debug mode canned data for the channel is returned and the time range is ignored.
        if (Tester.isDebugMode()) {
            return Tester.getEPGInfo(mActivity, mChannelIndex);
        }
        // The channel bundle supplies the service id and transport stream id that select its
        // events.
        Bundle channelInfo = mIForViewChooser.getChannelInfo(mChannelIndex);
        int db_id = channelInfo.getInt("ServiceId");
        int i_ts_id = channelInfo.getInt("ts_id");
        int i = (int) ((System.currentTimeMillis() - mIForViewChooser.getEpgUtcTime()) / 1000);

        // Selects events overlapping the window, ending after startTime and starting at or before
        // endTime, sorted by start so the layout loop sees them in time order.
        Cursor mCursor = mActivity.getContentResolver()
                .query(DVBClient.TABLE_EVENT, null, "db_srv_id" + "=" + db_id
                                        + " and db_ts_id" + "=" + i_ts_id
                                         + " and end>" + startTime
                                        + " and start<=" + endTime,
                                null, "start ASC");

        List<Map<String, Object>> epgInfo = getDataFromCursor(mCursor, startTime, endTime, forCache);
        int size = epgInfo.size();
        LogUtils.d(LogUtils.TAG, "EPGFragment--handleCursor startTime=" + startTime
                + " endTime=" + endTime
                + " channelIndex=" + mChannelIndex
                + " db_id=" + db_id
                + " i_ts_id=" + i_ts_id
                + " size=" + size);

        return epgInfo;
    }

    private boolean LoadingAll = false;
    private int mMaxEndTime;

    /**
     * Returns startTime plus four hours, capped at the end of the day, unless LoadingAll asks for
     * the whole day; e.g. if the day ended at S+10000, a start of S gives S+10000. It also stores
     * that day end in mMaxEndTime.
     */
    public int getEndTime(int startTime, int day) {
        int endTime = 0;
        mMaxEndTime = TimeUtil.getMaxTime(mIForViewChooser.getEpgUtcTime(), day);
        if (LoadingAll) {
            endTime = mMaxEndTime;
        } else {
            endTime = startTime + DEFAULT_CACHE_TIME_IN_SEC;
        }

        LogUtils.d(LogUtils.TAG, "EPGFragment--getEndTime startTime=" + startTime + " day=" + day);
        LogUtils.d(LogUtils.TAG, "EPGFragment--getEndTime mMaxEndTime=" + mMaxEndTime);
        if (endTime > mMaxEndTime) {
            endTime = mMaxEndTime;
        }

        LogUtils.d(LogUtils.TAG, "EPGFragment--getEndTime endTime=" + endTime + " mMaxEndTime=" + mMaxEndTime);
        return endTime;
    }

    /**
     * Works in two modes chosen by which setParams is called: a full load of whole rows for a day,
     * or a cache load that extends existing rows; both mark the adapter busy until results are
     * built.
     */
    private class MyAsyncTask extends AsyncTask<Void, Void, Map<String, List<Map<String, Object>>>> {

        private int mDay;
        private List<Map<String, Object>> mListVisibleChannels;
        private int mStandardStartTime;
        private int singleChannelUpdateIndex = UPDATE_ALL;
        List<Map<String, Object>> startTimeList;
        boolean isForCache = false;

        /**
         * Full mode copies the channel list so later refills of mAllVisibleChannels do not change
         * the set this task queries.
         */
        public void setParams(int day, List<Map<String, Object>> currentChannels, int singleChannelUpdateIndex) {

            this.mListVisibleChannels = new ArrayList<>(currentChannels);
            this.mDay = day;
            this.singleChannelUpdateIndex = singleChannelUpdateIndex;
            mEPGInfoRecyclerViewAdapter.setDataCreateStart();
            isForCache = false;
        }

        /**
         * Cache mode keeps the adapter's live end-time list and the shared channel list by
         * reference.
         */
        public void setParams(List<Map<String, Object>> startTimeList, List<Map<String, Object>> currentChannels ) {
            this.startTimeList = startTimeList;
            this.mListVisibleChannels = currentChannels;
            mEPGInfoRecyclerViewAdapter.setDataCreateStart();
            isForCache = true;
        }

        @Override
        protected Map<String, List<Map<String, Object>>> doInBackground(Void... params) {
            if (isForCache == false) {
                Map<String, List<Map<String, Object>>> results = new HashMap<>();
                // The day's start time fixes the grid origin; mLatestStandardTime and
                // mAlreadyLoadTime are set here, on the background thread, before any row is
                // queried.
                mStandardStartTime = TimeUtil.getStandardStartTime(mIForViewChooser.getEpgUtcTime(), mDay);
                mLatestStandardTime = mStandardStartTime; // to mgr scrooll event.
                LogUtils.d(LogUtils.TAG, "MyAsyncTask--doInBackground mLatestStandardTime=" + mLatestStandardTime + " mStandardStartTime=" + mStandardStartTime);
                mAlreadyLoadTime = mStandardStartTime + DEFAULT_CACHE_TIME_IN_SEC;
                // Label changes are posted to the handler because views cannot be changed from the
                // background thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        changeTimeLine(mStandardStartTime);
                    }
                });

                // Also refreshes mMaxEndTime, which handleCursor and getDataFromCursor clamp
                // against.
                int endTime = getEndTime(mStandardStartTime, mDay);
                int visibleChannelSize = mListVisibleChannels.size();
                LogUtils.d(LogUtils.TAG, "MyAsyncTask--doInBackground mStartTime=" + mStandardStartTime
                        + " endTime=" + endTime
                        + " visibleChannelSize=" + visibleChannelSize);

                for (int i = 0; i < visibleChannelSize; i++) {

                    int channelIndex = (int) mListVisibleChannels.get(i).get(ITEM_EPG_CHANNEL_INDEX);

                    List<Map<String, Object>> list = handleCursor(mStandardStartTime, endTime,
                            channelIndex, isForCache);

                    LogUtils.d(LogUtils.TAG, "MyAsyncTask--doInBackground list.size()=" + list.size());

                    // Results are keyed by channel index, the key the grid adapter reads from
                    // mMapVisibleChannelData.
                    String key = "CHANNEL"+channelIndex;
                    LogUtils.d(LogUtils.TAG, "MyAsycnTask--doInBackground key=" + key);
                    results.put(key, list);
                }
                LogUtils.d(LogUtils.TAG, "MyAsyncTask--doInBackground visibleChannelSize=" + visibleChannelSize+" results="+results.size());
                return results;
            } else {
                LogUtils.d(LogUtils.TAG, "LoadCacheAsyncTask--doInBackground ");
                int listChannelSize = startTimeList.size();
                // An empty end-time list or any exception while querying returns null, and
                // onPostExecute then adds nothing.
                if (listChannelSize <= 0) {
                    return null;
                }

                Map<String, List<Map<String, Object>>> result = new HashMap<>();
                try {
                    for (int i = 0; i < listChannelSize; i++) {
                        Map<String, Object> latestEndTimeMap = startTimeList.get(i);
                        int postion = (int) latestEndTimeMap.get("map_end_time_position");
                        int latestEndTimeOfThisPosition = (int) latestEndTimeMap.get("map_end_time");

                        int channelIndex = (int) mListVisibleChannels.get(postion).get(ITEM_EPG_CHANNEL_INDEX);

                        // Each row is queried from its own last end to the new mAlreadyLoadTime,
                        // so rows that ended at different times each continue from their own
                        // point.
                        List<Map<String, Object>> mapList = handleCursor(latestEndTimeOfThisPosition, mAlreadyLoadTime, channelIndex, isForCache);

                        LogUtils.d(LogUtils.TAG, "LoadCacheAsyncTask--doInBackground mapList.size()=" + mapList.size());
                        result.put("" + postion, mapList);
                    }
                } catch (Exception e) {
                    return null;
                }

                return result;
            }
        }

        @Override
        protected void onPostExecute(Map<String, List<Map<String, Object>>> map) {

            if (isForCache == false) {
                LogUtils.d(LogUtils.TAG, "MyAsyncTask--onPostExecute map.size=" + map.size());
                // The shared map is replaced in place so the adapter's reference stays valid, then
                // the adapter rebuilds all rows from the day start.
                mMapVisibleChannelData.clear();
                mMapVisibleChannelData.putAll(map);

                mEPGInfoRecyclerViewAdapter.updateData(mStandardStartTime,
                        mListVisibleChannels,
                        mMapVisibleChannelData,
                        mDay);

                mEPGInfoRecyclerViewAdapter.notifyDataSetChanged();
            } else {
                if (map == null) {
                    return;
                }
                // Cache results are appended to the existing row views instead of rebuilding the
                // grid.
                increaseDataIntoCurrentContainer(map);
            }
        }
    }

    private class LoadCacheAsyncTask extends AsyncTask<Void, Void, Map<String, List<Map<String, Object>>>> {
        List<Map<String, Object>> startTimeList;
        private List<Map<String, Object>> mListVisibleChannels;

        public LoadCacheAsyncTask setParams(List<Map<String, Object>> startTimeList, List<Map<String, Object>> currentChannels) {
            LogUtils.d(LogUtils.TAG, "LoadCacheAsyncTask--setParams ");
            this.startTimeList = startTimeList;
            LogUtils.d(LogUtils.TAG, "LoadCacheAsyncTask--setParams startTimeList.size()=" + startTimeList.size());
            this.mListVisibleChannels = currentChannels;
            mEPGInfoRecyclerViewAdapter.setDataCreateStart();
            return this;

        }

        @Override
        protected Map<String, List<Map<String, Object>>> doInBackground(Void... params) {
            LogUtils.d(LogUtils.TAG, "LoadCacheAsyncTask--doInBackground ");
            int listChannelSize = startTimeList.size();
            if (listChannelSize <= 0) {
                return null;
            }

            Map<String, List<Map<String, Object>>> result = new HashMap<>();
            try {
                for (int i = 0; i < listChannelSize; i++) {
                    Map<String, Object> latestEndTimeMap = startTimeList.get(i);
                    int postion = (int) latestEndTimeMap.get("map_end_time_position");
                    int latestEndTimeOfThisPosition = (int) latestEndTimeMap.get("map_end_time");

                    int channelIndex = (int) mListVisibleChannels.get(postion).get(ITEM_EPG_CHANNEL_INDEX);

                    List<Map<String, Object>> mapList = handleCursor(latestEndTimeOfThisPosition, mAlreadyLoadTime, channelIndex, true);

                    LogUtils.d(LogUtils.TAG, "LoadCacheAsyncTask--doInBackground mapList.size()=" + mapList.size());
                    result.put("" + postion, mapList);
                }
            } catch (Exception e) {
                return null;
            }

            return result;
        }

        @Override
        protected void onPostExecute(Map<String, List<Map<String, Object>>> map) {
            if (map == null) {
                return;
            }
            increaseDataIntoCurrentContainer(map);


        }
    }


    private List<Map<String, Object>> getDataFromCursor(Cursor cursor, int startTime, int endTime, boolean forCache) {

        Locale currentLocale = LocaleUtils.getCurrentLocale(mActivity);
        List<Map<String, Object>> singalChannelData = new ArrayList<Map<String, Object>>();


        // An empty cursor yields an empty list; the cursor is closed on both paths.
        if (cursor.getCount() == 0) {
            LogUtils.d(LogUtils.TAG, "EPGFragment--getDataFromCursor getCount() == 0");

        } else if (cursor.moveToFirst()) {


            do {
                int columnIndex;

                columnIndex = cursor.getColumnIndex("start");
                int start = cursor.getInt(columnIndex);

                int originStartTime = start;

                LogUtils.d(LogUtils.TAG, "EPGFragment--getDataFromCursor start time from cursor=" + start + " standardStartTime=" + startTime);
                // Cache mode caps the start at the day end; full mode lifts it to the window
                // start, so an event running from 3000 to 5400 in a window starting at 3600 is
                // drawn from 3600 while its real start, 3000, is kept under the origin key.
                if (forCache) {
                    if (start > mMaxEndTime) {
                        start = mMaxEndTime;
                    }
                } else {
                    if (start < startTime) {
                        start = startTime;
                    }
                }

                columnIndex = cursor.getColumnIndex("end");
                int end = cursor.getInt(columnIndex);

                LogUtils.d(LogUtils.TAG, "EPGFragment--getDataFromCursor mMaxEndTime=" + mMaxEndTime + " evt_end=" + end);
                // Ends are capped at the day end in both modes, so the last cell never runs past
                // the day.
                if (end > mMaxEndTime) {
                    end = mMaxEndTime;
                }

                columnIndex = cursor.getColumnIndex("name");
                String eventname = cursor.getString(columnIndex);

                columnIndex = cursor.getColumnIndex("ext_descr");
                String eventdesc = cursor.getString(columnIndex);
                LogUtils.d(LogUtils.TAG, "EPGFragment--getDataFromCursor evt_desc=" + eventdesc);

                // Rows without a name are skipped; the description is optional.
                if (eventname != null) {
                    Map<String, Object> singalEPGInfo = new HashMap();
                    singalEPGInfo.put(EPGFragment.ITEM_EPG_TIME, TimeUtil.refresh_event_time(start, end));
                    singalEPGInfo.put(EPGFragment.ITEM_EPG_EVENT_INTERVAL, TimeUtil.get_epg_time_interval_minutes(start, end));
                    singalEPGInfo.put(EPGFragment.ITEM_EPG_EVENT_START_TIME, TimeUtil.getEventStartEndTime24(start, currentLocale));
                    singalEPGInfo.put(EPGFragment.ITEM_EPG_EVENT_END_TIME, TimeUtil.getEventStartEndTime24(end, currentLocale));

                    singalEPGInfo.put(EPGFragment.ITEM_EPG_EVENT_START_TIME_SEC, start);
                    singalEPGInfo.put(EPGFragment.ITEM_EPG_EVENT_END_TIME_SEC, end);

                    singalEPGInfo.put(EPGFragment.ITEM_EPG_CONTENT, eventname);
                    singalEPGInfo.put(EPGFragment.ITEM_EPG_EVENT_ORIGIN_START_TIME_SEC, originStartTime);


                    if (eventdesc != null) {
                        singalEPGInfo.put(EPGFragment.ITEM_EPG_DESC, eventdesc);
                    }
                    singalChannelData.add(singalEPGInfo);
                }

            } while (cursor.moveToNext());
        }

        cursor.close();
        return singalChannelData;
    }


    public void showEpgFragment
            () {

        // The date label reads "yyyy/MM/dd (weekday)" for the EPG clock, in the current locale.
        Date date = new Date(mIForViewChooser.getEpgUtcTime());
        Locale currentLocale = LocaleUtils.getCurrentLocale(mActivity);
        SimpleDateFormat SDF = new SimpleDateFormat("yyyy/MM/dd", currentLocale);
        SimpleDateFormat weekSDF = new SimpleDateFormat("EEEE", currentLocale);
        mTvEpgDate.setText(SDF.format(date) + " (" + weekSDF.format(date) + ")");

    }

    /**
     * Every channel as one map, at list positions matching the channel indexes 0 to n-1; the
     * channel adapter shows this list and the windows are cut from it.
     */
    private List<Map<String, Object>> mChannels = new ArrayList<>();

    private List<Map<String, Object>> getChannels(int currentChannelIndex) {

        mChannels.clear();
        int channelCounter = mIForViewChooser.getChannelSize();
        if (channelCounter == 0) {
            return mChannels;
        }
        // For ATSC the major and minor numbers come from each channel's bundle; otherwise they
        // stay -1.
        boolean atscModel = mIForViewChooser.isATSCModel();
        int major = -1;
        int minor = -1;
        LogUtils.d(LogUtils.TAG, "EPGFragment--getChannels atscModel=" + atscModel);
        for (int i = 0; i < channelCounter; i++) {
            String channelName = mIForViewChooser.getChannelName(i);
            if (atscModel) {

                Bundle channelInfo = mIForViewChooser.getChannelInfo(i);
                major = channelInfo.getInt("major");
                minor = channelInfo.getInt("minor");
            }

            Map<String, Object> stringObjectMap = new HashMap<>();
            stringObjectMap.put(ITEM_EPG_CHANNEL_INDEX, i);
            stringObjectMap.put(ITEM_EPG_CHANNEL_NAME, channelName);
            stringObjectMap.put(EPGFragment.ITEM_EPG_CHANNEL_MAJOR, major);
            stringObjectMap.put(EPGFragment.ITEM_EPG_CHANNEL_MINOR, minor);
            mChannels.add(stringObjectMap);
        }
        // Rebuilds the nine-channel window around the given channel as soon as the full list is
        // ready.
        getVisibleChannels(currentChannelIndex);
        return mChannels;
    }

    private List<Map<String, Object>> getChannels
            () {
        mChannels.clear();

        int channelCounter = mIForViewChooser.getChannelSize();
        if (channelCounter == 0) {
            return mChannels;
        }

        for (int i = 0; i < channelCounter; i++) {
            String channelName = mIForViewChooser.getChannelName(i);
            Map<String, Object> stringObjectMap = new HashMap<>();
            stringObjectMap.put(ITEM_EPG_CHANNEL_INDEX, i);
            stringObjectMap.put(ITEM_EPG_CHANNEL_NAME, channelName);
            mChannels.add(stringObjectMap);
        }
        getVisibleChannels();
        return mChannels;
    }


    @Override
    public void onFocusChange
            (View view,
             boolean
                     hasFocus) {
        // The focused view turns blue and loses the colour again when focus leaves it.
        LogUtils.d(LogUtils.TAG, "EPGFragment--onFocusChange v=" + view);
        // show center focus.
        if (hasFocus) {
            view.setBackgroundResource(R.color.colorMainBlue);
        } else {
            view.setBackgroundResource(android.R.color.transparent);
        }

    }

    @Override
    public boolean onLongClick(View v) {
        // Long clicks are not consumed, so normal handling proceeds.
        return false;
    }

    @Override
    public void changeEPG(String ResultText, int day) {
        mIntCurrentDay = day;
        LogUtils.d(LogUtils.TAG, "EPGNewFragment--changeEPG date=" + ResultText + " day=" + day);
        mTvEpgDate.setText(ResultText);
        mMyPopupWindow.dismiss();

        parseEPG(day,getVisibleChannels(),UPDATE_ALL);
    }

    /*****
     * Enum to store week day infomation.
     */
    public enum WEEK {
        MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY, SUNDAY;
    }

    //Used as callback when all focus find has done.
    private class WorkDoneWrap implements FocusManager.WorkDone {
        @Override

        public void finish() {
            int firstVisibleItemPosition = mChannelLinearLayoutManager.findFirstVisibleItemPosition();
            if (currentChannelItemIndex != firstVisibleItemPosition) {
                mChannelRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        changeEpgDetailByLeftVisibleChannel();
                    }
                }, 100);

            }
        }
    }
}
