/*
 * Plays the local video file named in the launching intent through the native hardware player,
 * drawing it on a SurfaceView. onCreate hands the path to the player and wires the views. Playback
 * starts or resumes when the surface is created, and pause, stop and the lifecycle callbacks hide
 * that surface again. The flags isPlaying, isPaused, isStopped, isFirstLoad and isCompleted record
 * which of these paths ran last. Progress reaches the seek bar through EventBus ProgressEvents,
 * while the aspect ratio and trick-play speed persist in the "local_video_config" preferences.
 */
package com.Evtatro.tvapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import com.evmero.common.utils.LogUtils;
import com.evmero.dvbcodec.GeniaHWPlayer;

import java.io.IOException;
import java.util.Formatter;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.DrawableIds;
import unnamed.ResourceString;
import unnamed.ScreenScaleController;

/**
 * Plays a local video file through the hardware player.
 */
public class LocalVideoPlayerActivity extends AppCompatActivity implements SurfaceHolder.Callback, SeekBar.OnSeekBarChangeListener {

    /**
     * The ordinals are what gets saved under "SHARE_KEY_ASPECT", and cycleAspect steps through
     * them by adding one, so reordering or inserting constants changes both saved choices and the
     * cycle order.
     */
    public enum AspectRatio {
        ASPECT_RATIO_FULL,      //全屏
        ASPECT_RATIO_43,        //4：3
        ASPECT_RATIO_169,       //16:9
        ASPECT_RATIO_1610,       //16:10

        ;

        /**
         * Builds a new array in declaration order on every call.
         */
        public static AspectRatio[] allValues() {
            return new AspectRatio[]{ASPECT_RATIO_FULL, ASPECT_RATIO_43, ASPECT_RATIO_169, ASPECT_RATIO_1610};
        }
    }


    /**
     * Handled by eventBusMessage, which treats progress and max as whole seconds (it multiplies
     * them by 1000 before formatTime) and uses the same units for the seek bar.
     */
    public static class ProgressEvent {
        public int type = 0;    //0代表刷新进度条，1代表初始化进度条
        public int progress = 0;//type==0时，当前进度
        public int max = 0;//type==1时，最大进度
    }

    // 16-byte AES key
    public final byte[] aesKey = new byte[16];
    /**
     * Inflated first in onCreate; every view access below assumes it is set.
     */
    public ScreenScaleController binding;
    /**
     * Assigned in initView, so resetSpeed, cycleAspect and changeSpeed must not run before
     * onCreate has finished.
     */
    public SharedPreferences prefs;



    /**
     * Read from the "videoPath" extra in initVideo.
     */
    public String videoPath;


    /**
     * True from onCreate until the first surfaceCreated; it makes onResume skip togglePlay so the
     * first start happens only in surfaceCreated.
     */
    public boolean isFirstLoad = false;

    public boolean isPlaying = false;
    public boolean isPaused = false;

    /**
     * Set by stop; surfaceCreated then calls realPlay to start again rather than resume.
     */
    public boolean isStopped = false;
    public boolean isCompleted = false;// 是否播放完成
    /**
     * Seek bar units (seconds), taken from a type 1 ProgressEvent; stays 0 until one arrives.
     */
    public int duration = 0;
    public int currentPosition = 0;
    public boolean isSpeedChanged = false;// 是否改变了播放速度

