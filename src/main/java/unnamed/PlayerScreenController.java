/*
 * Drives the playback screen by looking up the window's views, routing clicks by view tag and
 * routing keys and touch gestures to handlers, then showing or hiding overlays, fragments and
 * dialogs in response. The bit-flag holder stateFlags records what is on screen: show methods set
 * a flag, hide methods clear it, and the is-showing queries and key and gesture guards read those
 * flags. A main-thread Handler carries delayed messages for the ads countdown, auto-hiding the
 * info bar and the volume bar, and repeating EPG refreshes. bindViews must run after construction
 * and before any show, hide or input path, because those methods dereference the view fields it
 * fills. Channel switching, recording, picture-in-picture and the surface lifecycle are handed to
 * the PlayerController.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.Evtatro.tvapp.LocalVideoPlayerActivity;
import com.Evtatro.tvapp.R;
import com.Evtatro.tvapp.interfaces.IViewShowChooser;
import com.Evtatro.tvapp.listener.AComplexListener;
import com.Evtatro.tvapp.managers.SubtitleManager;
import com.Evtatro.tvapp.remotecontrol.IKeyHandler;
import com.Evtatro.tvapp.remotecontrol.KeyEventDispatcher;
import com.Evtatro.tvapp.views.data.EpgInfoTagWrap;
import com.Evtatro.tvapp.views.dialog.BaseDialog;
import com.Evtatro.tvapp.views.dialog.FavorChooseDialog;
import com.Evtatro.tvapp.views.dialog.MediaManagerDialog;
import com.Evtatro.tvapp.views.dialog.NoPermissionDialog;
import com.Evtatro.tvapp.views.fragment.AboutFragment;
import com.Evtatro.tvapp.views.fragment.AudioFragment;
import com.Evtatro.tvapp.views.fragment.BaseFragment;
import com.Evtatro.tvapp.views.fragment.CountrySelectFragment;
import com.Evtatro.tvapp.views.fragment.SubtitleFragment;
import com.Evtatro.tvapp.views.progress.HorizontalProgressBar;
import com.Evtatro.util.MixedUtil;
import com.evmero.common.utils.Constant;
import com.evmero.common.utils.LogUtils;
import com.evmero.common.utils.StatusUtil;
import com.evmero.dvbcodec.GeniaHWPlayer;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * 播放主界面控制器——管理播放窗口内的控件、Fragment、Dialog、手势和按键。
 */
public class PlayerScreenController extends AComplexListener implements PlayerCallback, SurfaceHolder.Callback, IKeyHandler
{
    /**
     * Used for resources, dialogs, the AudioManager, system settings and the external files
     * directory; it is assigned in the constructor after the GestureDetector is built.
     */
    public Context context;
    public Resources resources;
    public Window window;
    public FragmentManager fragmentManager;
    public PlayerController player;
    public GestureDetector gestureDetector;
    /**
     * Shared with FocusManager, which receives the same holder in the constructor; every SHOWING_*
     * flag set and cleared below lives here.
     */
    public StatusUtil.StatusHolder stateFlags;
    public FocusManager focusManager;

    /**
     * Set by startRecording to the file it asks the player to write, or replaced through
     * setRecordingPath; volatile so a read on another thread sees the latest write.
     */
    public volatile String recordingPath;

    /** showDialogWithIndex 传给对话框的索引 */
    public int pendingIndex = -1;
    /**
     * Stored by showSplashDialog and handed to ParentControlDialog.setParams, together with the
     * three splashAllow flags, when that dialog is built.
     */
    public PlayerCallback.PlayerCallbackOption pendingListener;

    /** 播放器事件回调——只查询录像状态 */
    public final PlayerEvents.ChannelCallback recordingListener = new PlayerEvents.ChannelCallback()
    {

        // The arguments are ignored; the call only evaluates isShowingRecording, which logs the
        // recording flag, and its result is discarded.
        @Override
        public void change(int type, int channelIndex, int status)
        {
            isShowingRecording();
        }
    };

    /* === VIEW 字段区域 === */

    public RelativeLayout subtitleContainer;

    /**
     * Created by bindSubtitleView; the subtitle start and stop methods below dereference it, so
     * they need bindViews to have run first.
     */
    public SubtitleManager subtitleView;

    public View logoContainer;

    public View progressContainer;

    public TextView adsRemainingText;

    public TextView adsJumpText;

    public RelativeLayout adsContainer;

    public ImageView adsImage;

    public HorizontalProgressBar loadProgressBar;

    public TextView progressValueText;

    public SurfaceView playSurface;

    public ImageView loadPicture;

    public TextView channelIndexText;

    public ImageView channelIcon;

    public TextView channelNameText;

    public ImageView signalIcon;

    public ImageView heartIcon;

    public ImageView sharpnessIcon;

    public View bottomEpgContainer;

    public View firstVerticalDivider;

    public View secondVerticalDivider;

    public TextView epg0Text;

    public TextView epg1Text;

    public TextView epg2Text;

    public View bottomSettingsContainer;

    public View bottomInfosContainer;

    public View tvChannelsItem;

    public View programGuideItem;

    public View videoPlaybackItem;

    public View audioTrackItem;

    public View subtitleItem;

    public View screenScaleItem;

    public View pipItem;

    public View settingsItem;

    public ImageView recorderIcon;

    public ImageView settingsIcon;

    public View recordingContainer;

    public TextView recordingTimeText;

    public TextView encryptionTipText;

    public View noDeviceIcon;

    public RelativeLayout mainContainer;

    public View volumeContainer;

    public ImageView volumeImage;

    public TextView volumeText;

    public TextView bottomSubtitleText;

    public View noSignalIcon;

    /**
     * Shown together with the no-signal container in showNoSignal and hidden together with it in
     * hideNoSignal.
     */
    public View blackCurtain;

    public View splashLogo;

    public View noDeviceContainer;

    public View noSignalContainer;

    public View radioContainer;


    /**
     * These three values are kept until showDialogByType builds a ParentControlDialog, which
     * receives them in the order exit, back, skip; they keep their values for later openings of
     * that dialog.
     */
    public boolean splashAllowSkip = false;
    public boolean splashAllowBack = false;
    public boolean splashAllowExit = false;

    public Fragment currentFragment = null; // 主容器当前 Fragment
    public Fragment coexistFragment = null; // 共存面板 Fragment（与主 Fragment 可同时显示）
    public boolean fragmentBusy = false; // 主 Fragment 显示中标志
    public boolean coexistBusy = false; // 共存 Fragment 显示中标志
    public BaseDialog currentDialog = null; // 当前 Dialog——全局唯一
    public long lastInfoShownTime = 0L; // showMainInfos 防抖时间戳（500ms）
    public int adsCountdown = 4; // 广告倒计时（4秒）

    /**
     * Holds the single key handler bound by showFragment; onKeyDown falls back to it when
     * handleMainKey declines a key, and hideFragment unbinds it when the main fragment goes away.
     */
    public KeyEventDispatcher keyDispatcher = new KeyEventDispatcher();
    public long lastKeyTime = 0L; // 最后一次按键时间戳（2秒防抖）
    public boolean pendingWatch = false; // 传给 DecodeChooseFragment 的待处理标志
    public int volumeHideDelay = 3000; // 音量条自动隐藏延时（3000ms）

    /**
     * 手势监听器——上下滑动调节亮度（左半屏）/ 音量（右半屏），左右滑动切换频道。
     */
    public GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener()
    {
        // 为 false 时 onScroll 重新判定滑动方向
        public boolean checkFlag = false;
        // 横向/纵向滚动判定
        public boolean isHorizontalScroll = false;
        // 上次onFling时间——用于500ms防抖
        public long preTime = 0;
        // 上次onScroll时间——用于100ms节流
        public long upTime = 0;

        // Every touch down that reaches the detector hides the bottom info bar, so touching the
        // picture clears that overlay before any scroll or fling is judged.
        @Override
        public boolean onDown(MotionEvent e)
        {
            LogUtils.d(LogUtils.TAG, "ViewShowChooser--GestureDetector onDown");
            hideMainInfos();
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e)
        {
            LogUtils.d(LogUtils.TAG, "MainActivity--GestureDetector onShowPress ");
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e)
        {
            LogUtils.d(LogUtils.TAG, "MainActivity--GestureDetector onSingleTapUp ");
            return false;
        }

        // A scroll event within 100 ms of the last accepted one is dropped, which limits
        // brightness or volume changes to about ten per second. Edge swipes are offered to
        // handlePopChannelsGesture before any direction logic runs.
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
        {
            long curTime = System.currentTimeMillis();
            if (curTime - upTime < 100)
            {
                LogUtils.d(LogUtils.TAG, "ViewShowChooser--GestureDetector return");
                return false;
            } else
            {
                upTime = curTime;
            }
            if (handlePopChannelsGesture(e1, e2))
            {
                return false;
            }
            LogUtils.d(LogUtils.TAG, "MainActivity--GestureDetector onScroll ");

            // Direction is decided whenever checkFlag is false, and nothing in this listener sets
            // it to true, so each accepted scroll re-judges it. A ratio of at least 1 means
            // horizontal, for example distanceX 4 and distanceY 3 give 1.33. Otherwise a vertical
            // move over 5 px means vertical, and smaller moves keep the previous direction. A zero
            // distanceY with nonzero distanceX divides to Infinity and counts as horizontal.
            if (checkFlag == false)
            {
                if (Math.abs(distanceX) / Math.abs(distanceY) >= 1.0f)
                {
                    // 水平滑动
                    isHorizontalScroll = true;
                } else if (Math.abs(distanceY) > 5.0f)
                {
                    // 垂直滑动
                    isHorizontalScroll = false;
                }
            }
            // Horizontal movement is left to onFling, which switches channels, so it changes
            // neither brightness nor volume.
            if (isHorizontalScroll == true)
            {
                return false;
            }

            // The scroll's start point picks the control: on a 1920 px wide screen, a start X of
            // 960 or less adjusts brightness and anything right of that adjusts volume.
            int halfWidth = ScreenUtils.screenWidth / 2;
            LogUtils.d(LogUtils.TAG,
                    "ViewShowChooser--onScroll halfScreen=" + halfWidth + " distanceY=" + distanceY);

            if (e1.getX() <= halfWidth)
            {
                // distanceY is the previous Y minus the current Y, so dragging upward gives a
                // positive value and brightens, and dragging downward darkens.
                adjustBrightness((int) distanceY);
            } else
            {
                // The cast truncates toward zero, and adjustVolume skips odd values, so a distance
                // of 3.7 becomes 3 and is ignored, while 4.2 becomes 4 and raises the volume one
                // step.
                adjustVolume((int) distanceY);
            }

            return false;
        }

        @Override
        public void onLongPress(MotionEvent e)
        {
            LogUtils.d(LogUtils.TAG, "MainActivity--GestureDetector onLongPress ");
        }

        // Flings are debounced to one per 500 ms and ignored entirely while the channel list
        // fragment is shown.
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {
            LogUtils.d(LogUtils.TAG, "ViewShowChooser--onFling ");
            long curTime = System.currentTimeMillis();
            if (curTime - preTime < 500)
            {
                LogUtils.d(LogUtils.TAG, "ViewShowChooser--GestureDetector return");
                return false;
            } else
            {
                preTime = curTime;
            }
            boolean showingChannelList = StatusUtil.containStatus(stateFlags, IViewShowChooser.SHOWING_CHANNEL_FRAGMENT);
            if (showingChannelList)
            {
                return false;
            } else
            {
                // Resetting checkFlag here makes the next scroll re-decide its direction from
                // scratch.
                checkFlag = false;
            }
            // Only a gesture that onScroll classified as horizontal can switch channels; vertical
            // flings end here.
            if (isHorizontalScroll == false)
            {
                return false;
            }
            if (e1 == null)
            {
                return false;
            }
            if (e2 == null)
            {
                return false;
            }
            // A switch needs vertical drift under 100 px, horizontal speed over 10 px/s and
            // horizontal travel over 100 px. Moving left, so that e1.x minus e2.x exceeds 100,
            // steps to the previous channel with -1. Moving right steps to the next channel with
            // +1. Travel of 100 px or less in either direction does nothing.
            if ((Math.abs(e1.getY() - e2.getY()) < 100) && Math.abs(velocityX) > 10)
            {
                if (e1.getX() - e2.getX() > 100)
                {
                    LogUtils.d(LogUtils.TAG, "MainActivity--GestureDetector onFling onFling left");
                    switchChannel(-1);
                } else if (e2.getX() - e1.getX() > 100)
                {
                    LogUtils.d(LogUtils.TAG, "MainActivity--GestureDetector onFling onFling right");
                    switchChannel(1);
                }

            }

            return false;
        }
    };

