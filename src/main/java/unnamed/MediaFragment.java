/*
 * Shows a four-column grid of video files found in one media folder, filled from a background
 * thread. loadMediaData clears the shared list and starts a thread that runs scanMediaFiles, which
 * builds one map per file and posts it to the handler, which appends it to mediaList on the UI
 * thread and hands the list to the adapter. updateEmptyState swaps between the grid and the empty
 * notice, and focuses a grid item the first time items appear. Clicks, long-clicks and BACK are
 * passed to the PlayerScreenController, and setCallback must run before onViewCreated because the
 * scan reads settings through the player it stores.
 */
package unnamed;

import com.Evtatro.tvapp.viewtag.MediaRecyclerItemTag;
import com.Evtatro.tvapp.views.decoration.SpacesItemDecoration;
import com.evmero.common.utils.Constant;
import com.Evtatro.tvapp.remotecontrol.IKeyHandler;
import com.Evtatro.tvapp.listener.IComplexListener;
import com.Evtatro.tvapp.R;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Evtatro.tvapp.views.recycler.MyGridLayoutManager;
import com.evmero.common.utils.LogUtils;
import com.evmero.common.utils.MD5Utils;

import java.io.File;
import java.io.FileFilter;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public class MediaFragment extends Fragment implements IKeyHandler, IComplexListener {

    private Context context;
    private Resources resources;

    private View mainLayout;
    private RecyclerView recyclerView;
    private MediaRecyclerAdapter adapter;
    private GridLayoutManager layoutManager;
    private View noMediaNotice;
    private PlayerController player;
    private Thread loadThread;
    private boolean firstShow = true;
    /**
     * Index of the focused grid cell, updated by FocusManager on key presses and read when focus
     * is restored after a delay.
     */
    private FocusManager.FocusIndex keyState = new FocusManager.FocusIndex();
    /**
     * The same list instance is given to the adapter, so items the handler adds later show up
     * without a new list.
     */
    private ArrayList mediaList = new ArrayList();

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, so
     * handleMessage runs there and all changes to mediaList happen on that thread.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A null obj, as sent by refresh, skips the add and only pushes the current list
                // to the adapter again.
                case MSG_UPDATE_LIST:
                    // A message from the scan carries one file, which is added here on the UI
                    // thread.
                    if (msg.obj != null) {
                        mediaList.add(msg.obj);
                        updateEmptyState(mediaList.size());
                    }
                    adapter.setItems(mediaList);
                    break;
                case MSG_INVALIDATE:
                    recyclerView.invalidate();
                    break;
                default:
                    break;
            }
        }
    };

    private void initData() {
        LogUtils.d(LogUtils.TAG, "MediaFragment--initData ");
    }

    /**
     * Set by onLongClick and read by refresh, which does nothing while the path is empty; -1 means
     * no list position was recorded.
     */
    private String selectedPath = "";
    private int selectedPosition = -1;

    public MediaFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.d(LogUtils.TAG, "MediaFragment--onCreateView ");
        keyState.index = 0;
        initData();
        return inflater.inflate(R.layout.fragment_media, null);
    }

    @Override
    public void onDestroy() {
        LogUtils.d(LogUtils.TAG, "MediaFragment--onDestroy ");
        stopScan();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    // Deletes the media file last long-pressed (after MediaManagerDialog confirms) and refreshes the list.
    public void refresh() {

        if (selectedPath == null || "".equals(selectedPath)) {
            return;
        }
        MediaUtils.deleteBindPng(selectedPath);
        if (selectedPosition != -1) {
            // Removes by index, so the stored position must still match the current order of
            // mediaList.
            mediaList.remove(selectedPosition);
        }
        updateEmptyState(mediaList.size());
        handler.sendEmptyMessage(MSG_UPDATE_LIST);
    }

    @Override
    public void onPause() {
        LogUtils.d(LogUtils.TAG, "MediaFragment--onPause ");
        super.onPause();
    }

    /**
     * getChildAt looks among the child views the RecyclerView currently has attached; if none
     * exists at that index yet, no focus is requested.
     */
    private void requestFocusDelayed(long delayTime) {
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {

                View childAt = recyclerView.getChildAt(keyState.index);
                LogUtils.d(LogUtils.TAG, "MediaFragment--run childAt=" + childAt);
                if (childAt != null) {
                    childAt.requestFocus();
                }
            }
        }, delayTime);
    }

    private static final int MSG_UPDATE_LIST = 1;
    private static final int MSG_INVALIDATE  = 2;

    /**
     * Volatile because stopScan writes it on the UI thread while the scan thread reads it between
     * files.
     */
    private volatile boolean scanCancelled = false;

    /**
     * The size check runs before the directory check, so any entry reporting 1024 bytes or less is
     * rejected whether or not it is a directory; directories that pass are later skipped by the
     * scan loop.
     */
    public static class MediaFileFilter implements FileFilter {
        private static final String SUFFIX_TS = ".ts";

        private static final String SUFFIX_MP4 = ".mp4";

        @Override
        public boolean accept(File pathname) {
            LogUtils.d(LogUtils.TAG, "TSFileFilter--accept ");
            if (pathname.length() <= 1024) {
                return false;
            }
            if (pathname.isDirectory()) {
                return true;
            }
            String name = pathname.getName();
            return name.endsWith(SUFFIX_TS) || name.endsWith(SUFFIX_MP4);
        }

    }

    /**
     * Lists only the top level of the folder, with no recursion, and sends each accepted file to
     * the handler as its own message, so the grid grows one item at a time.
     */
    private void scanMediaFiles(String path) {
        LogUtils.d(LogUtils.TAG, "MediaFragment--getMediaFiles path=" + path);
        File itemDir = new File(path);

        boolean exists = itemDir.exists();
        LogUtils.d(LogUtils.TAG, "MediaFragment--getMediaFiles exists=" + exists);
        if (!exists) {
            return;
        }

        File[] files = itemDir.listFiles(new MediaFileFilter());
        int length = files.length;
        LogUtils.d(LogUtils.TAG, "MediaFragment--getMediaFiles length=" + length);
        if (length <= 0) {
            return;
        }

        // Reset just before the loop, so a stopScan from before this scan started does not end it.
        scanCancelled = false;

        for (File file : files) {
            if (scanCancelled) {
                return;
            }
            if (file.isDirectory()) {
                continue;
            }
            HashMap item = new HashMap();
            item.put("media_path", file.getPath());
            item.put("media_icon", MediaUtils.getBitmap(player.getSettings(), file));
            // Drops the last three characters: "movie.ts" gives "movie", while "movie.mp4" gives
            // "movie.".
            String mediaName = file.getName().substring(0, file.getName().length() - 3);
            LogUtils.d(LogUtils.TAG, "MediaFragment--getMediaFiles mediaName=" + mediaName);
            item.put("media_name", mediaName);
            Date date = new Date(file.lastModified());
            // Pattern letters hh give the hour on a 12-hour clock.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss",
                    Locale.getDefault());
            String format = dateFormat.format(date);
            item.put("media_date", format);
            // Durations are cached in the player settings under the MD5 of the trimmed name; "0"
            // means nothing is cached, and MediaUtils.getDuration() is used instead.
            String mediaNameMD5 = MD5Utils.Md5(mediaName);
            String mediaDuration = player.getSettings().getMediaDuration(mediaNameMD5);
            LogUtils.d(LogUtils.TAG, "MediaFragment--getMediaFiles mediaDuration=" + mediaDuration + " mediaNameMD5=" + mediaNameMD5);
            Date duration = null;
            if (!"0".equalsIgnoreCase(mediaDuration)) {
                // A stored value that is not a number throws here, and the exception ends the
                // whole scan in the thread's catch block.
                duration = new Date(Long.parseLong(mediaDuration));
            } else {
                duration = new Date(MediaUtils.getDuration());
            }
            SimpleDateFormat durationFormat = new SimpleDateFormat("HH:mm:ss",
                    Locale.getDefault());
            // Formatting in GMT+0 makes the milliseconds read as elapsed time: 3,725,000 ms
            // becomes "01:02:05"; HH is hour of day, so 24 hours or more wrap around.
            durationFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
            String formatDuration = durationFormat.format(duration);
            item.put("media_duration", formatDuration);
            handler.obtainMessage(MSG_UPDATE_LIST, item).sendToTarget();
        }
    }

    private void showMediaList() {
        // Visibility changes are posted to the view's thread.
        noMediaNotice.post(new Runnable() {
            @Override
            public void run() {
                if (recyclerView.getVisibility() != View.VISIBLE) {
                    recyclerView.setVisibility(View.VISIBLE);
                }
                if (noMediaNotice.getVisibility() != View.GONE) {
                    noMediaNotice.setVisibility(View.GONE);
                }
            }
        });
    }

    private void showEmptyNotice() {
        noMediaNotice.post(new Runnable() {
            @Override
            public void run() {
                if (recyclerView.getVisibility() != View.GONE) {
                    recyclerView.setVisibility(View.GONE);
                }
                if (noMediaNotice.getVisibility() != View.VISIBLE) {
                    noMediaNotice.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * A count of zero or less shows the notice; otherwise the grid is shown, and only the first
     * non-empty update after setCallback focuses a cell after 700 ms.
     */
    private void updateEmptyState(int count) {
        if (count <= 0) {
            showEmptyNotice();
        } else {
            showMediaList();
            if (firstShow) {
                firstShow = false;
                requestFocusDelayed(700);
            }
        }
    }

    /**
     * Called from initViews, so opening the view always starts a fresh scan into the cleared list;
     * a previous thread is only interrupted, while the scan loop itself checks scanCancelled.
     */
    private ArrayList loadMediaData() {
        mediaList.clear();
        if (loadThread != null) {
            boolean interrupted = loadThread.isInterrupted();
            LogUtils.d(LogUtils.TAG, "MediaFragment--getMediaData interrupted=" + interrupted);
            if (!interrupted) {
                try {
                    loadThread.interrupt();
                } catch (Exception e) {
                    LogUtils.e(LogUtils.TAG, "MediaFragment--getMediaData ", e);
                }
            }
        }
        loadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    scanMediaFiles(Constant.PATH_MEDIA_FULLY);

                    // Needed for an empty folder: the handler updates the empty state only when an
                    // item is added, so without this post a scan that finds nothing would never
                    // show the notice.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            updateEmptyState(mediaList.size());
                        }
                    });
                } catch (Exception e) {
                    LogUtils.e(LogUtils.TAG, "MediaFragment--run ", e);
                }
            }
        }, "thread_mediafragment");
        loadThread.start();
        // Returns the shared list straight away while it is still empty; the adapter receives the
        // same object and sees items as the handler adds them.
        return mediaList;
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.d(LogUtils.TAG, "MediaFragment--onStop ");
    }

    /**
     * Only views tagged with a MediaRecyclerItemTag are handled; their item map is passed to the
     * callback to open the video list.
     */
    @Override
    public void onClick(View v) {
        LogUtils.d(LogUtils.TAG, "MediaFragment--onClick v=" + v);

        Object tag = v.getTag();
        if (tag instanceof MediaRecyclerItemTag) {
            MediaRecyclerItemTag mediaItemTag = (MediaRecyclerItemTag) tag;
            HashMap item = mediaItemTag.getData();
            if (callback != null) {
                callback.showLocalVideoList(item);
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    /**
     * Stores the item's path and position for refresh before asking the callback for the manager
     * dialog; returns true for every view, so the click that would follow a long press is
     * consumed.
     */
    @Override
    public boolean onLongClick(View v) {
        LogUtils.d(LogUtils.TAG, "MediaFragment--onLongClick v=" + v);
        Object tag = v.getTag();
        if (tag instanceof MediaRecyclerItemTag) {
            MediaRecyclerItemTag mediaItemTag = (MediaRecyclerItemTag) tag;
            HashMap item = mediaItemTag.getData();
            selectedPath = (String) item.get("media_path");
            selectedPosition = mediaItemTag.position;
            if (callback != null) {
                callback.showMediaManagerDialog();
            }
        }
        return true;
    }

    /**
     * The column count 4 passed to FocusManager matches the grid span set in initViews; returning
     * true for every key keeps all key presses inside this fragment.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtils.d(LogUtils.TAG, "MediaFragment--onKeyDown keyCode=" + keyCode);

        FocusManager.handleGridItemFocus(recyclerView, keyCode, 4, mediaList.size(), keyState);

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (callback != null) {
                    callback.hideMediaFragment();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                int action = event.getAction();
                LogUtils.d(LogUtils.TAG, "MediaFragment--onKeyDown action=" + action);
                break;
        }
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Must run after context is set in onViewCreated, since MyGridLayoutManager is built with it;
     * setting the adapter here also starts the media scan.
     */
    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_media);
        noMediaNotice = view.findViewById(R.id.tv_no_media_notice);

        layoutManager = new MyGridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new MediaRecyclerAdapter(getContext(), loadMediaData(), this);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemViewCacheSize(50);
        recyclerView.addItemDecoration(new SpacesItemDecoration(0, 0));

    }

    @Override
    public void onResume() {
        LogUtils.d(LogUtils.TAG, "MediaFragment--onResume ");

        // A short delay leaves time for the grid children to be laid out before focus is moved to
        // keyState.index.
        requestFocusDelayed(100);
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        LogUtils.d(LogUtils.TAG, "MediaFragment--onViewCreated ");

        super.onViewCreated(view, savedInstanceState);
        context = getContext();
        resources = context.getResources();
        mainLayout = view.findViewById(R.id.prl_fragment_media_main);
        initViews(view);
        LogUtils.d(LogUtils.TAG, "MediaFragment--onViewCreated stopPlay");
        // Playback on the shared player is stopped whenever this view is created, if a callback is
        // set.
        if (callback != null) {
            callback.getPlayer().stopPlay();
        }
    }

    private PlayerScreenController callback;

    /**
     * callback must not be null, since its player is read straight away; resetting firstShow makes
     * the next non-empty list take focus again.
     */
    public void setCallback(PlayerScreenController callback) {
        this.callback = callback;
        this.player = callback.getPlayer();
        firstShow = true;
    }

    /**
     * Only sets the flag; the scan thread notices it before its next file, so a file being
     * processed still gets posted.
     */
    public void stopScan() {
        scanCancelled = true;
    }

}