    /**
     * mFormatter appends into this builder, so formatTime empties it before each use.
     */
    public StringBuilder mFormatBuilder = new StringBuilder();
    public Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());


    /**
     * Expects String values under "media_name" and "media_path"; any other type fails the cast
     * with ClassCastException.
     */
    public static void launch(Context context, Map mediaData) {
        String videoTitle = (String) mediaData.get("media_name");
        String videoPath = (String) mediaData.get("media_path");
        context.startActivity(createIntent(context, videoPath, videoTitle));
    }

    /**
     * @param context A {@link Context} used for launching the activity.
     * @return A newly-created {@link Intent}
     */
    public static Intent createIntent(Context context, String path, String title) {
        Intent intent = new Intent(context, LocalVideoPlayerActivity.class);
        // This key must match the one initVideo reads.
        intent.putExtra("videoPath", path);
        intent.putExtra("videoTitle", title);
        return intent;
    }

    /**
     * Runs after initVideo, so videoPath is already known. With force false, applyAspect only
     * returns the label for the saved ratio and the surface keeps its current layout.
     */
    private void initView() {
        prefs = getSharedPreferences("local_video_config", MODE_PRIVATE);
        binding.surfaceView.getHolder().addCallback(this);
        binding.seekBar.setOnSeekBarChangeListener(this);
        //设置画面比例
        int aspect = prefs.getInt("SHARE_KEY_ASPECT", AspectRatio.ASPECT_RATIO_FULL.ordinal());
        String aspectStr = applyAspect(false, aspect);
        binding.aspectText.setText(aspectStr);

        //设置播放标题
        if (videoPath == null || !videoPath.contains("/")) {
            return;
        }
        // Takes the last path segment, e.g. "/sdcard/movies/a.mp4" gives "a.mp4"; a null path or
        // one without "/" leaves the title unset.
        String title = videoPath.substring(videoPath.lastIndexOf("/") + 1);
        binding.titleText.setText(title);
    }


    /**
     * 根据父容器的宽高和画面比例，计算画面显示区域的宽高，并使其居中显示；
     *
     * @param w  画面比例的宽度部分（0 表示铺满）
     * @param h  画面比例的高度部分（0 表示铺满）
     */
    private void resizeVideo(int w, int h) {
        int screen_w = binding.videoContainer.getWidth();
        int screen_h = binding.videoContainer.getHeight();
        int max_w = screen_w;
        int max_h = screen_h;
        // Cross-multiplying compares the two ratios without floating point. For a 1920x1200
        // container at 16:9, 1920*9=17280 <= 1200*16=19200, so height becomes 1920*9/16=1080 at
        // width 1920. For a 1920x1080 container at 4:3, 5760 > 4320, so width becomes
        // 1080*4/3=1440. Integer division truncates.
        if (w != 0 && h != 0) {
            if (max_w * h <= max_h * w) {
                max_h = max_w * h / w;
            } else {
                max_w = max_h * w / h;
            }
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) binding.surfaceView.getLayoutParams();
        lp.height = max_h;
        lp.width = max_w;
        // Keeps the letterbox bars equal on both sides.
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        LogUtils.d(LogUtils.TAG, "LocalVideoPlayerActivity--resizeVideo screen_w=" + screen_w + " screen_h=" + screen_h + " h=" + lp.height + " w=" + lp.width);
        // The layout params changed above only take effect once set back on the view.
        binding.surfaceView.setLayoutParams(lp);
    }

    public void setFullScreenAspect() {
        resizeVideo(0, 0);
    }

    public void setAspect43() {
        resizeVideo(4, 3);
    }

    public void setAspect169() {
        resizeVideo(16, 9);
    }

    public void setAspect1610() {
        resizeVideo(16, 10);
    }

    /**
     * Compares against ordinals because the value comes from preferences. Any unknown value
     * returns "" and leaves the surface size alone.
     */
    public String applyAspect(boolean force, int aspect) {
        //1. 缩放画面显示区域（force 为 true 时）
        //2. 返回当前画面比例的文字
        if (aspect == AspectRatio.ASPECT_RATIO_FULL.ordinal()) {
            if (force) {
                setFullScreenAspect();
            }
            return getString(ResourceString.scale_screen_full_screen);
        } else if (aspect == AspectRatio.ASPECT_RATIO_43.ordinal()) {
            if (force) {
                setAspect43();
            }
            return getString(ResourceString.scale_screen_43_screen);
        } else if (aspect == AspectRatio.ASPECT_RATIO_169.ordinal()) {
            if (force) {
                setAspect169();
            }
            return getString(ResourceString.scale_screen_169_screen);
        } else if (aspect == AspectRatio.ASPECT_RATIO_1610.ordinal()) {
            if (force) {
                setAspect1610();
            }
            return getString(ResourceString.scale_screen_1610_screen);
        }
        return "";
    }


    public final void initVideo() {
        videoPath = getIntent().getStringExtra("videoPath");
        LogUtils.d(LogUtils.TAG, "LocalVideoPlayerActivity--initVideo mVideoPath=" + videoPath);

        //Dismiss the activity if there's no video
        if (TextUtils.isEmpty(videoPath)) {
            // finish() does not end onCreate, so initView still runs afterwards with the null or
            // empty path.
            finish();
            return;
        }

        //Initialize the player
        try {
            GeniaHWPlayer.nativeSetInputFile(videoPath);

        } catch (IOException exception) {
            LogUtils.e(LogUtils.TAG, "LocalVideoPlayerActivity--initVideo ", exception);
        }
    }

    public void pause() {
        isPaused = true;
        isStopped = false;
        isPlaying = false;
        binding.playPauseButton.setImageResource(DrawableIds.selector_local_video_play);
        GeniaHWPlayer.nativeOnPause();
        // Hiding a SurfaceView destroys its surface, which leads to surfaceDestroyed releasing it
        // from the player.
        binding.surfaceView.setVisibility(View.INVISIBLE);
    }


    /**
     * After fast-forward or rewind, the first press only restores 1x speed; if playback is still
     * on, it just puts the pause icon back and returns. Starting only sets flags and shows the
     * surface, and the native play or resume call follows from surfaceCreated.
     */
    public void togglePlay() {
        LogUtils.d(LogUtils.TAG, "LocalVideoPlayerActivity--play isPlay=" + isPlaying);
        //修改快进快退之后的第一次开始播放恢复正常速度
        if (isSpeedChanged) {
            isSpeedChanged = false;
            resetSpeed();
            if (isPlaying) {
                binding.playPauseButton.setImageResource(DrawableIds.selector_local_video_pause);
                return;
            }
        }
        if (!isPlaying) {
            isPlaying = true;
            if (isCompleted) {
                isCompleted = false;
            }
            binding.surfaceView.setVisibility(View.VISIBLE);
            binding.playPauseButton.setImageResource(DrawableIds.selector_local_video_pause);
        } else {
            pause();
            resetSpeed();
        }
    }

    /**
     * Does nothing unless isPlaying was already set by togglePlay; the key is handed to the player
     * before play.
     */
    public void realPlay() {
        isStopped = false;
        LogUtils.d(LogUtils.TAG, "LocalVideoPlayerActivity--realPlay isPlay=" + isPlaying);
        if (isPlaying) {
            GeniaHWPlayer.ChangeChannel(0, 1, 0, 0, 0, 0);
            GeniaHWPlayer.setAESEncrypt(0, aesKey);
            GeniaHWPlayer.nativeOnPlay();
        }
    }

    public final void resetSpeed() {
        // Defaults to 1, so with no saved speed nothing is sent to the player.
        int speed = prefs.getInt("SHARE_KEY_SPEED", 1);
        if (speed != 1) {
            GeniaHWPlayer.nativeOnFFFW(1);
            prefs.edit().putInt("SHARE_KEY_SPEED", 1).apply();
            binding.speedText.setText("X1");
        }
    }

    public void resume() {
        LogUtils.d(LogUtils.TAG, "LocalVideoPlayerActivity--resume ");
        isPaused = false;
        GeniaHWPlayer.nativeOnResume();
    }

    /**
     * Unlike pause, this sets isStopped, so the next surfaceCreated restarts through realPlay
     * instead of resume.
     */
    public void stop() {
        isStopped = true;
        isPaused = false;
        isPlaying = false;
        binding.playPauseButton.setImageResource(DrawableIds.selector_local_video_play);
        GeniaHWPlayer.nativeOnStop();
        binding.surfaceView.setVisibility(View.INVISIBLE);
    }

    /**
     * The value is split into hours, minutes and seconds, e.g. 3725000
     * ms gives "1:02:05" and 65000 ms gives "01:05". The shared builder is cleared first so each
     * call returns only its own text.
     */
    public final String formatTime(int ms) {
        int totalSeconds = ms / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = (totalSeconds / 3600);
        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }


    /****************************************************************************************************
     *                                                                                                    *
     *                                                                                                    *
     *[Begin]                                   各UI的事件控制                                              *
     *                                                                                                    *
     *****************************************************************************************************/

    public void onViewClick(View view) {
        int id = view.getId();
        // Tapping the video or its container toggles the control panel.
        if (id == R.id.sv_local_video_player || id == R.id.rl_video_player_main) {
            if (binding.controlPanel.getVisibility() == View.VISIBLE) {
                binding.controlPanel.setVisibility(View.INVISIBLE);
            } else {
                binding.controlPanel.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.ibtn_exit) {
            finish();
        } else if (id == R.id.ibtn_to_start) {
            GeniaHWPlayer.nativeOnSeekTo(0);
        } else if (id == R.id.ibtn_fb) {
            changeSpeed(0);
        } else if (id == R.id.ibtn_play_pause) {
            togglePlay();
        } else if (id == R.id.ibtn_ff) {
            changeSpeed(1);
        } else if (id == R.id.ibtn_to_end) {
            LogUtils.d(LogUtils.TAG, "LocalVideoPlayerActivity--onViewClick mDuration=" + duration);
            // duration is in seek bar units, the same as the user seeks in onProgressChanged.
            GeniaHWPlayer.nativeOnSeekTo(duration);
        } else if (id == R.id.btn_fall_back) {// 快退：尚未实现
        } else if (id == R.id.btn_fast_speed) {// 快进：尚未实现
        } else if (id == R.id.btn_aspect) {

            cycleAspect();
        }
    }

    /**
     * Wraps after the last ratio: a saved 3 (16:10) becomes 4, which is past the end, so it goes
     * back to 0 (full). Saved before applying, with force true so the surface is resized.
     */
    public void cycleAspect() {
        int newStatus = prefs.getInt("SHARE_KEY_ASPECT", AspectRatio.ASPECT_RATIO_FULL.ordinal()) + 1;
        if (newStatus > AspectRatio.ASPECT_RATIO_1610.ordinal()) {
            newStatus = AspectRatio.ASPECT_RATIO_FULL.ordinal();
        }
        prefs.edit().putInt("SHARE_KEY_ASPECT", newStatus).apply();
        String aspectStr = applyAspect(true, newStatus);
        binding.aspectText.setText(aspectStr);
    }

    // type 0 减速（快退），其它为加速（快进）
    public final void changeSpeed(int type) {
        // Ignored unless playing. The play icon is shown so the next toggle press restores 1x
        // through togglePlay.
        if (!isPlaying) {
            return;
        }
        binding.playPauseButton.setImageResource(DrawableIds.selector_local_video_play);
        int speed;
        isSpeedChanged = true;
        // Rewind from 1 goes -2, -4, -8, -16 and stays at -16; from 8 it goes 4, 2, 1. The value 0
        // is never produced.
        if (type == 0) {
            speed = prefs.getInt("SHARE_KEY_SPEED", 1);
            if (speed > 1) {
                speed /= 2;
            } else if (speed == 1) {
                speed *= -2;
            } else {
                speed *= 2;
            }
            if (speed <= -16) {
                speed = -16;
            }
            prefs.edit().putInt("SHARE_KEY_SPEED", speed).apply();
            GeniaHWPlayer.nativeOnFFFW(speed);
        } else {
            speed = prefs.getInt("SHARE_KEY_SPEED", 1);
            // Forward from 1 goes 2, 4, 8, 16, capped at 16. From negative speeds it halves toward
            // zero, and -1 jumps straight to 1, e.g. -4, -2, 1.
            if (speed > 1 || speed == 1) {
                speed *= 2;
            } else {
                speed /= 2;
                if (speed == -1) {
                    speed = 1;
                }
            }
            if (speed >= 16) {
                speed = 16;
            }
            prefs.edit().putInt("SHARE_KEY_SPEED", speed).apply();
            GeniaHWPlayer.nativeOnFFFW(speed);
        }
        binding.speedText.setText("X" + speed);
    }

    /**
     * Seeking is handled in onProgressChanged, so drag start and end need no work.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // A user drag stops playback before seeking, which sets isStopped, so pressing play later
        // restarts through realPlay. Reaching duration, including through setProgress from
        // progress events, stops and marks the video completed.
        currentPosition = progress;
        if (fromUser) {
            if (isPlaying) {
                stop();
            }
            GeniaHWPlayer.nativeOnSeekTo(progress);
        }
        if (progress == duration) {
            stop();
            isCompleted = true;
        }
    }

    /****************************************************************************************************
     *                                                                                                    *
     *                                                                                                    *
     *[End]                                      各UI的事件控制                                              *
     *                                                                                                    *
     *****************************************************************************************************/
    /**
     * 刷新或初始化进度条
     *
     * @param event
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusMessage(ProgressEvent event) {
        switch (event.type) {
            case 0:
                //设置视频进度
                binding.currentTimeText.setText(formatTime(event.progress * 1000));
                binding.seekBar.setProgress(event.progress);
                break;
            case 1:
                //设置视频总进度
                duration = event.max;
                binding.seekBar.setMax(event.max);
                binding.durationText.setText(formatTime(event.max * 1000));
                break;
            default:
                break;
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else so onResume and surfaceCreated can tell the first start apart.
        isFirstLoad = true;
        LogUtils.d(LogUtils.TAG, "LocalVideoPlayerActivity--onCreate ");
        binding = ScreenScaleController.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Registered after binding exists, because events update views.
        EventBus.getDefault().register(this);
        // initVideo must come before initView, which reads videoPath for the title.
        initVideo();
        initView();
    }

    @Override
    public void onDestroy() {
        LogUtils.d(LogUtils.TAG, "LocalVideoPlayerActivity--onDestroy ");
        // stop runs before the surface is released and before unregistering, so no progress event
        // reaches the views after this.
        stop();
        GeniaHWPlayer.setAESEncrypt(0, aesKey);
        GeniaHWPlayer.releaseSurface();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.d(LogUtils.TAG, "LocalVideoPlayerActivity--onPause ");
        // Pausing also hides the surface; togglePlay in onResume shows it again.
        pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d(LogUtils.TAG, "LocalVideoPlayerActivity--onResume ");
        // On the first resume the surface has not been created yet, and surfaceCreated starts
        // playback itself.
        if (!isFirstLoad) {
            togglePlay();
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        LogUtils.d(LogUtils.TAG, "LocalVideoPlayerActivity--onStop ");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format,
                               int width, int height) {

        LogUtils.d(LogUtils.TAG, "LocalVideoPlayerActivity--surfaceChanged ");
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtils.d(LogUtils.TAG, "LocalVideoPlayerActivity--surfaceCreated mCurrent=" + currentPosition + " isStop=" + isStopped);
        // Each new surface is given to the player before any play or resume call. The first
        // creation starts playback and calls realPlay; after a stop it plays again, and otherwise
        // it resumes.
        GeniaHWPlayer.nativeInitSurface(holder.getSurface());
        if (isFirstLoad) {
            isFirstLoad = false;
            togglePlay();
            realPlay();
        } else if (isStopped) {
            realPlay();
        } else {
            resume();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtils.d(LogUtils.TAG, "LocalVideoPlayerActivity--surfaceDestroyed ");
        // Called whenever the surface goes away, including when pause or stop hides it.
        GeniaHWPlayer.nativeReleaseSurface();
    }


}