    /**
     * Given to the native player in bindMainViews, switchChannel and hideMediaFragment. Each size
     * report stores the video dimensions for applyCustomSize, sets sharpness from the height, and
     * hides the loading view.
     */
    public GeniaHWPlayer.OnSizeEventListener sizeListener = new GeniaHWPlayer.OnSizeEventListener()
    {
        @Override
        public void onSize(int width, int height, int channelIndex, int interval)
        {
            LogUtils.d(LogUtils.TAG,
                    "MainActivity--onSize GeniaHWPlayer.OnSizeEventListener w=" + width + " h="
                            + height + " ch_index=" + channelIndex);
            videoWidth = width;
            videoHeight = height;
            MixedUtil.setSharpness(player, height);

            // The view work is posted to uiHandler through hideLoadingAndShow instead of touching
            // views inside this callback.
            hideLoadingAndShow();

        }
    };

    /**
     * 屏幕亮度百分比（0～100）。未缓存时从系统设置读取并缓存。
     */
    public int getBrightness()
    {
        LogUtils.d(LogUtils.TAG,
                "ViewShowChooser--getBrightness preScreenBrightness=" + screenBrightness);

        // On a cache miss the 0..255 system value is scaled to a percent: 200 gives 200/255*100 =
        // 78.4, truncated to 78. That freshly computed value is returned as is, and only an
        // already cached value is clamped to 0..100.
        if (-1 == screenBrightness)
        {
            screenBrightness = (int) ((getScreenBrightness() * 1.0f / 255) * 100);
        } else
        {
            if (screenBrightness >= 100)
            {
                return 100;
            }
            if (screenBrightness < 0)
            {
                return 0;
            }
        }

        return screenBrightness;

    }

    /** 屏幕亮度缓存（百分比）。-1: 未缓存 */
    public int screenBrightness = -1;

    /**
     * Last width and height from sizeListener; they stay 0 until a report arrives, and
     * applyCustomSize then falls back to the device screen size.
     */
    public int videoWidth = 0;

    public int videoHeight = 0;

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that constructs this controller; every delayed UI message and posted Runnable here goes
     * through it.
     */
    public Handler uiHandler;

    /**
     * Builds the handler, status holder and FocusManager, and registers recordingListener with the
     * player. No views are looked up here, so bindViews must be called before any method that
     * touches a view field.
     */
    public PlayerScreenController(FragmentManager fragmentManager, Context context, Window window, PlayerController player)
    {
        uiHandler = new MessageHandler();
        this.fragmentManager = fragmentManager;
        this.player = player;
        this.gestureDetector = new GestureDetector(this.context, gestureListener);

        this.context = context;
        this.window = window;
        this.stateFlags = StatusUtil.getNewStatusHolder();
        this.focusManager = new FocusManager(this.window, this.stateFlags, this);

        // Registering in the constructor lets the player deliver channel events to
        // recordingListener from construction on.
        this.player.registerCallback(this.recordingListener);

        this.resources = this.context.getResources();

    }

    /**
     * window.findViewById 的缩写。
     */
    private View findView(int id)
    {
        return window.findViewById(id);
    }

    /**
     * Focus changes on the views that use this listener are accepted and ignored.
     */
    @Override
    public void onFocusChange(final View v, final boolean hasFocus)
    {
    }

