/*
 * Shows a channel list overlay whose header cycles through titled categories (all, TV, radio,
 * favourites); picking a row switches playback through the view chooser and schedules the overlay
 * to hide. setViewChooser must run before the view is created, because onViewCreated runs initRes,
 * initView and initChannel in that order, and these read the focus manager, the chooser interface
 * and the static titles. Category data is rebuilt on a worker thread into the single list
 * mChannelData, with mLoadGeneration deciding which posted rows are still wanted. Key presses pass
 * first to the recycler view, then move focus between the arrows and the rows.
 */
package com.Evtatro.tvapp.views.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Evtatro.tvapp.MainActivity;
import com.Evtatro.tvapp.R;
import com.Evtatro.tvapp.data.DataManager;
import com.Evtatro.tvapp.interfaces.IForViewChooser;
import com.Evtatro.tvapp.listener.IComplexListener;
import com.Evtatro.tvapp.managers.FocusManager;
import com.Evtatro.tvapp.managers.ThreadManager;
import com.Evtatro.tvapp.remotecontrol.IKeyHandler;
import com.Evtatro.tvapp.views.ViewShowChooser;
import com.Evtatro.tvapp.views.adapters.ChannelRecyclerViewAdapter;
import com.Evtatro.tvapp.views.decoration.SpacesItemDecoration;
import com.Evtatro.tvapp.views.recycler.MyLinearLayoutManager;
import com.Evtatro.tvapp.views.recycler.MyRecyclerView;
import com.Evtatro.tvapp.views.recycler.MyRecyclerViewAdapter;
import com.Evtatro.tvapp.viewtag.ChannelRecyclerItemTag;
import com.Evtatro.util.MixedUtil;
import com.evmero.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ChannelFragment extends Fragment implements IComplexListener, IKeyHandler, MyRecyclerViewAdapter.ItemLoadFinishCallback {

    private View mRootView;
    /**
     * Row view that currently has the "playing" background; onClick resets its background before
     * highlighting the newly chosen row.
     */
    private View preViewHasSelectedBG;

    private MainActivity mMainActivity;
    private View mPrlChannelMainContainer;
    private RecyclerView mChannelRecyclerView;
    private ViewShowChooser mViewShowChooser;
    private View mLeft;
    private View mRight;
    private TextView mTitle;
    /**
     * Index into CHANNEL_TITLES and, by value, one of the CHANNEL_TYPE_ constants; getTitle moves
     * it and changeList and initChannel pick the data filter from it.
     */
    private int currentTitleIndex = 0;
    private View mPrlLeftChannelContainer;
    private FocusManager mFocusManager;
    private LinearLayoutManager mChannelLinearLayoutManager;
    private ChannelRecyclerViewAdapter mChannelRecyclerViewAdapter;
    private IForViewChooser mIForViewChooser;
    /**
     * Handler() with no arguments binds to the looper of the thread that constructs the fragment;
     * it only acts on MSG_HIDE_CHANNEL, which onClick sends with a delay to close the overlay.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HIDE_CHANNEL:
                    if (null != mViewShowChooser) {
                        mViewShowChooser.hideChannelFragment();
                    }
                    break;
            }
        }
    };
    /**
     * Set to false after the first visible-load callback, so the list jumps to the playing channel
     * once and later loads keep the user's scroll position.
     */
    private boolean isFirstScroll = true;

    /**
     * The list that getChannelData returns, which initChannel hands to the adapter constructor;
     * later loads clear and refill this same object rather than assigning a new list.
     */
    private ArrayList<HashMap<String, Object>> mChannelData = new ArrayList<>();
    /**
     * Incremented at the start of each getChannelData call; posted rows carrying an older value
     * are dropped.
     */
    private int mLoadGeneration;
    private FocusManager.RecyclerCurrentFoucusDataHolder mRecyclerCurrentFoucusDataHolder = new FocusManager.RecyclerCurrentFoucusDataHolder();//每个RecyclerView都要这个对象来维护清晰的焦点关系

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_channel, null);

        mMainActivity = (MainActivity) getActivity();
        // A new view starts with the first visible row as the DPAD-down target from the arrows.
        mRecyclerCurrentFoucusDataHolder.mCurrentRecyclerViewFocusIndex = 0;
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        // Relies on setViewChooser having been called; onViewCreated already needs it, since
        // initView and initChannel dereference the chooser's objects.
        mViewShowChooser.hideChannelFragment();
        super.onDestroyView();
    }

    /**
     * Must be called before the fragment's view is created; the focus manager and chooser
     * interface stored here are used from onViewCreated onward.
     */
    public void setViewChooser(ViewShowChooser viewShowChooser) {
        mViewShowChooser = viewShowChooser;
        mIForViewChooser = mViewShowChooser.getIForViewChooser();
        mFocusManager = mViewShowChooser.getFocusManager();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initRes has to run first because initView reads CHANNEL_TITLES[0] and initChannel
        // indexes it with the stored channel type.
        initRes();
        initView();
        initChannel();
    }

    private void initRes() {
        String[] titles = mMainActivity.getResources().getStringArray(R.array.channel_fragment_titles);
        // CHANNEL_TITLES is static, so each new fragment instance overwrites the titles shared by
        // all instances with the current resource values.
        CHANNEL_TITLES = new String[titles.length];
        for (int i = 0; i < titles.length; i++) {
            CHANNEL_TITLES[i] = titles[i];
        }
    }

    private void initChannel() {
        ((MyRecyclerView) mChannelRecyclerView).setVisibleItemLoadFinish(this);
        // The layout manager is kept in a field because onLoadVisibleFinish scrolls through it and
        // onKeyDown reads attached children from it.
        mChannelLinearLayoutManager = new MyLinearLayoutManager(mMainActivity, RecyclerView.VERTICAL, false);
        mChannelRecyclerView.setLayoutManager(mChannelLinearLayoutManager);
        int currentChannelIndex = mIForViewChooser.getCurrentChannelIndex();
        DataManager dataManager = mIForViewChooser.getDataManager();
        // Restores the category last committed by a channel click, so the list reopens on the same
        // filter the user played from.
        currentTitleIndex = dataManager.getCurrentChooseChannelType();
        mTitle.setText(CHANNEL_TITLES[currentTitleIndex]);
        LogUtils.d(LogUtils.TAG, "ChannelFragment--initChannel currentTitleIndex=" + currentTitleIndex);
        ArrayList<HashMap<String, Object>> channelData = null;
        switch (currentTitleIndex){
            case CHANNEL_TYPE_ALL:
            default:
                // getChannelData returns the shared list empty at this point; rows arrive later
                // through posts to the main thread.
                channelData = getChannelData(CHANNEL_TYPE_ALL);
                break;
            case CHANNEL_TYPE_TV:
                channelData = getChannelData(CHANNEL_TYPE_TV);
                break;
            case CHANNEL_TYPE_RADIO:
                channelData = getChannelData(CHANNEL_TYPE_RADIO);
                break;
            case CHANNEL_TYPE_FAVORITE:
                channelData = getChannelData(CHANNEL_TYPE_FAVORITE);
                break;
        }

        // The adapter is created after getChannelData, yet the refresh that call posted runs only
        // after initChannel returns on the main thread, by which time the field is set.
        mChannelRecyclerViewAdapter = new ChannelRecyclerViewAdapter(mIForViewChooser.isATSCModel(), currentChannelIndex, mMainActivity, channelData, this);
        mChannelRecyclerViewAdapter.setLoadFinishCallback(this);
        mChannelRecyclerView.setAdapter(mChannelRecyclerViewAdapter);
        // A cache of 50 views keeps that many off-screen rows bound, trading memory for smoother
        // scrolling through long channel lists.
        mChannelRecyclerView.setItemViewCacheSize(50);
        mChannelRecyclerView.addItemDecoration(new SpacesItemDecoration(0, 0));
    }

    private void initView() {
        mLeft = mRootView.findViewById(R.id.iv_left);
        mRight = mRootView.findViewById(R.id.iv_right);
        mTitle = mRootView.findViewById(R.id.tv_title);
        mTitle.setText(CHANNEL_TITLES[0]);
        mPrlLeftChannelContainer = mRootView.findViewById(R.id.prl_left_channel_container);
        mPrlChannelMainContainer = mRootView.findViewById(R.id.prl_channel_main_container);
        mChannelRecyclerView = mRootView.findViewById(R.id.rv_channels);
        mLeft.setOnClickListener(this);
        mRight.setOnClickListener(this);
        mPrlLeftChannelContainer.setOnClickListener(this);
        mPrlChannelMainContainer.setOnClickListener(this);
        // Focus starts on the left arrow, so the first DPAD-down lands on a channel row.
        mFocusManager.requestFocus(mLeft);
    }

    @Override
    public void onClick(View v) {
        LogUtils.d(LogUtils.TAG, "ChannelFragment--onClick view=" + v);
        switch (v.getId()) {
            case R.id.iv_left:
                changeList(-1);
                break;
            case R.id.iv_right:
                changeList(1);
                break;
            case R.id.prl_channel_main_container:
                mViewShowChooser.hideChannelFragment();
                break;
            case R.id.rl_item_channel_container:

                DataManager dataManager = mIForViewChooser.getDataManager();
                // The category is stored before the same-channel check, so even re-clicking the
                // playing channel records which list it was chosen from.
                dataManager.setCurrentChooseChannelType(currentTitleIndex);
                ChannelRecyclerItemTag channelRecyclerItemTag = (ChannelRecyclerItemTag) v.getTag();
                int index = channelRecyclerItemTag.getChannelIndex();

                int currentChannelIndex = mIForViewChooser.getCurrentChannelIndex();
                // Clicking the channel already playing leaves playback and the hide timer
                // untouched.
                if (index == currentChannelIndex) {
                    return;//相同的频道切换，先取消它
                }
                if (null == preViewHasSelectedBG) {
                    // On the first switch the highlighted row is asked of the adapter, since no
                    // click has yet recorded one here.
                    preViewHasSelectedBG = mChannelRecyclerViewAdapter.getPreSelectedChannelView();
                }
                //取消之前的高亮
                if (null != preViewHasSelectedBG) {
                    preViewHasSelectedBG.setBackgroundResource(R.drawable.selector_blue_to_shallow_blue);
                }
                v.setBackgroundResource(R.drawable.shape_blue_to_shallow_blue);
                preViewHasSelectedBG = v;
                if (v.getTag() instanceof ChannelRecyclerItemTag) {
                    channelRecyclerItemTag = (ChannelRecyclerItemTag) v.getTag();
                    index = channelRecyclerItemTag.getChannelIndex();

                    mIForViewChooser.stopPlay();
                    mIForViewChooser.startPlay(index);
                }
                // Removing pending messages first keeps a single timer, so the overlay hides 5000
                // ms after the latest switch, not the first.
                mHandler.removeMessages(MSG_HIDE_CHANNEL);
                mHandler.sendEmptyMessageDelayed(MSG_HIDE_CHANNEL, 5000);
                break;

            default:
                break;
        }
    }

    @Override
    public void onLoadFinish(int count) {
        LogUtils.d(LogUtils.TAG, "ChannelFragment--onLoadFinish count=" + count);
    }

    @Override
    public void onLoadVisibleFinish(int visibleFinishCount) {
        LogUtils.d(LogUtils.TAG, "ChannelFragment--onLoadVisibleFinish mChannelLinearLayoutManager=" + mChannelLinearLayoutManager + " isFirstScroll=" + isFirstScroll);
        //第一次加载时，滚动到当前频道索引
        if (null != mChannelLinearLayoutManager && isFirstScroll) {
            isFirstScroll = false;
            int currentChannelIndex = mIForViewChooser.getCurrentChannelIndex();
            // An offset of 0 places the playing channel's row at the top edge of the list.
            mChannelLinearLayoutManager.scrollToPositionWithOffset(currentChannelIndex, 0);

        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {

    }

    /**
     * A negative argument steps one category back and any other value steps forward; focus is put
     * on the matching arrow so repeated presses stay on it.
     */
    private void changeList(int i) {
        if (i < 0) {
            mLeft.requestFocus();
        } else {
            mRight.requestFocus();
        }

        // Resetting to 0 makes DPAD-down from an arrow go to the first attached row of the new
        // list.
        mRecyclerCurrentFoucusDataHolder.mCurrentRecyclerViewFocusIndex = 0;
        // getTitle also updates currentTitleIndex, so this call must precede the switch that reads
        // it.
        mTitle.setText(getTitle(i));
        LogUtils.d(LogUtils.TAG, "ChannelFragment--changeList currentTitleIndex=" + currentTitleIndex);
        // No default branch: an index outside 0 to 3 changes the title but starts no reload,
        // leaving the old rows.
        switch (currentTitleIndex) {
            case CHANNEL_TYPE_ALL:
                getChannelData(CHANNEL_TYPE_ALL);
                break;
            case CHANNEL_TYPE_TV:
                getChannelData(CHANNEL_TYPE_TV);
                break;
            case CHANNEL_TYPE_RADIO:
                getChannelData(CHANNEL_TYPE_RADIO);
                break;
            case CHANNEL_TYPE_FAVORITE:
                getChannelData(CHANNEL_TYPE_FAVORITE);
                break;
        }

    }

    private void updateDataNotifyInMain() {
        // Posting to the view's thread allows this to be called before the adapter field is set,
        // as initChannel does, and from any thread.
        mChannelRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mChannelRecyclerViewAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Clears the shared list and posts an empty refresh, then loads on a worker thread that posts
     * each row to the main thread, where rows of an outdated load are dropped. The
     * same list is returned at once, and empty; rows appear as each posted channel is added.
     */
    private ArrayList<HashMap<String, Object>> getChannelData(final int type) {
        // Clearing and refreshing at once empties the screen immediately, so rows from the
        // previous category are never shown under the new title.
        mChannelData.clear();
        final int generation = ++mLoadGeneration;
        updateDataNotifyInMain();
        // Read once on the calling thread, so every row of one load uses the same model decision.
        final boolean isATSC = mIForViewChooser.isATSCModel();
        ThreadManager.doTask(new Runnable() {
            @Override
            public void run() {

                // The channel count and per-channel details are read on the worker thread; a count
                // of zero or less adds nothing, leaving the list empty.
                int count = mIForViewChooser.getChannelSize();
                if (count > 0) {
                    for (int i = 0; i < count; i++) {
                        int major = -1;
                        int minor = -1;
                        if (isATSC) {
                            Bundle bundle = mIForViewChooser.getChannelInfo(i);
                            // Major and minor numbers are only read for ATSC; other models keep -1
                            // in both fields.
                            major = bundle.getInt("major");
                            minor = bundle.getInt("minor");
                        }
                        String name = mIForViewChooser.getChannelName(i);
                        int isFav = mIForViewChooser.getChannelFavor(i);
                        boolean isRadio = mIForViewChooser.isRadio(i);
                        LogUtils.d(LogUtils.TAG, "ChannelFragment--run isFav=" + isFav + " isRadio=" + isRadio + " channelTypeAll=" + type);
                        LogUtils.d(LogUtils.TAG, "ChannelFragment--run major=" + major + " minor=" + minor);
                        // Filtering is done per channel: TV skips radio, radio skips non-radio,
                        // favourites keep only isFav equal to 1; the all type has no case and
                        // keeps every channel.
                        switch (type) {
                            case CHANNEL_TYPE_TV:
                                if (isRadio) {
                                    continue;
                                }
                                break;
                            case CHANNEL_TYPE_RADIO:
                                if (!isRadio) {
                                    continue;
                                }
                                break;
                            case CHANNEL_TYPE_FAVORITE:
                                if (!(1 == isFav)) {
                                    continue;
                                }
                                break;
                        }

                        final HashMap<String, Object> map = new HashMap<>();
                        // channel_item_index stores the channel's global index i, not its position
                        // in this filtered list, so clicks and long presses act on the right
                        // channel in any category.
                        map.put("channel_item_index", i);
                        map.put("channel_item_name", name);
                        map.put("channel_item_icon", MixedUtil.getChannelLogo(mMainActivity, name));
                        map.put("channel_item_favor", isFav);
                        map.put("channel_item_radio", isRadio);
                        map.put("channel_item_major", major);
                        map.put("channel_item_minor", minor);
                        mChannelRecyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                // Row adds and notifies only happen on the main thread; if the
                                // user switched category meanwhile, say generation 2 while this
                                // row belongs to 1, the row is dropped.
                                if (generation == mLoadGeneration) {
                                    mChannelData.add(map);
                                    mChannelRecyclerViewAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                }

            }
        });
        // The logged size is usually 0 here, since the worker has not posted any row yet.
        LogUtils.d(LogUtils.TAG, "MainActivity--getChannelData mChannelData.size=" + mChannelData.size());
        return mChannelData;

    }

    private static String[] CHANNEL_TITLES;

    public static final int CHANNEL_TYPE_ALL = 0;

    public static final int CHANNEL_TYPE_TV = 1;

    public static final int CHANNEL_TYPE_RADIO = 2;

    public static final int CHANNEL_TYPE_FAVORITE = 3;

    /**
     * Steps the index with wraparound and stores it; with four titles, index 0 and i = -1 gives 3,
     * and index 3 and i = 1 gives 0.
     */
    private String getTitle(int i) {
        LogUtils.d(LogUtils.TAG, "ChannelFragment--getTitle i=" + i + " currentTitleIndex=" + currentTitleIndex);
        int resultIndex = currentTitleIndex;
        if (i < 0) {
            resultIndex--;
            if (resultIndex < 0) {
                resultIndex = CHANNEL_TITLES.length - 1;
            }
        } else {
            resultIndex++;
            if (resultIndex > (CHANNEL_TITLES.length - 1)) {
                resultIndex = 0;
            }
        }
        currentTitleIndex = resultIndex;
        LogUtils.d(LogUtils.TAG, "ChannelFragment--getTitle resultIndex=" + resultIndex);
        return CHANNEL_TITLES[resultIndex];
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        LogUtils.d(LogUtils.TAG, "ChannelFragment--onTouch v=" + view);
        // Returning false lets the touched view continue its own handling of the event.
        return false;
    }

    @Override
    public boolean onLongClick(View v) {
        LogUtils.d(LogUtils.TAG, "ChannelFragment--onLongClick v=" + v);
        Object tag = v.getTag();
        if (tag instanceof ChannelRecyclerItemTag) {
            ChannelRecyclerItemTag channelRecyclerItemTag = (ChannelRecyclerItemTag) tag;
            int index = channelRecyclerItemTag.getChannelIndex();
            // The channel's global index is passed, so the favourite dialog targets the same
            // channel whatever category is shown.
            mViewShowChooser.showFavorChooseDialog(index);
        }

        // Returning true consumes the long press, so the view's click handling does not run when
        // the press ends.
        return true;
    }


    private static final int MSG_HIDE_CHANNEL = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // The recycler view gets the key first; only keys it declines fall through to the focus
        // logic below.
        if (mChannelRecyclerView.onKeyDown(keyCode, keyEvent)) {
            return true;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK://返回
                mViewShowChooser.hideChannelFragment();
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT://左
                // Left and right only move between the two arrows; on a row they do nothing here.
                if (mFocusManager.findFocus() == R.id.iv_right) {
                    mLeft.requestFocus();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT://右
                if (mFocusManager.findFocus() == R.id.iv_left) {
                    mRight.requestFocus();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP://上
                int focusId = mFocusManager.findFocus();
                LogUtils.d(LogUtils.TAG, "ChannelFragment--onKeyDown focus=" + focusId);
                switch (focusId) {
                    case R.id.rl_item_channel_container:
                        // Moves focus one row up within the stored focus data, bounded by the
                        // current list size; when it reports false, focus goes back to the left
                        // arrow.
                        boolean success = FocusManager.handleRecyclerItemFocus(false, null, mChannelRecyclerView, mRecyclerCurrentFoucusDataHolder, -1, mChannelData.size());
                        if (!success) {
                            mLeft.requestFocus();
                        }
                        break;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN://下
                int currentFocusId = mFocusManager.findFocus();
                switch (currentFocusId) {
                    case R.id.iv_left:
                    case R.id.iv_right:
                        if (mChannelData.size() > 0) {
                            // getChildAt counts attached child views, not adapter positions, so
                            // index 0 is the first row currently laid out.
                            View childAt = mChannelLinearLayoutManager.getChildAt(mRecyclerCurrentFoucusDataHolder.mCurrentRecyclerViewFocusIndex);
                            if (childAt != null) {
                                childAt.requestFocus();
                            }
                        }
                        break;
                    case R.id.rl_item_channel_container:
                        // Moves focus one row down; the boolean result is ignored, so at the end
                        // focus simply stays where the helper leaves it.
                        FocusManager.handleRecyclerItemFocus(false, null, mChannelRecyclerView, mRecyclerCurrentFoucusDataHolder, 1, mChannelData.size());
                        break;
                }
                break;
        }
        // Every key is reported as handled, so keys never reach the activity while this fragment
        // handles them, including unmatched ones.
        return true;
    }
}
