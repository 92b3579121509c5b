/*
 * Shows the media files found in one folder as a four-column grid. The user can pick a file to
 * play, long-press one to delete it, and move focus with the remote's keys. Creating the view
 * starts a worker thread that lists the folder and builds one map per file (path, icon, name, date
 * and duration). Each map is posted to the UI thread, added to the shared list mData and pushed to
 * the adapter. Items from a replaced worker are dropped, and a stop flag set in onDestroy ends the
 * loop early. Visibility switches between the grid and a no-media notice as the list fills or
 * empties.
 */
package com.Evtatro.tvapp.views.fragment;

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

import com.Evtatro.tvapp.R;
import com.Evtatro.tvapp.interfaces.IForViewChooser;
import com.Evtatro.tvapp.listener.IComplexListener;
import com.Evtatro.tvapp.managers.FocusManager;
import com.Evtatro.tvapp.remotecontrol.IKeyHandler;
import com.Evtatro.tvapp.views.ViewShowChooser;
import com.Evtatro.tvapp.views.adapters.MediaRecyclerViewAdapter;
import com.Evtatro.tvapp.views.decoration.SpacesItemDecoration;
import com.Evtatro.tvapp.views.recycler.MyGridLayoutManager;
import com.Evtatro.tvapp.viewtag.MediaRecyclerItemTag;
import com.Evtatro.util.MediaUtils;
import com.evmero.common.utils.Constant;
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

/**
 * Handles remote keys through onKeyDown and is passed to the adapter as its click, long-click,
 * focus and touch listener.
 */
public class MediaFragment extends Fragment implements IKeyHandler, IComplexListener{
    private View mMain ;
    private Context mContext;
    private Resources mResources;
    private ViewShowChooser mViewShowChooser;
    private IForViewChooser mIForViewChooser;

    /**
     * Set to true on construction and in setViewChooser; the first non-empty publish after that
     * clears it and moves focus into the grid after 700 ms.
     */
    private boolean firstInto = true;
    private RecyclerView mRecyclerView;
    private GridLayoutManager mGridLayoutManager;
    private static final int SPAN_COUNT = 4;
    /**
     * Holds the focused grid index: reset to 0 in onCreateView, handed to FocusManager on every
     * key, and read by firstItemRequestFocus as a child index.
     */
    private FocusManager.RecyclerCurrentFoucusDataHolder mRecyclerCurrentFoucusDataHolder = new FocusManager.RecyclerCurrentFoucusDataHolder();

    /**
     * Rows keyed media_path, media_icon, media_name, media_date and media_duration; cleared when a
     * scan starts, grown on the UI thread by publishMedia, and shrunk by deleteMediaFile.
     */
    private ArrayList<HashMap<String, Object>> mData = new ArrayList<HashMap<String, Object>>();

    private MediaRecyclerViewAdapter mMediaRecyclerViewAdapter;