    /**
     * Computes a decode scale from the bounds in options. initialSize is the smallest factor that
     * keeps the picture within maxNumOfPixels, ceil(sqrt(w*h/max)), or 1 when the limit is -1.
     * roundedSize is the smaller of floor(w/minSide) and floor(h/minSide), or 128 when
     * minSideLength is -1. With a 4000x3000 image and a limit of 1920*1080 = 2073600, initialSize
     * = ceil(sqrt(12000000/2073600)) = ceil(2.41) = 3.
     */
    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels)
    {
        int initialSize;
        double w = options.outWidth;
        double h = options.outHeight;
        if (maxNumOfPixels == (-1))
        {
            initialSize = 1;
        } else
        {
            initialSize = (int) Math.ceil(Math.sqrt((w * h) / (double) maxNumOfPixels));
        }
        int roundedSize = 0;

        if (minSideLength == (-1))
        {
            roundedSize = 128;
        } else
        {
            roundedSize = (int) Math.min(Math.floor(w / (double) minSideLength), Math.floor(h / (double) minSideLength));
        }
        // The side-based size wins only when it is at least the pixel-based one, and -1 limits
        // override that. Continuing 4000x3000 with a minimum side of 1920: roundedSize = min(2, 1)
        // = 1, which is below 3, so 3 is returned.
        if ((roundedSize >= initialSize))
        {
            if ((maxNumOfPixels == (-1)) && (minSideLength == (-1)))
            {
                return 1;
            } else if ((minSideLength == (-1)))
            {
                return initialSize;
            }
            return roundedSize;
        } else
        {
            return initialSize;
        }

    }

    /**
     * Rounds computeSampleSize's result to a value the decoder applies exactly. Results up to 8 go
     * up to the next power of two, so 3 becomes 4 and 5 becomes 8. Larger results go up to a
     * multiple of 8, so 9 becomes 16 and 17 becomes 24. A result of 0 or less leaves newSize at 1.
     */
    public static int roundSampleSize(BitmapFactory.Options option, int minSideLen, int maxNumOfPixels)
    {
        int roundedSize = 0;

        roundedSize = computeSampleSize(option, minSideLen, maxNumOfPixels);
        if (roundedSize <= 8)
        {
            int newSize = 1;

            while (newSize < roundedSize)
            {
                newSize <<= 1;
            }

            return newSize;
        } else
        {
            return (((roundedSize + 7) / 8) * 8);
        }

    }

    /**
     * 按方向查找下一个符合当前列表模式的频道索引，首尾循环。
     * <p>
     * 模式 0 直接取相邻频道；模式 1 取 {@code isRadioChannel} 为 false 的频道；
     * 模式 2 取 {@code isRadioChannel} 为 true 的频道；模式 3 取 {@code getFavorite} 为 1 的频道。
     * </p>
     *
     * @param direction 方向——正数向后（下一个），负数向前（上一个）
     * @return 找到的频道索引，无符合条件的频道时返回最后遍历的索引
     */
    public final int nextChannelIndex(int direction)
    {
        int current = player.getCurrentChannelIndex();
        int validator = player.getSettings().getShareChannelType();

        int size = player.getChannelSize();
        int next = current;
        // Steps 1 to size positions away, wrapping past either end, and stops at the first index
        // the mode accepts. With size 5, current 4 and direction +1, i = 1 gives 5, wrapped to 0.
        // When nothing matches within a full loop, the last step i = size lands back on current,
        // so current is returned. An unknown mode never breaks and also returns current. With size
        // 0 the loop does not run.
        for (int i = 1; i <= size; ++i)
        {
            if (direction > 0)
            {
                next = current + i;
            } else
            {
                next = current - i;
            }
            if (next >= size)
            {
                next -= size;
            } else if (next < 0)
            {
                next += size;
            }
            if (validator == 0)
            {
                break;
            } else if (validator == 1)
            {
                if (!player.isRadioChannel(next))
                {
                    break;
                }
            } else if (validator == 2)
            {
                if (player.isRadioChannel(next))
                {
                    break;
                }
            } else if (validator == 3)
            {
                int favorite = player.getFavorite(next);
                if (1 == favorite)
                {
                    break;
                }
            }
        }
        return next;
    }

    /**
     * 是否正在显示录像标志。
     */
    public boolean isShowingRecording()
    {
        boolean recording = StatusUtil.containStatus(stateFlags, IViewShowChooser.SHOWING_RECORDING);
        LogUtils.d(LogUtils.TAG, "ViewShowChooser--isShowingRecording b=" + recording);
        return recording;
    }

    public void showSurfaceView()
    {
        LogUtils.d(LogUtils.TAG, "ViewShowChooser--surface showSurfaceView ");
        StatusUtil.setStatus(stateFlags, IViewShowChooser.SHOWING_SURFACE);
        playSurface.setVisibility(View.VISIBLE);
    }

    /**
     * 是否正在显示设置菜单栏标志。
     */
    public boolean isShowingSettings()
    {
        return StatusUtil.containStatus(stateFlags, IViewShowChooser.SHOWING_BOTTOM_SETTINGS_BAR);
    }

    /**
     * Drives the shared volume/brightness bar, whose icon, text and 3 s hide timer are also used
     * by showSunBrightness, so the two readouts replace each other.
     */
    public final void showVolumeBar(int currentVolume, int maxVolume)
    {
        if (volumeContainer.getVisibility() == View.GONE)
        {
            volumeContainer.setVisibility(View.VISIBLE);
        }
        // Four icons are used: full at the maximum, level 2 at half or more, level 1 for any
        // positive volume, and level 0 at zero. With a maximum of 15, 15/2 truncates to 7, so 7
        // shows level 2 and 6 shows level 1.
        if (currentVolume == maxVolume)
        {
            volumeImage.setBackgroundResource(DrawableIds.image_volume_3);
        } else if (currentVolume >= (maxVolume / 2))
        {
            volumeImage.setBackgroundResource(DrawableIds.image_volume_2);
        } else if (currentVolume > 0)
        {
            volumeImage.setBackgroundResource(DrawableIds.image_volume_1);
        } else if (currentVolume == 0)
        {
            volumeImage.setBackgroundResource(DrawableIds.image_volume_0);
        }
        // Integer percent, for example 7 of 15 gives 700/15 = 46%; maxVolume is a divisor here, so
        // it has to be positive.
        int v = (currentVolume * 100) / maxVolume;
        volumeText.setText(v + "%");
        // Removing the pending hide first restarts the 3 s timer on every update, so the bar stays
        // up while the value keeps changing and disappears 3 s after the last change.
        uiHandler.removeMessages(MessageHandler.MESSAGE_HIDE_VOLUME_BAR);
        uiHandler.sendEmptyMessageDelayed(MessageHandler.MESSAGE_HIDE_VOLUME_BAR, volumeHideDelay);

    }


    /**
     * Passing 0 and 0 skips the aspect fitting in resizeSurface, so the surface takes the full
     * size of the container.
     */
    public void resetSurfaceSize()
    {
        resizeSurface(0, 0);
    }

    /**
     * 是否正在显示任一全屏 Fragment。
     */
    public boolean isShowingFullScreenFragment()
    {
        // Flags checked: scan fragment 1024, AboutFragment 134217728, DecodeChooseFragment
        // 33554432, ParentControlFragment 268435456 and SettingsFragment 32.
        return StatusUtil.containStatus(stateFlags, IViewShowChooser.SHOWING_SCAN_FRAGMENT, IViewShowChooser.SHOWING_ABOUT_FRAGMENT, IViewShowChooser.SHOWING_DECODE_FRAGMENT, IViewShowChooser.SHOWING_PARETN_CONTROL_FRAGMENT, IViewShowChooser.SHOWING_SETTINGS_FRAGMENT);
    }

    /**
     * 隐藏指定类型的主 Fragment——仅当当前 Fragment 的类型与之相同时才移除。
     */
    public final void hideFragment(long type)
    {
        // The flag for type is cleared in every case. The fragment is removed only when its
        // TYPE_FRAGMENT argument, which showFragment writes, equals type, and only then are
        // fragmentBusy and the key binding released.
        StatusUtil.clearStatus(stateFlags, type);
        LogUtils.d(LogUtils.TAG, "ViewShowChooser--showingNothing type=" + type + " currentShowingFragment=" + this.currentFragment);
        Fragment fragment = this.currentFragment;
        if (fragment != null && fragment.getArguments().getLong("TYPE_FRAGMENT") == type)
        {
            fragmentBusy = false;
            keyDispatcher.unbindKeyEventHandlerViewSingle();
            // commitAllowingStateLoss lets the removal go through even after the host's state has
            // been saved, where a plain commit would throw.
            fragmentManager.beginTransaction().remove(this.currentFragment).commitAllowingStateLoss();
            this.currentFragment = null;
        }
    }

    public boolean isSplashLogoVisible()
    {
        return splashLogo.getVisibility() == View.VISIBLE;
    }

    /**
     * Whatever coexist fragment is shown is removed, regardless of targetFlag; targetFlag only
     * selects which status flag to clear. coexistBusy is released first, so handleMainKey accepts
     * shortcuts again.
     */
    public final void hideCoexistFragment(long targetFlag)
    {
        coexistBusy = false;
        StatusUtil.clearStatus(stateFlags, targetFlag);
        if (coexistFragment != null)
        {
            fragmentManager.beginTransaction().remove(coexistFragment).commitAllowingStateLoss();
            coexistFragment = null;
        }

    }

    public FocusManager getFocusManager()
    {
        return focusManager;
    }

    /**
     * Finished means the splash flag is clear, which is also the case before showSplashLogo has
     * ever run.
     */
    public boolean isSplashLogoFinished()
    {
        boolean showingSplashLogo = StatusUtil.containStatus(stateFlags, IViewShowChooser.SHOWING_SPLASH_LOGO);
        LogUtils.d(LogUtils.TAG, "ViewShowChooser--isSplashLogoFinished b=" + showingSplashLogo);
        return !showingSplashLogo;
    }

    /**
     * 开始录像——录像文件名为“频道名-时间.ts”。
     */
    public final int startRecording()
    {
        // Builds the target path, switches the recorder icon to its recorded look and asks the
        // player to record, returning the player's result. The icon changes before the player
        // answers, whatever the result is, and the recording bar appears only when the player
        // calls RecordingTimerCallback.startRecording.
        LogUtils.d(LogUtils.TAG, "Enter startRecording .");
        long currentTimeMillis = System.currentTimeMillis();
        String dir = Constant.PATH_MEDIA_FULLY;
        File file = new File(dir);
        LogUtils.d(LogUtils.TAG, "startRecording mkdir--path: " + dir);
        // getExternalFilesDir creates the named app-specific external directory if it is missing,
        // so it is called here only for that effect and its return value is dropped.
        if (!file.exists())
        {
            context.getExternalFilesDir("PADTV_HD_media");
            context.getExternalFilesDir("Thumbnail");
        }
        recorderIcon.setImageResource(DrawableIds.selector_recorder_recorded);
        LogUtils.d(LogUtils.TAG, "startRecording mkdir--path: " + dir + "false");
        Date date = new Date(currentTimeMillis);
        // The pattern yields digits and hyphens only, with HHmmss run together, and Locale.ENGLISH
        // keeps the digits ASCII; the file name becomes dir/channelName-time.ts.
        String time = new SimpleDateFormat("yyyy-MM-dd-HHmmss", Locale.ENGLISH).format(date);
        // recordingPath is assigned before startRecord runs, so getRecordingPath reports the new
        // path even when the player does not start.
        String path = recordingPath = dir + File.separator
                + player.getChannelName(player.getCurrentChannelIndex()) + "-" + time + ".ts";
        // A fresh RecordingTimerCallback goes with each recording: its startRecording shows the
        // bar, updateTime refreshes the elapsed clock and stopRecording hides the bar.
        return player.startRecord(path, new RecordingTimerCallback());
    }

    public PlayerController getPlayer()
    {
        return player;
    }

    /**
     * 获取开屏广告文件路径；文件不存在、不可读或为空时返回 null。
     */
    public final String getSplashAdPath()
    {
        // Looks for splashContent.extension in the app's internal splashAds directory, with the
        // extension supplied by the player.
        String dir = context.getFilesDir().getAbsolutePath() + File.separator + "splashAds";
        String extension = player.getSplashAdsExtension();
        File file = new File(dir, "splashContent." + extension);
        boolean canRead = file.canRead();
        LogUtils.d(LogUtils.TAG, "ViewShowChooser--judgeIfAdsContentExist b=" + canRead);
        if (file.exists() && canRead && file.length() > 0L)
        {
            return file.getAbsolutePath();
        }
        return null;
    }

    public void setSubtitleShowing(boolean isAtsc)
    {
        subtitleView.startSubtitle(isAtsc);
    }

    /**
     * 获取屏幕亮度（0～255），读取失败时为 125。
     */
    public final int getScreenBrightness()
    {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 125);

    }

    /**
     * Clicking the container or the surface toggles the overlays. When neither the info bar nor
     * the settings bar is shown, it shows the info bar; otherwise it hides both. Any other id
     * returns false, which dispatchClick reports as unhandled.
     */
    public boolean handleMainClick(View v)
    {
        LogUtils.d(LogUtils.TAG, "ViewShowChooser--mainClick ");
        final int id = v.getId();

        if (id == R.id.prl_main_activity_container || id == R.id.sv_play_screen)
        {
            boolean showingMainInfo = isShowingMainInfo();
            boolean showingSettings = isShowingSettings();
            LogUtils.d(LogUtils.TAG, "ViewShowChooser--mainClick sv_play_screen showingMainInfo="
                    + showingMainInfo + " showingSettings=" + showingSettings);
            if (!showingMainInfo && !showingSettings)
            {
                showMainInfos();
            } else
            {
                hideMainInfos();
                hideSettings();
            }
            return true;
        } else
        {
            return false;
        }

    }

    public void updateSubtitle(boolean isAtsc, int subPid, int compositionPageId, int ancillaryPageId)
    {
        subtitleView.startSubtitle(isAtsc, subPid, compositionPageId, ancillaryPageId);
    }

    /**
     * 获取当前录像文件路径。
     */
    public String getRecordingPath()
    {
        return recordingPath;
    }

    /**
     * 未显示扫描 Fragment 和广告时，让主容器获取焦点。
     */
    public void requestMainFocus()
    {
        StatusUtil.checkStatusHolderContent(stateFlags);
        // The container takes focus only when neither the scan fragment nor the ads are on screen,
        // so it does not pull focus away from them.
        boolean busy = StatusUtil.containStatus(stateFlags, IViewShowChooser.SHOWING_SCAN_FRAGMENT, IViewShowChooser.SHOWING_ADS_NONE_FRAGMENT);
        if (busy == false)
        {
            findView(R.id.prl_main_activity_container).requestFocus();
        }
    }

    /**
     * Restores the plain recorder icon before stopping; the recording bar is left to
     * RecordingTimerCallback.stopRecording, which hides it.
     */
    public int stopRecording()
    {
        recorderIcon.setImageResource(DrawableIds.selector_recorder);
        return player.stopRecord();
    }

    /**
     * Shortcut keys work only when no main fragment, coexist fragment or settings bar is active.
     * Declined keys return false so onKeyDown can offer them to the bound fragment.
     */
    public final boolean handleMainKey(int keyCode, KeyEvent keyEvent)
    {
        LogUtils.d(LogUtils.TAG, "ViewShowChooser--handleMainKeyEvent keyCode=" + keyCode);
        if (fragmentBusy || coexistBusy)
        {
            return false;
        }
        boolean showingSettings = StatusUtil.containStatus(stateFlags, IViewShowChooser.SHOWING_BOTTOM_SETTINGS_BAR);
        if (showingSettings)
        {
            return false;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // A key within 2000 ms of the last accepted one is swallowed by returning true, so
        // onKeyDown does not pass it to keyDispatcher either. lastKeyTime is updated before the
        // switch, so even a key that matches no case opens a new window. Presses at 0, 1500 and
        // 2100 ms: the one at 1500 is swallowed and the one at 2100 is accepted.
        if ((currentTimeMillis - lastKeyTime) <= 2000)
        {
            return true;
        }
        lastKeyTime = currentTimeMillis;

        switch (keyCode)
        {
            case KeyEvent.KEYCODE_F1:// 频道列表
            {
                showChannelListFragment();
                return true;
            }

            case KeyEvent.KEYCODE_F2:
            {
                showEpgFragment();
                return true;
            }
            // F5 starts nothing; it is only consumed while playing and passed on otherwise.
            case KeyEvent.KEYCODE_F5:
            {
                if (player.isPlaying())
                {
                    return true;
                } else
                {
                    return false;
                }
            }
            case KeyEvent.KEYCODE_F6:
            {
                showScanFragment();
                return true;
            }
            // CHANNEL_UP steps to the previous index with -1 and CHANNEL_DOWN to the next with +1,
            // showing the info bar before switching.
            case KeyEvent.KEYCODE_CHANNEL_UP:
            {
                showMainInfos();
                switchChannel(-1);
                return true;
            }
            case KeyEvent.KEYCODE_CHANNEL_DOWN:
            {
                showMainInfos();
                switchChannel(1);
                return true;
            }

            default:
            {
            }
            break;

        }
        return false;
    }

    /**
     * 分发按键事件给共存 Fragment——若共存 Fragment 存在，转发给它处理并返回 true。
     *
     * @param keyCode  按键码
     * @param keyEvent 按键事件
     * @return true 共存 Fragment 处理了该事件，false 未处理
     */
    public boolean dispatchKeyToFragment(int keyCode, KeyEvent keyEvent)
    {
        if (coexistFragment != null)
        {
            // The coexist fragment must implement IKeyHandler. Its return value is ignored
            // and the key is always reported as handled.
            IKeyHandler keyCallback = (IKeyHandler) coexistFragment;
            keyCallback.onKeyDown(keyCode, keyEvent);
            return true;
        }
        return false;

    }

    public void stopSubtitle(boolean isAtsc)
    {
        subtitleView.stopSubtitleAllCC(isAtsc);
    }

    /**
     * 手势从左侧边缘（X < 120）滑动时弹出频道列表；频道列表已显示时直接消费事件。
     *
     * @param e1 起始点事件
     * @param e2 结束点事件
     * @return true 消费该事件，false 不处理
     */
    public final boolean handlePopChannelsGesture(MotionEvent e1, MotionEvent e2)
    {
        boolean showingChannel = StatusUtil.containStatus(stateFlags, IViewShowChooser.SHOWING_CHANNEL_FRAGMENT);
        LogUtils.d(LogUtils.TAG, "ViewShowChooser--handlePopChannels b=" + showingChannel);
        if (showingChannel)
        {
            return true;
        }
        // Both the start point and the current point must lie in the 120 px edge strip. A drag
        // from x = 50 to x = 100 opens the channel list, while one from x = 50 to x = 300 does
        // not. Returning true makes onScroll skip brightness and volume.
        if ((e1.getX() < 120) && (e2.getX() < 120))
        {
            if (showingChannel == false)
            {
                showChannelListFragment();
            }
            return true;
        }
        return false;

    }

    /**
     * 清除亮度缓存——后续 getBrightness 会从 Settings 重新读取。
     */
    public final void clearBrightnessCache()
    {
        screenBrightness = -1;
    }

    public void refreshFragmentInfo()
    {
        // Only a scan fragment in the main container is forwarded to; any other fragment, or none,
        // is ignored because instanceof is false for null. The sibling forwarding methods below
        // follow the same rule.
        if (currentFragment instanceof ScanChannelFragment)
        {
            ScanChannelFragment rescanFrg = (ScanChannelFragment) currentFragment;
            rescanFrg.refreshCountryInfo();

        }

    }

    public void hideAboutFragment()
    {
        hideFragment(IViewShowChooser.SHOWING_ABOUT_FRAGMENT);
    }

    public final void clearPendingWatch()
    {
        pendingWatch = false;

    }

    /**
     * Runs once a second through MESSAGE_ADS_COUNTDOWN. Starting from 4, the label reads 3s, 2s, 1s and
     * 0s. The fifth tick reaches -1 and ends the ads, about five seconds after showAds.
     */
    public void tickAdsCountdown()
    {
        adsCountdown--;
        if (adsCountdown < 0)
        {
            skipAds();
        } else
        {
            adsRemainingText.setText(adsCountdown + "s");
            uiHandler.sendEmptyMessageDelayed(MessageHandler.MESSAGE_ADS_COUNTDOWN, 1000);
        }

    }

    /**
     * The ads flag is cleared first. Then, if bindAdsViews has run, this cancels the queued
     * countdown tick, hides the ad views, tells the player the ads ended and lets a scan fragment
     * focus its left button. The skip label, the end of the countdown and showProgress all arrive
     * here.
     */
    public void skipAds()
    {
        StatusUtil.clearStatus(stateFlags, IViewShowChooser.SHOWING_ADS_NONE_FRAGMENT);

        if (adsContainer != null)
        {
            uiHandler.removeMessages(MessageHandler.MESSAGE_ADS_COUNTDOWN);
            adsContainer.setVisibility(View.GONE);
            adsImage.setVisibility(View.GONE);
            player.onAdsFinished();
            refreshCallFragment();
        }

    }


    /**
     * Fits a width:height frame inside the container's current size so the whole frame stays
     * visible. If the container is relatively wider, the width shrinks; otherwise the height
     * shrinks. Before the container is laid out, its size reads 0 and the surface gets 0x0.
     */
    public final void resizeSurface(int width, int height)
    {
        RelativeLayout parent = (RelativeLayout) findView(R.id.prl_main_activity_container);

        int surfaceWidth = parent.getWidth();
        int surfaceHeight = parent.getHeight();
        if (width != 0 && height != 0)
        {
            // Container 1920x1200 with 16:9: 1920*9 = 17280 is not above 1200*16 = 19200, so
            // height = 1920*9/16 = 1080. With 4:3: 1920*3 = 5760 is above 1200*4 = 4800, so width
            // = 1200*4/3 = 1600.
            if (surfaceWidth * height > surfaceHeight * width)
            {
                surfaceWidth = surfaceHeight * width / height;
            } else
            {
                surfaceHeight = surfaceWidth * height / width;
            }
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) playSurface.getLayoutParams();
        lp.height = surfaceHeight;
        lp.width = surfaceWidth;
        // Centering splits the unused space evenly on both sides of the fitted surface.
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        playSurface.setLayoutParams(lp);
    }

    public final void refreshEpg()
    {
        // Fills at most three EPG lines, and further entries are ignored through break B. If fewer
        // than three arrive, the remaining lines keep their text. Each result schedules another
        // request 3 s later, so refreshing repeats for as long as asyncGetEpgInfo calls back.
        player
                .asyncGetEpgInfo(result ->
                {
                    final int size = result.size();
                    LogUtils.d(LogUtils.TAG, "ViewShowChooser--epg size=" + size);
                    B:
                    for (int i = 0; i < size; ++i)
                    {
                        // Each entry is a map, and its epg_interval_time and epg_name values are
                        // joined with a space; a missing key is printed as the text null by the
                        // string concatenation.
                        final HashMap<String, Object> epgEvent = result.get(i);
                        switch (i)
                        {
                            case 0:
                            {
                                epg0Text.setText("" + epgEvent.get("epg_interval_time") + " " + epgEvent.get("epg_name"));
                            }
                            break;
                            case 1:
                            {
                                epg1Text.setText("" + epgEvent.get("epg_interval_time") + " " + epgEvent.get("epg_name"));
                            }
                            break;
                            case 2:
                            {
                                epg2Text.setText("" + epgEvent.get("epg_interval_time") + " " + epgEvent.get("epg_name"));
                            }
                            break;
                            default:
                            {
                                break B;
                            }
                        }
                    }
                    uiHandler.removeMessages(MessageHandler.MESSAGE_REFRESH_EPG);
                    uiHandler.sendEmptyMessageDelayed(MessageHandler.MESSAGE_REFRESH_EPG, 3000);
                }, 3);
    }

    public void hideAudioFragment()
    {
        hideFragment(IViewShowChooser.SHOWING_AUDIO_FRAGMENT);
    }

    public void setSurfaceRatio16x9()
    {
        resizeSurface(16, 9);

    }

    /**
     * Channel number, logo, name and sharpness come from index, while the favourite heart uses the
     * player's current channel index.
     */
    public void updateMainInfos(int index)
    {
        LogUtils.d(LogUtils.TAG, "ViewShowChooser--updateMainInfos ");

        channelIndexText.setText(MixedUtil.getChannelIndexInSpecialFormat(index));
        String channelName = player.getChannelName(index);
        channelIcon.setImageResource(MixedUtil.getChannelLogo(context, channelName));
        channelNameText.setText(channelName);
        MixedUtil.updateFavorImage(heartIcon, player.getFavorite(player.getCurrentChannelIndex()));
        MixedUtil.updateSharpnessImage(sharpnessIcon, player.getSharpness(channelName));
        // The three EPG lines are blanked and a refresh is sent at once; refreshEpg then reposts
        // itself every 3 s. Removing any queued refresh first keeps an earlier one from running in
        // addition to this one.
        epg0Text.setText("");
        epg1Text.setText("");
        epg2Text.setText("");
        uiHandler.removeMessages(MessageHandler.MESSAGE_REFRESH_EPG);
        uiHandler.sendEmptyMessage(MessageHandler.MESSAGE_REFRESH_EPG);
    }

    public void hideChannelListFragment()
    {
        hideFragment(IViewShowChooser.SHOWING_CHANNEL_FRAGMENT);
    }

    public void setSurfaceRatio16x10()
    {
        resizeSurface(16, 10);

    }

    /**
     * Values are applied only while the progress container is visible, so progress reported before
     * showProgress or after hideProgress is dropped. The same number goes to the bar and to the
     * percent label.
     */
    public void updateProgress(int progress)
    {
        LogUtils.d(LogUtils.TAG, "ViewShowChooser--updateProgress value" + progress);
        int progressContainerVisibility = progressContainer.getVisibility();
        if (progressContainer != null && progressContainerVisibility == View.VISIBLE)
        {

            progressValueText.setText(progress + "%");
            loadProgressBar.setProgress(progress);
        }

    }

    public void hideCountryFragment()
    {
        hideCoexistFragment(IViewShowChooser.SHOWING_COUNTRY_SELECT_FRAGMENT);
    }

    public void setSurfaceRatio4x3()
    {
        resizeSurface(4, 3);
    }

    public void notifyFragmentResize()
    {
        if (currentFragment instanceof ScanChannelFragment)
        {
            ScanChannelFragment rescanFragment = (ScanChannelFragment) currentFragment;
            rescanFragment.onFreqSetFinished();

        }

    }

    public void hideDecodeChooseFragment()
    {
        hideFragment(IViewShowChooser.SHOWING_DECODE_FRAGMENT);
    }

    public void notifyFragmentPage(int index)
    {
        if (currentFragment instanceof ScanChannelFragment)
        {
            ScanChannelFragment rescanFragment = (ScanChannelFragment) currentFragment;
            rescanFragment.selectService(index);
        }

    }

    public void refreshCallFragment()
    {
        if (currentFragment instanceof ScanChannelFragment)
        {
            ScanChannelFragment rescanFrg = (ScanChannelFragment) currentFragment;
            rescanFrg.focusLeftButton();
        }
    }

    /**
     * targetFlag is always cleared, but currentDialog is dismissed only when its type equals
     * targetFlag. currentDialog keeps its reference after dismissal, and showDialogByType and
     * hideOverlays call hideDialog on it again by its type.
     */
    public final void hideDialog(long targetFlag)
    {

        StatusUtil.clearStatus(stateFlags, targetFlag);
        StatusUtil.checkStatusHolderContent(stateFlags);
        if (currentDialog != null)
        {
            long currentType = currentDialog.getType();
            if (currentType == targetFlag)
            {
                currentDialog.dismiss();
            }
        }

    }

    public void setRecordingPath(String path)
    {
        this.recordingPath = path;
    }

    public void hideEpgFragment()
    {
        hideFragment(IViewShowChooser.SHOWING_EPG_FRAGMENT);
    }

    /**
     * Each show*Fragment method creates a new fragment, gives it this controller and passes it to
     * showFragment with its flag, which replaces whatever main fragment is shown.
     */
    public void showAboutFragment()
    {
        AboutFragment aboutFragment = new AboutFragment();
        aboutFragment.setViewChooser(this);
        showFragment(aboutFragment, IViewShowChooser.SHOWING_ABOUT_FRAGMENT);
    }

    public void hideEncryptionTip()
    {
        encryptionTipText.setVisibility(View.GONE);
    }

    /**
     * Sets the ads flag, shows the container and moves focus to the skip label. The ad image, if a
     * readable file exists, is decoded in two passes: bounds only, then a full decode with the
     * sample size from roundSampleSize. The countdown starts whether or not an ad file was found.
     */
    public void showAds()
    {
        StatusUtil.setStatus(stateFlags, IViewShowChooser.SHOWING_ADS_NONE_FRAGMENT);

        adsContainer.setVisibility(View.VISIBLE);
        adsJumpText.requestFocus();
        String adPath = getSplashAdPath();
        LogUtils.d(LogUtils.TAG, "ViewShowChooser--showAds adPath=" + adPath);

        if (adPath != null)
        {
            BitmapFactory.Options opts = new BitmapFactory.Options();

            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(adPath, opts);
            // The screen width serves as the minimum side and width times height as the pixel
            // limit. A 3840x2160 image on a 1920x1080 screen gives initialSize =
            // ceil(sqrt(8294400/2073600)) = 2 and roundedSize = min(2, 1) = 1, so the sample size
            // is 2 and the decoded bitmap is 1920x1080.
            int minSideLength = Constant.DEVICE_SCREEN_WIDTH;
            int maxNumOfPixels = Constant.DEVICE_SCREEN_HEIGHT * minSideLength;
            opts.inSampleSize = roundSampleSize(opts, minSideLength, maxNumOfPixels);
            LogUtils.d(LogUtils.TAG, "ViewShowChooser--showAds opts.inSampleSize=" + opts.inSampleSize);
            opts.inJustDecodeBounds = false;
            try
            {

                // An Exception thrown while decoding is logged, and the image view keeps whatever
                // it showed before.
                Bitmap bitmap = BitmapFactory.decodeFile(adPath, opts);
                adsImage.setImageBitmap(bitmap);

            } catch (Exception e)
            {
                LogUtils.e(LogUtils.TAG, "ViewShowChooser--showAds ", e);
            }

            adsImage.setVisibility(View.VISIBLE);

            TextView view = new TextView(context);
            view.setFocusable(false);
            view.setClickable(false);
            view.setIncludeFontPadding(false);

        }

        // The label starts from the first-time string formatted with 4, and tickAdsCountdown takes
        // over one second later.
        adsCountdown = 4;
        adsRemainingText.setText(String.format(resources.getString(ResourceString.ads_remaining_first_time), adsCountdown));
        uiHandler.sendEmptyMessageDelayed(MessageHandler.MESSAGE_ADS_COUNTDOWN, 1000);

    }

    public void hideFavorChooseDialog()
    {
        hideDialog(IViewShowChooser.SHOWING_FAVOR_CHOOSE_DIALOG);
    }

    public void showAudioFragment()
    {
        BaseFragment audioFragment = new AudioFragment();
        audioFragment.setViewChooser(this);
        showFragment(audioFragment, IViewShowChooser.SHOWING_AUDIO_FRAGMENT);
    }

    public void hideInfoHintDialog()
    {
        hideDialog(IViewShowChooser.SHOWING_INFO_HINT_DIALOG);

    }

    /**
     * Uses the same bar, icon view and hide timer as the volume readout, so brightness and volume
     * replace each other on screen.
     */
    public final void showSunBrightness(int currentSun, int max)
    {
        if (volumeContainer.getVisibility() == View.GONE)
        {
            volumeContainer.setVisibility(View.VISIBLE);
        }
        // The thresholds are strict comparisons: with a maximum of 100, values of 76 and up use
        // sun_all, 51 to 75 use sun_43, 26 to 50 use sun_21, and 25 and below use sun_41.
        if (currentSun > max * 0.75f)
        {
            volumeImage.setBackgroundResource(DrawableIds.sun_all);
        } else if (currentSun > max * 0.5f)
        {
            volumeImage.setBackgroundResource(DrawableIds.sun_43);
        } else if (currentSun > max * 0.25f)
        {
            volumeImage.setBackgroundResource(DrawableIds.sun_21);
        } else
        {
            volumeImage.setBackgroundResource(DrawableIds.sun_41);
        }

        int v = (currentSun * 100) / max;
        volumeText.setText(v + "%");
        uiHandler.removeMessages(MessageHandler.MESSAGE_HIDE_VOLUME_BAR);
        uiHandler.sendEmptyMessageDelayed(MessageHandler.MESSAGE_HIDE_VOLUME_BAR, volumeHideDelay);

    }

    /**
     * The rotation is cleared before the image is hidden so the animation does not keep running on
     * a gone view; the signal icon is then redrawn if the player is playing.
     */
    public void hideLoadingView()
    {
        loadPicture.clearAnimation();
        loadPicture.setVisibility(View.GONE);
        StatusUtil.clearStatus(stateFlags, IViewShowChooser.SHOWING_LOADING_VIEW);
        LogUtils.d(LogUtils.TAG, "ViewShowChooser--hideLoadingView viewBlackCurtainForSurface GONE");
        boolean playing = player.isPlaying();
        LogUtils.d(LogUtils.TAG, "ViewShowChooser--hideLoadingView playing=" + playing);
        if ((playing && signalIcon != null && player != null))
        {
            MixedUtil.updateSignalImage(signalIcon, player.getQuality());
        }

    }


    public void showChannelListFragment()
    {
        ChannelFragment channelFragment = new ChannelFragment();
        channelFragment.attachCallback(this);
        showFragment(channelFragment, IViewShowChooser.SHOWING_CHANNEL_FRAGMENT);
    }


    /**
     * 在 UI 线程隐藏加载动画并通知播放器。
     */
    public final void hideLoadingAndShow()
    {

        // Posting moves both steps onto uiHandler's thread, and onVideoSizeChanged runs only after
        // the loading view is gone.
        uiHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                hideLoadingView();
                player.onVideoSizeChanged();
            }
        });
    }

    /**
     * Going through showDialogByType closes the current dialog and sets the flag for this type;
     * that type opens LocalVideoPlayerActivity with infoData instead of building a dialog.
     */
    public void showLocalVideoList(Map infoData)
    {
        showDialogByType(549755813888L, infoData);

    }

    /**
     * Removes the queued auto-hide along with the bar. The touch-down handler, screen clicks, the
     * back key and the 5 s timer all end here.
     */
    public void hideMainInfos()
    {
        uiHandler.removeMessages(MessageHandler.MESSAGE_HIDE_MAIN_INFOS);
        LogUtils.d(LogUtils.TAG, "ViewShowChooser--hideMainInfos GestureDetector ");
        StatusUtil.clearStatus(stateFlags, IViewShowChooser.SHOWING_BOTTOM_INFO_BAR);
        bottomInfosContainer.setVisibility(View.GONE);

    }

    /**
     * The type argument reaches CountrySelectFragment.setDataType through
     * showCoexistFragmentWithType.
     */
    public void showCountrySelectFragment(int type)
    {
        CountrySelectFragment coexistFrg = new CountrySelectFragment();
        coexistFrg.setViewChooser(this);
        showCoexistFragmentWithType(coexistFrg, IViewShowChooser.SHOWING_COUNTRY_SELECT_FRAGMENT, type);
    }

    /**
     * After the media fragment closes, the size listener and player are registered with the native
     * player again and the current channel restarts, the same steps switchChannel takes before
     * playing.
     */
    public void hideMediaFragment()
    {
        hideFragment(IViewShowChooser.SHOWING_MEDIA_FRAGMENT);
        LogUtils.d(LogUtils.TAG, "ViewShowChooser--hideMediaFragment ");
        GeniaHWPlayer.setSizeEventListener(sizeListener);
        GeniaHWPlayer.setIForViewChooser(player);
        player.startPlay(player.getCurrentChannelIndex());
    }

    public void showDecodeChooseFragment()
    {
        DecodeChooseFragment decodeChooseFrg = new DecodeChooseFragment();
        decodeChooseFrg.setController(this);
        decodeChooseFrg.setPendingWatch(pendingWatch);
        // pendingWatch is passed once and then reset, so it applies only to the next
        // DecodeChooseFragment.
        clearPendingWatch();
        showFragment(decodeChooseFrg, IViewShowChooser.SHOWING_DECODE_FRAGMENT);

    }

    public void hideNoDevice()
    {
        StatusUtil.clearStatus(stateFlags, IViewShowChooser.SHOWING_NO_DEVICE);
        noDeviceContainer.setVisibility(View.GONE);
    }

    /**
     * 按类型显示 Dialog——先关闭当前 Dialog，再根据 type 创建对应 Dialog 并展示。
     *
     * @param type Dialog 类型 flag
     * @param obj  附加数据
     */
    public final void showDialogByType(long type, Object obj)
    {
        // Only one dialog is tracked, and the current one is closed through its own type before a
        // new one is built. The flag for type is set even when no dialog gets created, for example
        // type 2048 with an obj that is not an EpgInfoTagWrap.
        if (currentDialog != null)
        {
            hideDialog(currentDialog.getType());
        }
        StatusUtil.setStatus(stateFlags, type);
        if (type == IViewShowChooser.SHOWING_EPG_DETAIL_DIALOG)
        {
            if ((obj instanceof EpgInfoTagWrap))
            {
                EpgInfoTagWrap epgEvent = (EpgInfoTagWrap) obj;
                EpgDetailDialog epgDetailDialog = new EpgDetailDialog(context);
                epgDetailDialog.bindEvent(epgEvent);
                currentDialog = epgDetailDialog;
                epgDetailDialog.show();
            }
        } else if (type == IViewShowChooser.SHOWING_FAVOR_CHOOSE_DIALOG)
        {
            currentDialog = new FavorChooseDialog(context, pendingIndex, this);
            currentDialog.show();

        } else if (type == IViewShowChooser.SHOWING_PARENT_CONTROL_DIALOG)
        {
            ParentControlDialog parentControlDialog = new ParentControlDialog(context, this);
            currentDialog = parentControlDialog;
            parentControlDialog.setParams(splashAllowExit, splashAllowBack, splashAllowSkip, pendingListener);
            parentControlDialog.show();

        } else if (type == IViewShowChooser.SHOWING_MEDIA_MANAGER_DIALOG)
        {
            currentDialog = new MediaManagerDialog(context, this);
            currentDialog.show();
        } else if (type == 549755813888L)
        {
            // No dialog is built for this type; obj is cast to Map and handed to
            // LocalVideoPlayerActivity.launch, so obj has to be a Map or null.
            LocalVideoPlayerActivity.launch(context, (Map) obj);
        } else if (type == IViewShowChooser.SHOWING_LOADING_DIALOG)
        {
            currentDialog = new LoadingDialog(context, this);
            currentDialog.show();

        } else if (type == IViewShowChooser.SHOWING_INFO_HINT_DIALOG)
        {
            currentDialog = new InfoHintDialog(context, this, obj);
            currentDialog.show();
        } else if (type == IViewShowChooser.SHOWING_NO_PERMISSION_DIALOG)
        {
            currentDialog = new NoPermissionDialog(context, this);
            currentDialog.show();
        }
        if (currentDialog != null)
        {
            currentDialog.setType(type);
        }

    }


    @Override
    public View getRecorderIcon()
    {
        return recorderIcon;
    }

    /**
     * The black curtain is hidden together with the no-signal container, mirroring showNoSignal,
     * which shows both.
     */
    public void hideNoSignal()
    {
        StatusUtil.clearStatus(stateFlags, IViewShowChooser.SHOWING_NO_SIGNAL);
        noSignalContainer.setVisibility(View.GONE);
        LogUtils.d(LogUtils.TAG, "ViewShowChooser--showNoSignal viewBlackCurtain GONE");
        blackCurtain.setVisibility(View.GONE);
    }

    public void showEpgDetailDialog(EpgInfoTagWrap data)
    {
        showDialogByType(IViewShowChooser.SHOWING_EPG_DETAIL_DIALOG, data);
    }

    public void hideParentControlFragment()
    {
        hideFragment(IViewShowChooser.SHOWING_PARETN_CONTROL_FRAGMENT);
    }

    public void showEpgFragment()
    {
        EpgFragment epgFragment = new EpgFragment();
        epgFragment.bindHost(this);
        EpgInfoAdapter.resetDisplayShowingInfo();

        showFragment(epgFragment, IViewShowChooser.SHOWING_EPG_FRAGMENT);
    }

    public void hideProgress()
    {
        LogUtils.d(LogUtils.TAG, "ViewShowChooser--hideProgress ");
        StatusUtil.clearStatus(stateFlags, IViewShowChooser.SHOWING_PROGRESS);
        progressContainer.setVisibility(View.GONE);
    }

    public void showEncryptionTip()
    {
        encryptionTipText.setVisibility(View.VISIBLE);
    }

    public void hideRadio()
    {
        StatusUtil.clearStatus(stateFlags, IViewShowChooser.SHOWING_RADIO);
        radioContainer.setVisibility(View.GONE);
    }


    /**
     * 显示带索引的对话框。
     *
     * @param index 传给对话框的索引
     */
    public void showDialogWithIndex(int index)
    {
        // pendingIndex is stored before showDialogByType because that is where FavorChooseDialog
        // is built from it.
        this.pendingIndex = index;
        showDialogByType(IViewShowChooser.SHOWING_FAVOR_CHOOSE_DIALOG, null);
    }

    public void hideRecordingBar()
    {
        StatusUtil.clearStatus(stateFlags, IViewShowChooser.SHOWING_RECORDING);
        // The flag is cleared at once, while the view changes are posted to uiHandler, so the
        // views are changed on that handler's thread whichever thread calls this.
        uiHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                recordingTimeText.setText("");
                recordingContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 在主容器中显示 Fragment，并记录其类型。
     */
    public final void showFragment(Fragment fragment, long type)
    {

        // fragmentBusy makes handleMainKey pass keys on until hideFragment removes this fragment.
        // The fragment must implement IKeyHandler because it is cast for key dispatch. Only
        // one main fragment is tracked; replacing the container drops the previous one from
        // currentFragment.
        fragmentBusy = true;
        hideSettings();
        LogUtils.d(LogUtils.TAG, "ViewShowChooser--showFragment type=" + type);
        StatusUtil.setStatus(stateFlags, type);
        this.currentFragment = fragment;
        Bundle bundle = new Bundle();
        bundle.putLong("TYPE_FRAGMENT", type);
        currentFragment.setArguments(bundle);
        keyDispatcher.bindKeyEventHandlerViewSingle((IKeyHandler) currentFragment);
        // A plain commit is used here, which throws if the host's state has already been saved,
        // unlike the removals in hideFragment, which use commitAllowingStateLoss.
        fragmentManager.beginTransaction().replace(R.id.fl_fragment_container, fragment).commit();
    }

    public void hideScanFragment()
    {
        LogUtils.d(LogUtils.TAG, "ViewShowChooser--hideScanFragment ");
        hideFragment(IViewShowChooser.SHOWING_SCAN_FRAGMENT);
    }

    /**
     * 在共存容器中显示 Fragment。
     */
    public final void showCoexistFragmentWithType(Fragment fragment, long type, int dataType)
    {
        // coexistBusy blocks handleMainKey's shortcuts until hideCoexistFragment runs; dataType is
        // applied only when the fragment is a CountrySelectFragment.
        coexistBusy = true;
        LogUtils.d(LogUtils.TAG, "ViewShowChooser--showFragment type=" + type + " dataType=" + dataType);
        StatusUtil.setStatus(stateFlags, type);
        this.coexistFragment = fragment;
        if (coexistFragment instanceof CountrySelectFragment)
        {
            CountrySelectFragment countrySelectFragment = (CountrySelectFragment) this.coexistFragment;
            countrySelectFragment.setDataType(dataType);
        }
        // The coexist container is separate from the main fragment container, so this fragment can
        // be shown while a main fragment stays in place.
        fragmentManager.beginTransaction().replace(R.id.fl_coexist_fragment_container, fragment).commit();
    }

    public void hideScreenScaleFragment()
    {
        hideFragment(IViewShowChooser.SHOWING_SCREEN_SCALE_FRAGMENT);
    }

    public void showInfoHintDialog(Map infoData)
    {
        showDialogByType(IViewShowChooser.SHOWING_INFO_HINT_DIALOG, infoData);

    }

    public void hideSettings()
    {
        StatusUtil.clearStatus(stateFlags, IViewShowChooser.SHOWING_BOTTOM_SETTINGS_BAR);
        bottomSettingsContainer.setVisibility(View.GONE);

    }

    /**
     * Hides the info and settings bars, the no-signal view, both fragments and the dialog, so a
     * device or signal state can be shown alone.
     */
    public void hideOverlays()
    {
        hideMainInfos();
        hideSettings();
        hideNoSignal();
        if (currentFragment != null)
        {
            // The type is read back from the fragment's own TYPE_FRAGMENT argument, so the type
            // check in hideFragment matches and the fragment is removed.
            hideFragment(currentFragment.getArguments().getLong("TYPE_FRAGMENT"));
        }
        if (coexistFragment != null)
        {
            // Any coexist fragment is removed; the country-select flag is the one cleared because
            // showCountrySelectFragment is the caller of showCoexistFragmentWithType in this
            // class.
            hideCoexistFragment(IViewShowChooser.SHOWING_COUNTRY_SELECT_FRAGMENT);
        }
        if (currentDialog != null)
        {
            // Hiding by the dialog's own type makes hideDialog take its dismiss branch.
            hideDialog(currentDialog.getType());
        }
    }

    public boolean isShowingLoadProgress()
    {
        return StatusUtil.containStatus(stateFlags, IViewShowChooser.SHOWING_PROGRESS);
    }

    /**
     * Redraws the signal icon from the player's signal quality while playing.
     */
    public void refreshStatus()
    {
        if (player.isPlaying())
        {
            MixedUtil.updateSignalImage(signalIcon, player.getQuality());
        }
    }

    /**
     * Sets the loading flag and starts R.anim.loading on the image with a linear interpolator for
     * a steady spin; a second call restarts the animation, and hideLoadingView clears it.
     */
    public void showLoadingView()
    {
        StatusUtil.setStatus(stateFlags, IViewShowChooser.SHOWING_LOADING_VIEW);
        loadPicture.setVisibility(View.VISIBLE);

        Animation animation = AnimationUtils.loadAnimation(context, R.anim.loading);
        //匀速旋转
        LinearInterpolator interpolator = new LinearInterpolator();
        animation.setInterpolator(interpolator);
        //开始动画
        loadPicture.startAnimation(animation);

    }

    public void hideSettingsFragment()
    {
        LogUtils.d(LogUtils.TAG, "ViewShowChooser--hideSettingsFragment ");
        hideFragment(IViewShowChooser.SHOWING_SETTINGS_FRAGMENT);
    }

    /**
     * A call within 500 ms of the previous accepted one does nothing, not even restarting the hide
     * timer. An accepted call shows the bar and schedules the auto-hide in 5 s, replacing any
     * earlier one. A lastInfoShownTime of 0 means never shown, so the first call always passes.
     */
    public void showMainInfos()
    {
        if (lastInfoShownTime == 0)
        {
        } else
        {
            long currentTimeMillis = System.currentTimeMillis();
            if ((currentTimeMillis - lastInfoShownTime) < 500)
            {
                return;
            }
        }
        lastInfoShownTime = System.currentTimeMillis();
        LogUtils.d(LogUtils.TAG, "ViewShowChooser--showMainInfos GestureDetector");
        StatusUtil.setStatus(stateFlags, IViewShowChooser.SHOWING_BOTTOM_INFO_BAR);
        bottomInfosContainer.setVisibility(View.VISIBLE);
        uiHandler.removeMessages(MessageHandler.MESSAGE_HIDE_MAIN_INFOS);
        uiHandler.sendEmptyMessageDelayed(MessageHandler.MESSAGE_HIDE_MAIN_INFOS, 5000);
    }

    public void hideSplashADSFragment()
    {
        hideFragment(IViewShowChooser.SHOWING_SPLASHADS_FRAGMENT);
    }

    public void showVideoPlaybackFragment()
    {
        MediaFragment mediaFragment = new MediaFragment();
        mediaFragment.setCallback(this);
        showFragment(mediaFragment, IViewShowChooser.SHOWING_MEDIA_FRAGMENT);
    }

    public void hideSplashLogo()
    {
        StatusUtil.clearStatus(stateFlags, IViewShowChooser.SHOWING_SPLASH_LOGO);
        splashLogo.setVisibility(View.GONE);
    }

    public void showMediaManagerDialog()
    {
        LogUtils.d(LogUtils.TAG, "ViewShowChooser--showMediaManagerDialog ");
        showDialogByType(IViewShowChooser.SHOWING_MEDIA_MANAGER_DIALOG, null);

    }

    public void hideSubtitleFragment()
    {
        hideFragment(IViewShowChooser.SHOWING_SUBTITLE_FRAGMENT);
    }

    /**
     * Also drops the brightness cache, so the next gesture step reads the system brightness again.
     */
    public void showNoDevice()
    {

        StatusUtil.setStatus(stateFlags, IViewShowChooser.SHOWING_NO_DEVICE);
        noDeviceContainer.setVisibility(View.VISIBLE);
        clearBrightnessCache();

    }

    public void hideSurfaceView()
    {
        StatusUtil.clearStatus(stateFlags, IViewShowChooser.SHOWING_SURFACE);
        playSurface.setVisibility(View.GONE); // 置为不可见
        LogUtils.d(LogUtils.TAG, "ViewShowChooser--surface hideSurfaceView viewBlackCurtainForSurface VISIBLE");

    }

    public void showNoPermissionDialog()
    {
        showDialogByType(IViewShowChooser.SHOWING_NO_PERMISSION_DIALOG, null);

    }

    /**
     * Hides the shared volume/brightness bar; it is reached through MESSAGE_HIDE_VOLUME_BAR once 3
     * s pass without a new reading.
     */
    public final void hideVolumeBar()
    {
        if (volumeContainer.getVisibility() == View.VISIBLE)
        {
            volumeContainer.setVisibility(View.GONE);
        }
    }

    public void showNoSignal()
    {
        StatusUtil.setStatus(stateFlags, IViewShowChooser.SHOWING_NO_SIGNAL);
        noSignalContainer.setVisibility(View.VISIBLE);
        LogUtils.d(LogUtils.TAG, "ViewShowChooser--showNoSignal viewBlackCurtain VISIBLE");
        blackCurtain.setVisibility(View.VISIBLE);
        clearBrightnessCache();

    }

    /**
     * 调整窗口亮度——每次随机增减 3～6 个百分点。
     *
     * @param rate 正数调亮，否则调暗
     */
    public void adjustBrightness(int rate)
    {
        int brightness = getBrightness();
        int systemBrightness = getScreenBrightness();
        LogUtils.d(LogUtils.TAG, "ViewShowChooser--adjustBrightness brightness1="
                + brightness + " screenBrightness=" + systemBrightness);
        // Each call moves by 3 plus a random fraction below 3, then truncates: 60 + 4.7 gives 64
        // and 60 - 4.7 gives (int) 55.3 = 55. So an increase is 3 to 5 points and a decrease 3 to
        // 6. A rate of 0 counts as darker.
        if (rate > 0)
        {
            brightness = (int) (brightness + (Math.random() * (3) + 3));
        } else
        {
            brightness = (int) (brightness - (Math.random() * 3 + 3));
        }
        if (brightness < 0)
        {
            brightness = 0;
        } else if (brightness > 100)
        {
            brightness = 100;
        } else
        {
        }
        // The window attribute takes 0.0 to 1.0, so 64 becomes 0.64. It overrides brightness for
        // this window only; the system setting read by getScreenBrightness stays unchanged.
        float bright = (brightness) * 1.f / 100;

        LogUtils.d(LogUtils.TAG, "MainActivity--adjustBrightness rate="
                + rate + " brightness1=" + brightness
                + " bright=" + bright);
        WindowManager.LayoutParams lp = window
                .getAttributes();
        // Caching the new percent lets the next gesture step start from it rather than from the
        // system value.
        this.screenBrightness = brightness;
        lp.screenBrightness = bright;
        window.setAttributes(lp);
        showSunBrightness(brightness, 100);
    }


    /**
     * Looks up the bottom info bar's views. The recorder and settings icons get this controller as
     * click listener, and dispatchClick routes them by their view tag.
     */
    public final void bindBottomInfos()
    {
        bottomInfosContainer = findView(R.id.prl_bottom_infos_container);
        recorderIcon = (ImageView) findView(R.id.iv_recorder);
        recorderIcon.setOnClickListener(this);

        settingsIcon = (ImageView) findView(R.id.iv_settings);
        settingsIcon.setOnClickListener(this);

        recordingContainer = findView(R.id.prl_recording_container);

        channelIndexText = (TextView) findView(R.id.tv_channel_index);
        channelIcon = (ImageView) findView(R.id.iv_channel_icon);
        channelNameText = (TextView) findView(R.id.tv_channel_name);
        signalIcon = (ImageView) findView(R.id.iv_signal);
        heartIcon = (ImageView) findView(R.id.iv_heart);
        sharpnessIcon = (ImageView) findView(R.id.iv_channel_sharpness);
        bottomEpgContainer = findView(R.id.prl_bottom_infos_epg);
        firstVerticalDivider = findView(R.id.iv_first_vertical);

        secondVerticalDivider = findView(R.id.iv_second_vertical);

        epg0Text = (TextView) findView(R.id.tv_channel_epg0);
        epg1Text = (TextView) findView(R.id.tv_channel_epg1);
        epg2Text = (TextView) findView(R.id.tv_channel_epg2);

    }

    /**
     * Asks the player for picture-in-picture at the last reported video size, or at the device
     * screen size while either reported dimension is still 0.
     */
    public void applyCustomSize()
    {
        int w, h;
        if (videoWidth == 0 || videoHeight == 0)
        {
            w = Constant.DEVICE_SCREEN_WIDTH;
            h = Constant.DEVICE_SCREEN_HEIGHT;
        } else
        {
            w = videoWidth;
            h = videoHeight;
        }
        player.showPip(w, h);

    }

    /**
     * Every view registered with this listener goes to dispatchClick, and its boolean result is
     * dropped.
     */
    @Override
    public void onClick(View view)
    {
        LogUtils.d(LogUtils.TAG, "MainActivity--onClick v=" + view);
        dispatchClick(view);

    }

    /**
     * FocusManager sees every key first. BACK closes the settings bar if it is open, otherwise the
     * info bar, and is consumed in either case. When neither bar is shown, BACK falls through to
     * the shortcut and fragment handling like any other key. MENU only shows the info bar.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent)
    {
        LogUtils.d(LogUtils.TAG, "ViewShowChooser--onKeyDown keyCode=" + keyCode);

        focusManager.onKeyDown(keyCode, keyEvent);

        switch (keyCode)
        {

            case KeyEvent.KEYCODE_BACK:
            {
                if (isShowingSettings())
                {
                    hideSettings();
                    return true;
                } else if (isShowingMainInfo())
                {
                    hideMainInfos();
                    uiHandler.removeMessages(MessageHandler.MESSAGE_HIDE_MAIN_INFOS);
                    return true;
                }
            }
            break;

            // MENU only shows the info bar here; F1 goes on to handleMainKey (channel list).
            case KeyEvent.KEYCODE_MENU:
                showMainInfos();
                return true;
        }


        // Keys that handleMainKey declines go to the fragment bound in keyDispatcher, whose answer
        // is returned; keys that handleMainKey accepts or swallows return false from here.
        boolean handled = handleMainKey(keyCode, keyEvent);
        if (handled == false)
        {
            return keyDispatcher.onKeyEventSingle(keyCode, keyEvent);
        }
        return false;

    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        return handleTouch(v, event);
    }

    /**
     * 调整音量——通过 AudioManager 修改媒体音量并显示音量条。
     * 变化值为奇数时不调整。
     *
     * @param volume 音量变化值
     */
    public final void adjustVolume(int volume)
    {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int preVol = audioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVol = audioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // Odd magnitudes are skipped, which thins out scroll steps: distances of 2, 3 and 4 give
        // two changes, not three. An accepted call moves one step up for a positive value and one
        // step down otherwise, including 0. The result is clamped to 0..max.
        if (Math.abs(volume) % 2 != 0)
        {
            return;
        }
        int currentVolume;
        if (volume > 0)
        {
            currentVolume = preVol + 1;
        } else
        {
            currentVolume = preVol - 1;
        }
        if (currentVolume < 0)
        {
            currentVolume = 0;
        } else if (currentVolume > maxVol)
        {
            currentVolume = maxVol;
        } else
        {
        }
        // Flags 0 means the system shows no volume UI of its own; the controller's bar is shown
        // instead.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
        showVolumeBar(currentVolume, maxVol);
    }

    /**
     * 初始化底部设置面板——频道/EPG/视频/音频/字幕/画面大小/PIP/设置。
     */
    public final void bindSettingsItems()
    {
        // Every bottom-settings item gets this controller as click listener, and
        // handleSettingsClick maps their ids to actions.
        bottomSettingsContainer = findView(R.id.prl_bottom_settings_container);
        tvChannelsItem = findView(R.id.prl_tv_channels);
        tvChannelsItem.setOnClickListener(this);
        programGuideItem = findView(R.id.prl_program_guide);
        programGuideItem.setOnClickListener(this);
        videoPlaybackItem = findView(R.id.prl_video_playback);
        videoPlaybackItem.setOnClickListener(this);
        audioTrackItem = findView(R.id.prl_audio_track);
        audioTrackItem.setOnClickListener(this);
        subtitleItem = findView(R.id.prl_subtitle);
        subtitleItem.setOnClickListener(this);
        screenScaleItem = findView(R.id.prl_screen_scale);
        screenScaleItem.setOnClickListener(this);
        pipItem = findView(R.id.prl_pip);
        pipItem.setOnClickListener(this);
        settingsItem = findView(R.id.prl_settings_settings);
        settingsItem.setOnClickListener(this);

        bottomSubtitleText = (TextView) findView(R.id.tv_bottom_cc_or_subtitle);

    }

    /**
     * Stores the three permissions and the option, then opens the parent-control dialog, which
     * reads them when showDialogByType builds it.
     */
    public void showSplashDialog(boolean exit, boolean back, boolean skip, PlayerCallback.PlayerCallbackOption option)
    {
        splashAllowExit = exit;

        splashAllowBack = back;

        splashAllowSkip = skip;

        pendingListener = option;
        showDialogByType(IViewShowChooser.SHOWING_PARENT_CONTROL_DIALOG, null);

    }

    /**
     * Only the skip label ends the ads early; any other view tagged ADS is reported as unhandled.
     */
    public final boolean handleAdsClick(View v)
    {
        LogUtils.d(LogUtils.TAG, "ViewShowChooser--adsClick view=" + v);
        int id = v.getId();
        if (id == R.id.tv_ads_jump)
        {
            skipAds();
            return true;
        } else
        {
            return false;
        }

    }

    /**
     * 初始化广告视图——LOGO/广告容器/进度条/跳转按钮等。
     */
    public final void bindAdsViews()
    {
        logoContainer = findView(R.id.prl_logo_container);
        adsContainer = (RelativeLayout) findView(R.id.prl_ads_contaienr);
        progressContainer = findView(R.id.prl_progress_container);
        loadProgressBar = (HorizontalProgressBar) findView(R.id.hpb_progress_load);
        progressValueText = (TextView) findView(R.id.tv_progress_value);
        adsImage = (ImageView) findView(R.id.iv_ads_image);
        adsRemainingText = (TextView) findView(R.id.tv_ads_remaining_time);
        adsJumpText = (TextView) findView(R.id.tv_ads_jump);
        adsJumpText.setOnClickListener(this);
    }

    public void showParentControlFragment()
    {
        ParentControlFragment parentControlFragment = new ParentControlFragment();
        parentControlFragment.setHost(this);
        showFragment(parentControlFragment, IViewShowChooser.SHOWING_PARETN_CONTROL_FRAGMENT);
    }


    /**
     * The recorder icon toggles recording only while playing. It stops if the recording flag is
     * set, and otherwise starts unless the no-signal view is shown. The click counts as handled
     * even when nothing happens.
     */
    public boolean handleBottomInfoClick(View v)
    {
        LogUtils.d(LogUtils.TAG, "ViewShowChooser--bottomInfoClick ");
        int id = v.getId();
        if (id == R.id.iv_recorder)
        {
            boolean playing = player.isPlaying();
            if (playing == true)
            {
                // The toggle reads the SHOWING_RECORDING flag, which showRecordingBar sets from
                // the player's recording callback, not the return value of startRecording.
                boolean recording = isShowingRecording();
                if (recording)
                {
                    stopRecording();
                } else
                {
                    boolean noSignal = isNoSignalShowing();
                    LogUtils.d(LogUtils.TAG,
                            "ViewShowChooser--bottomInfoClick b=" + noSignal);
                    if (noSignal == false)
                    {
                        startRecording();
                    }
                }
            }

            return true;
        } else if (id == R.id.iv_settings)
        {
            // Opening the settings bar hides the info bar, while closing it leaves the info bar as
            // it is.
            if (isShowingSettings())
            {
                hideSettings();
            } else
            {
                showSettingsPanel();
                hideMainInfos();
            }

            return true;
        } else
        {
            return false;
        }

    }

    /**
     * 初始化字幕视图——获取容器并创建 SubtitleView 实例。
     */
    public final void bindSubtitleView()
    {
        // SubtitleManager receives the player and the container found here; the subtitle methods
        // above need this to have run.
        subtitleContainer = (RelativeLayout) findView(R.id.rl_subtitle_container);
        subtitleView = new SubtitleManager(context, player, subtitleContainer);
    }

    /**
     * While the progress flag is set, further calls return early. A first call ends any running
     * ads through skipAds before showing the progress container.
     */
    public void showProgress()
    {

        LogUtils.d(LogUtils.TAG, "ViewShowChooser--showProgress ");

        boolean showingProgress = StatusUtil.containStatus(stateFlags, IViewShowChooser.SHOWING_PROGRESS);
        if (showingProgress)
        {
            return;
        }
        StatusUtil.setStatus(stateFlags, IViewShowChooser.SHOWING_PROGRESS);
        skipAds();
        progressContainer.setVisibility(View.VISIBLE);

    }

    /**
     * A matched item runs its action and then closes the settings bar. The PIP item only calls
     * applyCustomSize and opens no fragment. Unmatched ids leave the bar open and return false.
     */
    public boolean handleSettingsClick(View v)
    {
        boolean result = false;
        int id = v.getId();
        if (id == R.id.prl_tv_channels)
        {
            showChannelListFragment();
            result = true;
        } else if (id == R.id.prl_program_guide)
        {
            showEpgFragment();
            result = true;
        } else if (id == R.id.prl_video_playback)
        {
            showVideoPlaybackFragment();
            result = true;
        } else if (id == R.id.prl_audio_track)
        {
            showAudioFragment();
            result = true;
        } else if (id == R.id.prl_subtitle)// 字幕
        {
            showSubtitleFragment();
            result = true;
        } else if (id == R.id.prl_screen_scale)
        {
            showScreenScaleFragment();
            result = true;
        } else if (id == R.id.prl_pip)
        {
            applyCustomSize();
            result = true;
        } else if (id == R.id.prl_settings_settings)
        {
            showSettingsFragment();
            result = true;
        }
        if (result == true)
        {
            hideSettings();
        }
        return result;

    }

    /**
     * 初始化所有 UI 子视图——依次调用 bindAdsViews / bindBottomInfos / bindSettingsItems / bindMainViews / bindSubtitleView / bindVolumeViews。
     */
    public void bindViews()
    {
        bindAdsViews();
        bindBottomInfos();
        bindSettingsItems();
        bindMainViews();
        bindSubtitleView();
        bindVolumeViews();
    }

    public void showRadioView()
    {
        StatusUtil.setStatus(stateFlags, IViewShowChooser.SHOWING_RADIO);
        radioContainer.setVisibility(View.VISIBLE);
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder)
    {
        LogUtils.d(LogUtils.TAG, "ViewShowChooser--surfaceCreated ");
        // The new Surface goes to the native layer first, and only then is the player notified.
        GeniaHWPlayer.nativeInitSurface(surfaceHolder.getSurface());
        player.onSurfaceCreated();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder)
    {
        LogUtils.d(LogUtils.TAG, "ViewShowChooser--surfaceDestroyed ");
        // Only the native surface is released; the player gets no callback here.
        GeniaHWPlayer.nativeReleaseSurface();
    }

    /**
     * Does nothing with an empty channel list. Otherwise it picks the target with
     * nextChannelIndex, stops playback, registers the size listener and player with the native
     * player again, and starts the new index.
     */
    public final void switchChannel(int direction)
    {
        if (player.getChannelSize() == 0)
        {
            return;
        }
        int channelIndex = nextChannelIndex(direction);
        player.stopPlay();

        GeniaHWPlayer.setSizeEventListener(sizeListener);
        GeniaHWPlayer.setIForViewChooser(player);
        player.startPlay(channelIndex);

    }



    /**
     * 初始化音量/亮度视图——容器/图标/数值文本。
     */
    public final void bindVolumeViews()
    {
        volumeContainer = findView(R.id.prl_layout_volume_container);
        volumeImage = (ImageView) findView(R.id.iv_image_volume);
        volumeText = (TextView) findView(R.id.tv_text_volume);
    }

    public void showRecordingBar()
    {
        StatusUtil.setStatus(stateFlags, IViewShowChooser.SHOWING_RECORDING);

        recordingContainer.setVisibility(View.VISIBLE);

        recordingTimeText = (TextView) findView(R.id.tv_recording_time);
    }


    /**
     * 初始化主窗口（播放区域）——SurfaceView / 提示视图等。
     */
    public final void bindMainViews()
    {
        noSignalIcon = findView(R.id.iv_no_singal);
        blackCurtain = findView(R.id.view_black_curtain);
        noDeviceIcon = findView(R.id.iv_no_device);
        encryptionTipText = (TextView) findView(R.id.encryption_tip);

        splashLogo = findView(R.id.iv_splash_logo);

        noDeviceContainer = findView(R.id.prl_no_device_container);
        noSignalContainer = findView(R.id.prl_no_signal_container);
        radioContainer = findView(R.id.prl_radio_container);

        mainContainer = (RelativeLayout) findView(R.id.prl_main_activity_container);
        playSurface = (SurfaceView) findView(R.id.sv_play_screen);


        loadPicture = (ImageView) findView(R.id.iv_load_pic);

        // The surface callback routes surfaceCreated and surfaceDestroyed to the native player.
        // The touch and click listeners on the surface and the container feed handleTouch and
        // dispatchClick.
        playSurface.getHolder().addCallback(this);
        playSurface.setOnTouchListener(this);
        playSurface.setOnClickListener(this);
        mainContainer.setOnTouchListener(this);
        mainContainer.setOnClickListener(this);
        // First registration of the size listener and player with the native player; switchChannel
        // and hideMediaFragment repeat it before each new play.
        GeniaHWPlayer.setSizeEventListener(sizeListener);
        GeniaHWPlayer.setIForViewChooser(player);

    }

    public void showScanFragment()
    {
        ScanChannelFragment scanFragment = new ScanChannelFragment();
        scanFragment.attachHost(this);
        showFragment(scanFragment, IViewShowChooser.SHOWING_SCAN_FRAGMENT);
    }

    /**
     * True from showAds until skipAds clears the flag; requestMainFocus checks the same flag.
     */
    public boolean isAdsShowing()
    {
        return StatusUtil.containStatus(stateFlags, IViewShowChooser.SHOWING_ADS_NONE_FRAGMENT);
    }

    public void showScreenScaleFragment()
    {
        BaseFragment scaleScreenFragment = new ScaleScreenFragment();
        scaleScreenFragment.setViewChooser(this);
        showFragment(scaleScreenFragment, IViewShowChooser.SHOWING_SCREEN_SCALE_FRAGMENT);
    }

    /**
     * Kept until the next showDecodeChooseFragment, which passes it on and clears it.
     */
    public void setPendingWatch(boolean pendingWatch)
    {
        this.pendingWatch = pendingWatch;
    }

    public boolean isShowingCountrySelect()
    {
        boolean showing = StatusUtil.containStatus(stateFlags, IViewShowChooser.SHOWING_COUNTRY_SELECT_FRAGMENT);
        LogUtils.d(LogUtils.TAG, "ViewShowChooser--isShowingCountrySelect b=" + showing);
        return showing;
    }

    /**
     * 显示设置面板——频道/EPG/视频/音频/字幕/画面大小/PIP/设置 等菜单项。
     */
    public void showSettingsPanel()
    {
        StatusUtil.setStatus(stateFlags, IViewShowChooser.SHOWING_BOTTOM_SETTINGS_BAR);
        bottomSettingsContainer.setVisibility(View.VISIBLE);
        focusManager.requestViewFocus(tvChannelsItem);
        boolean atscModel = player.isAtscModel();
        LogUtils.d(LogUtils.TAG, "ViewShowChooser--showSettings atscModel=" + atscModel);
        if (atscModel)
        {

            bottomSubtitleText.setText(ResourceString.settings_bottom_subtitle_cc);
        } else
        {

            bottomSubtitleText.setText(ResourceString.subtitle_title_subtitle);
        }

    }

    public void refreshMediaFragment()
    {
        if (currentFragment instanceof MediaFragment)
        {
            MediaFragment mediaFragment = (MediaFragment) currentFragment;
            mediaFragment.refresh();
        }
    }

    /**
     * 是否正在显示主信息栏标志。
     */
    public boolean isShowingMainInfo()
    {
        return StatusUtil.containStatus(stateFlags, IViewShowChooser.SHOWING_BOTTOM_INFO_BAR);
    }

    public void showSettingsFragment()
    {

        LogUtils.d(LogUtils.TAG, "ViewShowChooser--showSettingsFragment ");
        BaseListFragment settingsFragment = new SettingsFragment();
        settingsFragment.setHost(this);

        showFragment(settingsFragment, IViewShowChooser.SHOWING_SETTINGS_FRAGMENT);

    }


    /**
     * Views are routed by a String tag: ADS, mainView, bottomInfo or bottomSettings. An unknown
     * string returns false. A view without a String tag, including a null tag, returns true with
     * no action taken.
     */
    public boolean dispatchClick(View v)
    {
        Object tag = v.getTag();
        LogUtils.d(LogUtils.TAG, "ViewShowChooser--dispatchClick v=" + v);

        if (tag instanceof String)
        {
            String tagName = (String) tag;
            boolean handled = false;
            switch (tagName)
            {

                case "ADS":
                {
                    handled = handleAdsClick(v);
                }
                break;
                case "mainView":
                {
                    handled = handleMainClick(v);
                }
                break;

                case "bottomInfo":
                {
                    handled = handleBottomInfoClick(v);
                }
                break;
                case "bottomSettings":
                {
                    handled = handleSettingsClick(v);
                }
                break;

                default:
                {
                    handled = false;
                }
                break;
            }
            return handled;

        } else
        {
            return true;
        }

    }

    public boolean isShowingMedia()
    {
        return StatusUtil.containStatus(stateFlags, IViewShowChooser.SHOWING_MEDIA_FRAGMENT);
    }

    /**
     * Sets the splash flag that isSplashLogoFinished reads, shows the logo and notifies the player
     * one second later through uiHandler.
     */
    public void showSplashLogo()
    {
        StatusUtil.setStatus(stateFlags, IViewShowChooser.SHOWING_SPLASH_LOGO);

        splashLogo.setVisibility(View.VISIBLE);
        uiHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                player.onSplashLogoShown();
            }
        }, 1000);
    }

    /**
     * On the container, gestures are processed only while the surface or the encryption tip is
     * visible. On both views they are processed only while the player is active; otherwise false
     * is returned and the detector never sees the event. The detector's result is returned to the
     * view.
     */
    public boolean handleTouch(View v, MotionEvent event)
    {
        int id = v.getId();
        if (id == R.id.prl_main_activity_container)
        {
            int visibility = playSurface.getVisibility();
            int etVisibility = encryptionTipText.getVisibility();
            if (visibility == View.VISIBLE || etVisibility == View.VISIBLE)
            {
                LogUtils.d(LogUtils.TAG, "MainActivity--onTouch mVideoGLSurfaceView.getId() == v.getId()");
                boolean active = player.isActive();
                if (active == false)
                {
                    return false;
                }
                return gestureDetector.onTouchEvent(event);
            }
            return false;
        } else if (id == R.id.sv_play_screen)
        {

            LogUtils.d(LogUtils.TAG, "MainActivity--onTouch mVideoGLSurfaceView.getId() == v.getId()");

            boolean active = player.isActive();
            if (active == false)
            {
                return false;
            }
            return gestureDetector.onTouchEvent(event);

        } else
        {
            return false;
        }

    }

    public boolean isNoSignalShowing()
    {
        return StatusUtil.containStatus(stateFlags, IViewShowChooser.SHOWING_NO_SIGNAL);
    }

    public void showSubtitleFragment()
    {
        BaseFragment subtitleFragment = new SubtitleFragment();
        subtitleFragment.setViewChooser(this);
        showFragment(subtitleFragment, IViewShowChooser.SHOWING_SUBTITLE_FRAGMENT);
    }

    public class MessageHandler extends Handler
    {
        // 0. 广告倒计时
        // 1. 隐藏主信息栏
        // 2. 隐藏音量条
        // 3. 刷新EPG信息

        private static final int MESSAGE_ADS_COUNTDOWN = 0;
        private static final int MESSAGE_HIDE_MAIN_INFOS = 1;
        private static final int MESSAGE_HIDE_VOLUME_BAR = 2;
        private static final int MESSAGE_REFRESH_EPG = 3;

        public MessageHandler()
        {
        }

        /**
         * Each message calls back into the outer controller on the handler's thread, and unknown
         * codes are ignored.
         */
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case MESSAGE_ADS_COUNTDOWN:
                    tickAdsCountdown();
                    break;
                case MESSAGE_HIDE_MAIN_INFOS:
                    hideMainInfos();
                    break;
                case MESSAGE_HIDE_VOLUME_BAR:
                    hideVolumeBar();
                    break;
                case MESSAGE_REFRESH_EPG:
                    refreshEpg();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * startRecording creates a fresh one per recording. The player calls startRecording, then
     * updateTime repeatedly, then stopRecording.
     */
    public class RecordingTimerCallback implements PlayerEvents.ChannelListener
    {
        // 录制开始时间
        public long startTime = 0;
        // 格式化日期，此处只格式时分秒
        public SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

        public RecordingTimerCallback()
        {
        }

        @Override
        public void startRecording()
        {
            startTime = System.currentTimeMillis();
            // The elapsed milliseconds are formatted as a time of day in GMT+0, so 3,725,000 ms
            // prints as 01:02:05 instead of being shifted by the local offset. Past 24 hours the
            // HH field wraps back to 00.
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));

            // recordingTimeText is looked up in showRecordingBar, so startRecording must run before
            // updateTime.
            showRecordingBar();
        }

        @Override
        public void updateTime()
        {
            final long elapse = System.currentTimeMillis() - startTime;
            // 时间差 < 0 时不更新
            if (elapse >= 0)
            {
                //计算当前录制到的时间
                Date date = new Date(elapse);
                recordingTimeText.setText(dateFormat.format(date));
            }
        }

        @Override
        public void stopRecording()
        {
            // Stopping clears the recording flag and hides the recording bar through
            // hideRecordingBar.
            hideRecordingBar();
            startTime = 0;
        }
    }


}
