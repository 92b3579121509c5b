/*
 * Shows a TV channel list under a title that the left and right arrows cycle through, each title
 * index selecting a filter: 0 all channels, 1 non-radio, 2 radio, 3 favorites. attachCallback must
 * run before the view is created, because initViews and initChannelList use the player and focus
 * manager it takes from the controller. loadChannels reads channels from the player on a
 * ThreadManager task and posts each matching row to the UI thread, where a generation counter
 * drops rows from a superseded load. Key presses go first to the recycler view and otherwise move
 * focus between the arrows and the rows. Clicking a row plays that channel, saves the list type in
 * settings and hides the list five seconds later.
 */
package unnamed;

import com.Evtatro.tvapp.views.adapters.ChannelRecyclerViewAdapter;
import com.Evtatro.tvapp.viewtag.ChannelRecyclerItemTag;
import com.Evtatro.tvapp.views.decoration.SpacesItemDecoration;
import com.Evtatro.util.MixedUtil;
import com.Evtatro.tvapp.managers.ThreadManager;
import com.Evtatro.tvapp.remotecontrol.IKeyHandler;
import com.Evtatro.tvapp.listener.IComplexListener;
import com.Evtatro.tvapp.R;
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
import com.Evtatro.tvapp.views.recycler.MyRecyclerViewAdapter;
import com.Evtatro.tvapp.views.recycler.MyLinearLayoutManager;
import com.Evtatro.tvapp.views.recycler.MyRecyclerView;
import com.evmero.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChannelFragment extends Fragment implements IComplexListener, IKeyHandler, MyRecyclerViewAdapter.ItemLoadFinishCallback {

    public View rootView;
    public View leftArrow;
    public View rightArrow;
    public TextView titleView;
    public View leftChannelContainer;
    public View channelMainContainer;
    public RecyclerView channelRecyclerView;
    public MainActivity mainActivity;
    /**
     * Static, so every instance shares one array; loadTitles replaces it each time a view is
     * created.
     */
    public static String[] titles;
    /**
     * Index into titles and also the listType passed to loadChannels; nextTitle keeps it within
     * 0..titles.length-1, and initChannelList seeds it from the saved shared channel type.
     */
    public int titleIndex = 0;
    public PlayerScreenController callback;

    public PlayerController player;
    public FocusManager focusHelper;
    public View lastSelectedView;
    public LinearLayoutManager linearLayoutManager;
    public ChannelRecyclerViewAdapter channelAdapter;
    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that constructs
     * the fragment. Message 0 hides the list; onClick removes any pending 0 before sending a new
     * one, so only the latest row click sets the 5000 ms timer.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (getCallback(ChannelFragment.this) != null) {
                        getCallback(ChannelFragment.this).hideChannelListFragment();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Cleared by the first onLoadVisibleFinish, so later loads do not jump back to the current
     * channel.
     */
    public boolean isFirstScroll = true;
    /**
     * Rows posted by the background loader are added to this list on the UI thread, and the same
     * object is given to the adapter, so rows appear as they are added.
     */
    public ArrayList channelData = new ArrayList<>();
    /**
     * Holds the row position that gets focus when moving down from the arrows; reset to 0 when the
     * view is created and on every title switch, and handed to
     * FocusManager.handleRecyclerItemFocus with each up or down step.
     */
    public FocusManager.FocusIndex focusState = new FocusManager.FocusIndex();
    /**
     * Counts loads so rows from an older background load are dropped.
     */
    private int loadGeneration = 0;

    /**
     * Static accessors through which the anonymous Runnables and the handler reach fields of the
     * given fragment.
     */
    public static PlayerScreenController getCallback(ChannelFragment channelFragment) {
        return channelFragment.callback;
    }

    public static ChannelRecyclerViewAdapter getChannelAdapter(ChannelFragment channelFragment) {
        return channelFragment.channelAdapter;
    }

    public static PlayerController getPlayer(ChannelFragment channelFragment) {
        return channelFragment.player;
    }

    public static MainActivity getMainActivity(ChannelFragment channelFragment) {
        return channelFragment.mainActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout is not attached here; the fragment attaches
        // the returned view itself.
        rootView = inflater.inflate(
                R.layout.fragment_channel, null);
        // The cast throws ClassCastException if the host activity is not a MainActivity.
        mainActivity = (MainActivity) getActivity();
        focusState.index = 0;
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initViews shows titles[0], so titles must be loaded first, and
        // initChannelList needs titleView and channelRecyclerView from initViews.
        loadTitles();
        initViews();
        initChannelList();
    }

    public final void loadTitles() {
        String[] arr = mainActivity.getResources().getStringArray(R.array.channel_fragment_titles);
        titles = new String[arr.length];
        for (int i = 0; i < arr.length; i++) {
            titles[i] = arr[i];
        }
    }

    private void initViews() {
        leftArrow = rootView.findViewById(R.id.iv_left);
        rightArrow = rootView.findViewById(R.id.iv_right);
        titleView = rootView.findViewById(R.id.tv_title);
        // Only a placeholder; initChannelList replaces it with the title of the saved list type.
        titleView.setText(titles[0]);
        leftChannelContainer = rootView.findViewById(R.id.prl_left_channel_container);
        channelMainContainer = rootView.findViewById(R.id.prl_channel_main_container);

        channelRecyclerView = rootView.findViewById(R.id.rv_channels);

        // Clicks on the arrows and both containers all go to onClick, which tells them apart by
        // view id.
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
        leftChannelContainer.setOnClickListener(this);
        channelMainContainer.setOnClickListener(this);

        // focusHelper and player come from attachCallback, which must run before the view
        // is created.
        focusHelper.requestViewFocus(leftArrow);
    }

    /**
     * A negative direction moves to the previous title and any other value moves to the next one;
     * both wrap around.
     */
    public final void switchTitle(int direction) {
        // Focus moves to the arrow in the direction of the switch, so a click leaves focus on the
        // arrow that was used.
        if (direction < 0) {
            leftArrow.requestFocus();
        } else {
            rightArrow.requestFocus();
        }
        // The next move down from the arrows starts at the first row of the new list.
        focusState.index = 0;
        titleView.setText(nextTitle(direction));
        LogUtils.d(LogUtils.TAG, "ChannelFragment--changeList currentTitleIndex=" + titleIndex);
        // Indices 0 to 3 load the list type of the same number; any higher index loads nothing and
        // leaves the current rows in place.
        switch (titleIndex) {
            case 0:
                loadChannels(0);
                break;
            case 1:
                loadChannels(1);
                break;
            case 2:
                loadChannels(2);
                break;
            case 3:
                loadChannels(3);
                break;
        }
    }

    /**
     * The returned list is channelData itself and is still empty on return; rows are added to it
     * later on the UI thread, so callers must keep the reference rather than copy it.
     */
    public final ArrayList loadChannels(final int listType) {
        channelData.clear();
        // Rows from a load carry its generation. Example: the first load is generation 1;
        // switching titles makes generation 2, so rows still queued with 1 fail the check in
        // addChannelOnUiThread and are dropped.
        final int generation = ++loadGeneration;
        // Posted rather than called directly: during initChannelList the adapter is created only
        // after this returns, and the posted Runnable runs later on the UI thread, when
        // channelAdapter is already set.
        scheduleAdapterRefresh();
        // Read once on the calling thread, so every row of one load uses the same mode.
        final boolean atscMode = player.isAtscModel();

        // Channels are collected off the UI thread; each item is added and refreshed on the UI thread.
        ThreadManager.doTask(new Runnable() {
            @Override
            public void run() {
                // Read on the background thread; a count of zero or less adds no rows.
                int channelSize = getPlayer(ChannelFragment.this).getChannelSize();
                if (channelSize > 0) {
                    for (int i = 0; i < channelSize; i++) {
                        int major = -1;
                        int minor = -1;
                        // Major and minor come from the channel bundle only in ATSC mode;
                        // otherwise both stay -1.
                        if (true == atscMode) {
                            Bundle bundle = getPlayer(ChannelFragment.this).getChannelBundle(i);
                            major = bundle.getInt("major");
                            minor = bundle.getInt("minor");
                        }

                        String name = getPlayer(ChannelFragment.this).getChannelName(i);
                        int isFav = getPlayer(ChannelFragment.this).getFavorite(i);
                        boolean isRadio = getPlayer(ChannelFragment.this).isRadioChannel(i);
                        LogUtils.d(LogUtils.TAG, "ChannelFragment--run isFav=" + isFav + " isRadio=" + isRadio+" channelTypeAll="+listType);
                        LogUtils.d(LogUtils.TAG, "ChannelFragment--run major="+major+" minor="+minor);
                        // listType 1 keeps non-radio channels, 2 keeps radio channels, 3 keeps
                        // channels whose favorite flag is 1, and any other value keeps all; each
                        // kept row gets the same seven keys.
                        if(listType == 1){
                            if(!isRadio){
                                Map<String, Object> map = new HashMap<>();
                                // This is the channel's position in the player's list, not its row
                                // position, so filtered lists have gaps in it.
                                map.put("channel_item_index", i);
                                map.put("channel_item_name", name);
                                map.put("channel_item_icon", MixedUtil.getChannelLogo(getMainActivity(ChannelFragment.this), name));
                                map.put("channel_item_favor", isFav);
                                map.put("channel_item_radio", isRadio);
                                map.put("channel_item_major",major);
                                map.put("channel_item_minor",minor);
                                addChannelOnUiThread(generation, map);
                            }
                        }else if(listType == 2){
                            if(isRadio){
                                Map<String, Object> map = new HashMap<>();
                                map.put("channel_item_index", i);
                                map.put("channel_item_name", name);
                                map.put("channel_item_icon", MixedUtil.getChannelLogo(getMainActivity(ChannelFragment.this), name));
                                map.put("channel_item_favor", isFav);
                                map.put("channel_item_radio", isRadio);
                                map.put("channel_item_major",major);
                                map.put("channel_item_minor",minor);
                                addChannelOnUiThread(generation, map);
                            }
                        }else if(listType == 3 ){
                            if(isFav == 1){
                                Map<String, Object> map = new HashMap<>();
                                map.put("channel_item_index", i);
                                map.put("channel_item_name", name);
                                map.put("channel_item_icon", MixedUtil.getChannelLogo(getMainActivity(ChannelFragment.this), name));
                                map.put("channel_item_favor", isFav);
                                map.put("channel_item_radio", isRadio);
                                map.put("channel_item_major",major);
                                map.put("channel_item_minor",minor);
                                addChannelOnUiThread(generation, map);
                            }
                        }else{
                            Map<String, Object> map = new HashMap<>();
                            map.put("channel_item_index", i);
                            map.put("channel_item_name", name);
                            map.put("channel_item_icon", MixedUtil.getChannelLogo(getMainActivity(ChannelFragment.this), name));
                            map.put("channel_item_favor", isFav);
                            map.put("channel_item_radio", isRadio);
                            map.put("channel_item_major",major);
                            map.put("channel_item_minor",minor);
                            addChannelOnUiThread(generation, map);
                        }
                    }
                }
            }
        });
        // Logs the size before any posted row is added, so always 0.
        LogUtils.d(LogUtils.TAG, "MainActivity--getChannelData mChannelData.size=" + channelData.size());
        return channelData;
    }

    /**
     * Posts a full adapter refresh so the cleared list is shown before any new rows arrive.
     */
    public final void scheduleAdapterRefresh() {
        channelRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                getChannelAdapter(ChannelFragment.this).notifyDataSetChanged();
            }
        });
    }

    /**
     * Each row is posted on its own and followed by a full refresh, so rows appear one by one. The
     * generation check, the add and loadGeneration's increment in loadChannels all run on the UI
     * thread, so channelData is touched only there.
     */
    private void addChannelOnUiThread(final int generation, final Map<String, Object> map) {
        channelRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (generation == loadGeneration) {
                    channelData.add(map);
                    getChannelAdapter(ChannelFragment.this).notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * titleIndex is stepped first, then wrapped. With 4 titles, index 0 and direction -1 gives 3,
     * and index 3 and direction 1 gives 0.
     */
    public final String nextTitle(int direction) {
        int resultIndex;
        LogUtils.d(LogUtils.TAG, "ChannelFragment--getTitle i=" + direction + " currentTitleIndex=" + titleIndex);
        if (direction < 0) {
            // The index is decremented before the compare, so stepping back from 0 gives -1 and
            // wraps to the last title.
            if (0 > --titleIndex) {
                resultIndex = titles.length - 1;
            } else {
                resultIndex = titleIndex;
            }
        } else {
            if (++titleIndex > titles.length - 1) {
                resultIndex = 0;
            } else {
                resultIndex = titleIndex;
            }
        }
        // Written back only after wrapping, so titleIndex never holds an out-of-range value.
        titleIndex = resultIndex;
        LogUtils.d(LogUtils.TAG, "ChannelFragment--getTitle resultIndex=" + resultIndex);
        return titles[resultIndex];
    }

    public final void initChannelList() {
        ((MyRecyclerView) channelRecyclerView).setVisibleItemLoadFinish(this);
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(mainActivity, RecyclerView.VERTICAL, false);
        linearLayoutManager = layoutManager;
        channelRecyclerView.setLayoutManager(layoutManager);
        // Captured before loading so the adapter can mark the channel that is playing.
        int channelIndex = player.getCurrentChannelIndex();

        // The saved value must be a valid index into titles, or the next line throws
        // ArrayIndexOutOfBoundsException.
        titleIndex = player.getSettings().getShareChannelType();
        titleView.setText(titles[titleIndex]);
        LogUtils.d(LogUtils.TAG, "ChannelFragment--initChannel currentTitleIndex=" + titleIndex);
        ArrayList channels = null;
        switch (titleIndex) {
            case 1:
                channels = loadChannels(1);
                break;
            case 2:
                channels = loadChannels(2);
                break;
            case 3:
                channels = loadChannels(3);
                break;
            // Type 0 and any unexpected value load all channels.
            case 0:
            default:
                channels = loadChannels(0);
                break;
        }


        // The adapter receives channelData itself, the list the posted rows are added to later,
        // and this fragment as its listener.
        channelAdapter = new ChannelRecyclerViewAdapter(player.isAtscModel(), channelIndex, mainActivity, channels, this);
        channelAdapter.setLoadFinishCallback(this);
        channelRecyclerView.setAdapter(channelAdapter);
        // Keeps up to 50 off-screen row views so scrolling back does not rebind them.
        channelRecyclerView.setItemViewCacheSize(50);
        channelRecyclerView.addItemDecoration(new SpacesItemDecoration(0, 0));
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    @Override
    public void onClick(View v) {
        LogUtils.d(LogUtils.TAG, "ChannelFragment--onClick view=" + v);
        int id = v.getId();
        if (id == R.id.iv_left) {
            switchTitle(-1);
        } else if (id == R.id.iv_right) {
            switchTitle(1);
        } else if (id == R.id.prl_channel_main_container) {
            callback.hideChannelListFragment();
        } else if (id == R.id.rl_item_channel_container) {
            // Saved on every row click, even on the channel already playing, so the next
            // initChannelList reopens the same list type.
            player.getSettings().setShareChannelType(titleIndex);
            ChannelRecyclerItemTag tag = (ChannelRecyclerItemTag) v.getTag();
            int channelIndex = tag.getChannelIndex();
            if (channelIndex != player.getCurrentChannelIndex()) {
                // On the first switch the highlighted row is the one the adapter marked as
                // current, which this fragment has not seen yet.
                if (lastSelectedView == null) {
                    lastSelectedView = channelAdapter.getPreSelectedChannelView();
                }
                // The previous row goes back to the normal selector before the clicked row gets
                // the selected shape, so only one row looks selected.
                if (lastSelectedView != null)
                    lastSelectedView.setBackgroundResource(DrawableIds.selector_blue_to_shallow_blue);
                v.setBackgroundResource(DrawableIds.shape_blue_to_shallow_blue);
                lastSelectedView = v;
                // The cast above already needs this tag type, so this check only guards the
                // restart of playback.
                if (v.getTag() instanceof ChannelRecyclerItemTag) {
                    player.stopPlay();
                    player.startPlay(channelIndex);
                }
                // Hide the channel list a few seconds after switching channels.
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, 5000);
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The recycler view gets the first chance at every key; otherwise this method returns true
        // for every key, handled or not.
        if (channelRecyclerView.onKeyDown(keyCode, event)) {
            return true;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                callback.hideChannelListFragment();
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                int focus = focusHelper.findFocusedId();
                if (focus == R.id.iv_left || focus == R.id.iv_right) {// focus moves from the title arrows into the list
                    if (channelData.size() > 0) {
                        // findViewByPosition returns null when the row is not laid out; then the
                        // list only scrolls that row to the top and does not focus it.
                        View row = linearLayoutManager.findViewByPosition(focusState.index);
                        if (row != null) {
                            row.requestFocus();
                        } else {
                            linearLayoutManager.scrollToPositionWithOffset(focusState.index, 0);
                        }
                    }
                } else if (focus == R.id.rl_item_channel_container) {
                    // Steps focus one row down within channelData.size() rows.
                    FocusManager.handleRecyclerItemFocus(false, null, channelRecyclerView, focusState, 1, channelData.size());
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                int focus2 = focusHelper.findFocusedId();
                LogUtils.d(LogUtils.TAG, "ChannelFragment--onKeyDown focus=" + focus2);
                if (focus2 == R.id.rl_item_channel_container) {
                    boolean result = FocusManager.handleRecyclerItemFocus(false, null, channelRecyclerView, focusState, -1, channelData.size());
                    // A false result from the upward step moves focus to the left arrow.
                    if (!result) {
                        leftArrow.requestFocus();
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                int focus4 = focusHelper.findFocusedId();
                // Left and right only move focus between the two arrows; the title changes only
                // when an arrow is clicked.
                if (focus4 == R.id.iv_right) {
                    leftArrow.requestFocus();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                int focus5 = focusHelper.findFocusedId();
                if (focus5 == R.id.iv_left) {
                    rightArrow.requestFocus();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onLongClick(View v) {
        LogUtils.d(LogUtils.TAG, "ChannelFragment--onLongClick v=" + v);
        Object tag = v.getTag();
        if (tag instanceof ChannelRecyclerItemTag) {
            ChannelRecyclerItemTag channelTag = (ChannelRecyclerItemTag) tag;
            int channelIndex = channelTag.getChannelIndex();
            callback.showDialogWithIndex(channelIndex);
        }

        // Returns false, reporting the long click as not consumed after the dialog is requested.
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        LogUtils.d(LogUtils.TAG, "ChannelFragment--onTouch v=" + v);
        // Returns false so touch events are not consumed here.
        return false;
    }

    @Override
    public void onLoadFinish(int count) {
        LogUtils.d(LogUtils.TAG, "ChannelFragment--onLoadFinish count=" + count);
    }

    @Override
    public void onLoadVisibleFinish(int count) {
        LogUtils.d(LogUtils.TAG, "ChannelFragment--onLoadVisibleFinish mChannelLinearLayoutManager=" + linearLayoutManager
        + " isFirstScroll=" + isFirstScroll);
        if (linearLayoutManager != null) {
            // Scroll to the current channel only once, on the first load.
            if (isFirstScroll) {
                isFirstScroll = false;
                // Uses the player's current channel index as the row position to scroll to.
                linearLayoutManager.scrollToPositionWithOffset(player.getCurrentChannelIndex(), 0);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The callback must already be attached, or this throws NullPointerException.
        callback.hideChannelListFragment();
        super.onDestroyView();
    }

    /**
     * Must be called before the view is created, because player and focusHelper are taken
     * from the controller here.
     */
    public void attachCallback(PlayerScreenController playerScreenController) {
        this.callback = playerScreenController;
        player = this.callback.getPlayer();
        focusHelper = this.callback.getFocusManager();
    }
}