    /**
     * The current scan worker; publishMedia compares the posting thread against it, so results
     * from a worker that has been replaced are discarded.
     */
    private Thread mThread;

    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that constructs the fragment; deleteMediaFile sends MSG_UPDATE_MEDIA_LIST here.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_UPDATE_MEDIA_LIST:
                    mMediaRecyclerViewAdapter.updateData(mData);
                    break;
                case MSG_REFRESH_SCREEN:
                    mRecyclerView.invalidate();
                    break;
                default:
                    break;
            }
        };
    };

    /**
     * Path and adapter position of the last long-pressed row; deleteMediaFile reads both, and -1
     * means no row position is known.
     */
    private String mFilePath = "";
    private int mDeletePosition = -1;

    private final int MSG_UPDATE_MEDIA_LIST = 1;
    private final int MSG_REFRESH_SCREEN = 2;

    private View mTvNoMediaNotice;


    /**
     * Volatile because onDestroy writes it while the scan worker reads it once per file.
     */
    private volatile boolean stopGetMedia = false;

    public MediaFragment() {
    }

    /**
     * The scan calls getDataManager on mIForViewChooser, so the chooser should be set before
     * onViewCreated; with none set, the first file throws and the scan ends inside run's catch.
     */
    public void setViewChooser(ViewShowChooser viewShowChooser) {
        this.mViewShowChooser = viewShowChooser;
        mIForViewChooser = mViewShowChooser.getIForViewChooser();
        firstInto = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.d(LogUtils.TAG,"MediaFragment--onCreateView ");
        // Each rebuilt view starts with focus remembered on the first grid cell.
        mRecyclerCurrentFoucusDataHolder.mCurrentRecyclerViewFocusIndex = 0;
        initData();
        return inflater.inflate(R.layout.fragment_media, null);
    }

    @Override
    public void onResume() {
        LogUtils.d(LogUtils.TAG,"MediaFragment--onResume ");
        // The 100 ms delay gives the grid time to lay out children; if the remembered child does
        // not exist yet, focus is left unchanged.
        firstItemRequestFocus(100);
        super.onResume();
    }

    @Override
    public void onPause() {
        LogUtils.d(LogUtils.TAG,"MediaFragment--onPause ");
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.d(LogUtils.TAG,"MediaFragment--onStop ");
    }

    private void initData() {
        LogUtils.d(LogUtils.TAG,"MediaFragment--initData ");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        LogUtils.d(LogUtils.TAG,"MediaFragment--onViewCreated ");
        super.onViewCreated(view, savedInstanceState);
        mContext = getContext();
        mResources = mContext.getResources();

        mMain = view.findViewById(R.id.prl_fragment_media_main);

        // Starts the scan first, then asks the chooser to stop playback.
        initMedia(view);
        LogUtils.d(LogUtils.TAG,"MediaFragment--onViewCreated stopPlay");
        if (mViewShowChooser != null)
            mViewShowChooser.getIForViewChooser().stopPlay();
    }

    private void initMedia(View root) {
        mRecyclerView = root.findViewById(R.id.rv_media);

        mTvNoMediaNotice = root.findViewById(R.id.tv_no_media_notice);

        // onKeyDown passes the same SPAN_COUNT to FocusManager, which keeps key navigation in step
        // with the grid's four columns.
        mGridLayoutManager = new MyGridLayoutManager(mContext, SPAN_COUNT, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mGridLayoutManager);

        // The adapter receives the same mData list, which is filled on the UI thread as the
        // worker finds files.
        mMediaRecyclerViewAdapter = new MediaRecyclerViewAdapter(getContext(), getMediaData(), this);
        mRecyclerView.setAdapter(mMediaRecyclerViewAdapter);
        // Keeps up to 50 off-screen item views cached instead of rebinding them when they scroll
        // back.
        mRecyclerView.setItemViewCacheSize(50);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(0, 0));
    }

    /**
     * Clears mData, interrupts any running worker and starts a new one over
     * Constant.PATH_MEDIA_FULLY. It returns mData at once, still empty; rows arrive later through
     * publishMedia.
     */
    private ArrayList<HashMap<String, Object>> getMediaData() {
        mData.clear();
        // The previous scan is interrupted; getMediaFiles checks the flag once per file and its
        // late results are ignored.
        if (mThread != null) {
            // A worker that is already interrupted is not interrupted again.
            boolean interrupted = mThread.isInterrupted();
            LogUtils.d(LogUtils.TAG,"MediaFragment--getMediaData interrupted=" + interrupted);
            if (!interrupted) {
                try {
                    mThread.interrupt();
                } catch (Exception e) {
                    LogUtils.e(LogUtils.TAG,"MediaFragment--getMediaData ",e);
                }
            }
        }
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                        getMediaFiles(Constant.PATH_MEDIA_FULLY);

                        // This trailing null post shows the no-media notice when no file was
                        // published; it is skipped if getMediaFiles throws.
                        publishMedia(null);
                } catch (Exception e) {
                    LogUtils.e(LogUtils.TAG,"MediaFragment--run "
                            ,e);

                }
            }
        },"thread_mediafragment");
        mThread.start();

        return mData;
    }

    /**
     * Adds a found file on the UI thread unless a newer scan has started; null only
     * re-evaluates the empty-list notice.
     */
    private void publishMedia(final HashMap<String, Object> item) {
        // Captured on the worker, because inside the posted runnable currentThread would be the UI
        // thread.
        final Thread scan = Thread.currentThread();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (scan != mThread) {
                    return;
                }
                if (item != null) {
                    mData.add(item);
                    mMediaRecyclerViewAdapter.updateData(mData);
                }
                // Runs once per published item and once more for the trailing null. For example,
                // three files give four calls, and only the first non-empty one consumes
                // firstInto.
                judgeHowToShow(mData.size());
            }
        });
    }

    /**
     * Called on the UI thread; hasMedia and noMedia post their view changes to the UI
     * thread.
     */
    private void judgeHowToShow(int size) {
        if (size > 0) {
            hasMedia();
            if (firstInto) {
                firstInto = false;
                firstItemRequestFocus(700);
            }
        } else {
            noMedia();
        }
    }

    private void firstItemRequestFocus(long million) {
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The index is read when the runnable fires; getChildAt returns null when fewer
                // children are laid out, and then nothing is focused.
                View  childAt = mRecyclerView.getChildAt(mRecyclerCurrentFoucusDataHolder.mCurrentRecyclerViewFocusIndex);
                LogUtils.d(LogUtils.TAG,"MediaFragment--run childAt=" + childAt);
                if (childAt != null){
                    childAt.requestFocus();
                }
            }
        }, million);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtils.d(LogUtils.TAG,"MediaFragment--onKeyDown keyCode=" + keyCode);
        // FocusManager sees every key first, along with the column count and the current row
        // count, before the Back and center cases run.
        FocusManager.handleRecyclerItemFocusGridLayout(mRecyclerView, keyCode, SPAN_COUNT, mData.size(), mRecyclerCurrentFoucusDataHolder);

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (mViewShowChooser != null) {
                    mViewShowChooser.hideMediaFragment();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                LogUtils.d(LogUtils.TAG,"MediaFragment--onKeyDown action=" + event.getAction());
                break;
            default:
                break;
        }
        // Every key is reported as handled, including keys this fragment ignores.
        return true;
    }

    @Override
    public void onClick(View v) {
        LogUtils.d(LogUtils.TAG,"MediaFragment--onClick v=" + v);
        Object tag = v.getTag();
        if (tag instanceof MediaRecyclerItemTag) {
            // The row map bound to the clicked view is handed to the chooser's player dialog.
            HashMap<String, Object> data = ((MediaRecyclerItemTag) tag).getData();
            if (mViewShowChooser != null)
                mViewShowChooser.showChooseMediaPlayerDialog(data);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    @Override
    public boolean onLongClick(View v) {
        LogUtils.d(LogUtils.TAG,"MediaFragment--onLongClick v=" + v);
        Object tag = v.getTag();
        if (tag instanceof MediaRecyclerItemTag) {
            // Stores this row's path and position so that a later deleteMediaFile call acts on
            // them.
            mFilePath = (String) ((MediaRecyclerItemTag) tag).getData().get("media_path");
            mDeletePosition = ((MediaRecyclerItemTag) tag).position;
            if (mViewShowChooser != null)
                mViewShowChooser.showMediaManagerDialog();
        }
        return true;
    }

    public void deleteMediaFile() {
        // With no stored path nothing happens. Otherwise MediaUtils.deleteMediaBindPng receives
        // the path, the row is removed by position, visibility is rechecked, and the handler
        // pushes the shorter list to the adapter.
        if (mFilePath != null && !"".equals(mFilePath)) {
            MediaUtils.deleteMediaBindPng(mFilePath);
            if (mDeletePosition != -1) {
                mData.remove(mDeletePosition);
            }
            judgeHowToShow(mData.size());
            mHandler.sendEmptyMessage(MSG_UPDATE_MEDIA_LIST);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void onDestroy() {
        LogUtils.d(LogUtils.TAG,"MediaFragment--onDestroy ");
        // Only sets the flag; the worker finishes its current file before it sees the flag.
        stopGetMedia();
        super.onDestroy();
    }

    private void getMediaFiles(String path) {
        LogUtils.d(LogUtils.TAG,"MediaFragment--getMediaFiles path=" + path);
        File root = new File(path);
        boolean exists = root.exists();
        LogUtils.d(LogUtils.TAG,"MediaFragment--getMediaFiles exists=" + exists);
        if (!exists) {
            return;
        }
        // Lists direct children only; subfolders the filter accepts are skipped below, so nested
        // folders are never searched.
        File[] files = root.listFiles(new TSFileFilter());
        int length = files.length;
        LogUtils.d(LogUtils.TAG,"MediaFragment--getMediaFiles length=" + length);
        if (length <= 0) {
            return;
        }
        stopGetMedia = false;
        for (File file : files) {
            // Checked before each file, so a cancel waits at most for one file's icon and duration
            // lookups.
            if (stopGetMedia || Thread.currentThread().isInterrupted()){
                return;
            }
            if (!file.isDirectory()) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("media_path", file.getPath());
                map.put("media_icon", MediaUtils.getBitmap(mIForViewChooser.getDataManager(), file));
                // Drops the last three characters of the name, e.g. news.ts (7 characters) gives
                // news; this name also keys the stored duration.
                String mediaName = file.getName().substring(0, file.getName().length() - 3);
                LogUtils.d(LogUtils.TAG,"MediaFragment--getMediaFiles mediaName=" + mediaName);
                map.put("media_name", mediaName);
                Date date = new Date(file.lastModified());
                // The timestamp is formatted in the default locale and time zone.
                SimpleDateFormat modifySDF = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss", Locale.getDefault());
                map.put("media_date", modifySDF.format(date));

                // Stored durations are keyed by the MD5 of the media name; a stored value of "0"
                // falls back to MediaUtils.getDuration().
                String mediaNameMD5 = MD5Utils.Md5(mediaName);
                String mediaDuration = mIForViewChooser.getDataManager().getMediaDuration(mediaNameMD5);
                LogUtils.d(LogUtils.TAG,"MediaFragment--getMediaFiles mediaDuration="
                        + mediaDuration + " mediaNameMD5=" + mediaNameMD5);
                Date date1 ;
                if (!"0".equalsIgnoreCase(mediaDuration)){

                    // The string is parsed as milliseconds; a non-numeric value makes parseLong
                    // throw, which ends the whole scan inside run's catch.
                    date1 = new Date(Long.parseLong(mediaDuration));
                }else {
                    date1 = new Date(MediaUtils.getDuration());
                }
                SimpleDateFormat durationSDF = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                // Formats the duration as a time of day in GMT so that no zone offset is added,
                // e.g. 3,725,000 ms gives 01:02:05; lengths of 24 hours or more wrap around.
                durationSDF.setTimeZone(TimeZone.getTimeZone("GMT+0"));
                map.put("media_duration", durationSDF.format(date1));
                // Each map is posted as soon as it is built, so the grid fills one file at a time.
                publishMedia(map);
            }
        }
    }

    private void noMedia() {
        // Posted to the notice view's queue; each visibility is changed only when it differs from
        // the target.
        mTvNoMediaNotice.post(new Runnable() {
            @Override
            public void run() {
                boolean recyclerViewGone = mRecyclerView.getVisibility() == View.GONE;
                if (!recyclerViewGone)
                    mRecyclerView.setVisibility(View.GONE);
                boolean tvNoMediaNoticeVisible = mTvNoMediaNotice.getVisibility() == View.VISIBLE;
                if (!tvNoMediaNoticeVisible)
                    mTvNoMediaNotice.setVisibility(View.VISIBLE);
            }
        });
    }

    private void hasMedia() {
        // Mirrors noMedia: shows the grid, hides the notice, and touches each one only when its
        // visibility differs.
        mTvNoMediaNotice.post(new Runnable() {
            @Override
            public void run() {
                boolean isVisible = mRecyclerView.getVisibility() == View.VISIBLE;
                if (!isVisible)
                    mRecyclerView.setVisibility(View.VISIBLE);

                boolean tvNoMediaNoticeGone = mTvNoMediaNotice.getVisibility() == View.GONE;
                if (!tvNoMediaNoticeGone)
                    mTvNoMediaNotice.setVisibility(View.GONE);
            }
        });
    }

    public void stopGetMedia() {
        // The scan loop reads this once per file; no interrupt is sent.
        this.stopGetMedia = true;
    }

    /**
     * Accepts entries larger than 1024 bytes that are directories or whose names end in .ts or
     * .mp4. The suffix match is case-sensitive, so movie.MP4 is rejected.
     */
    public static class TSFileFilter implements FileFilter {
        @Override
        public boolean accept(File file) {
            LogUtils.d(LogUtils.TAG,"TSFileFilter--accept ");
            if (file.length() <=1024){  // if less than 1k, return false to filter
                return false ;
            }
            // The size test runs before this check, so a directory reporting 1024 bytes or less is
            // rejected too.
            if (file.isDirectory()) {
                return true; //dir
            }
            String name = file.getName();
            return name.endsWith(".ts") || name.endsWith(".mp4");
        }
    }
}
