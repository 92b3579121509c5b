/*
 * Runs a live TV screen that drives a USB tuner through DvbPlayer and shows its state through
 * PlayerScreenController. Lifecycle callbacks open, reopen and stop the device, while one
 * broadcast receiver reacts to tuner detach, the USB permission answer and screen off.
 * ViewChooserImpl carries UI requests down to the player, the settings cache and the asset tables,
 * and TvControlImpl carries player events back up, moving most of them onto the UI thread. Shared
 * fields such as programBlocked, active, paused and newCreate link these paths, and a repeating
 * rating check on the player's handler stops and restarts playback as the current event's rating
 * changes.
 */
package com.Evtatro.tvapp;

import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.util.Rational;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.Evtatro.tvapp.chanSerIInteractive.MyLocationManager;
import com.Evtatro.tvapp.data.DataManager;
import com.Evtatro.tvapp.managers.EPGManager;
import com.Evtatro.tvapp.managers.MediaManager;
import com.Evtatro.tvapp.managers.ThreadManager;
import com.Evtatro.tvapp.remotecontrol.KeyEventDispatcher;
import com.Evtatro.tvapp.theme.ThemeManager;
import com.Evtatro.tvservice.DVBClient;
import com.Evtatro.util.AssetsUtil;
import com.Evtatro.util.UsbDRV;
import com.evmero.common.utils.Constant;
import com.evmero.common.utils.GTDevice;
import com.evmero.common.utils.LogUtils;
import com.evmero.common.utils.PermissionUtil;
import com.evmero.dvbcodec.GeniaHWPlayer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ChannelManager;
import unnamed.ChannelUtils;
import unnamed.DvbPlayer;
import unnamed.InfoHintDialog;
import unnamed.LaunchHelper;
import unnamed.ListenerHub;
import unnamed.MetadataCache;
import unnamed.PlayerCallback;
import unnamed.PlayerController;
import unnamed.PlayerHost;
import unnamed.PlayerScreenController;
import unnamed.PresentationHelper;
import unnamed.PropUtils;
import unnamed.RatingInfoUtils;
import unnamed.ResourceString;
import unnamed.ScreenUtils;

public class MainActivity extends AppCompatActivity {
    static {
        // The static block loads these native libraries when the class is initialised, before any
        // onCreate runs; a library that cannot be found fails here with UnsatisfiedLinkError.
        System.loadLibrary("yuv");
        System.loadLibrary("gtpng");
        System.loadLibrary("iconv_genia");
        System.loadLibrary("zvbi");
        System.loadLibrary("subtitle");
        System.loadLibrary("DVBCodec34");
    }
    /**
     * Theme mode passed to ThemeManager.setTheme in initObjects.
     */
    public final int defaultMode = 1;
    public PlayerScreenController presenter;
    public PlayerHost tvControlCallback;

    /**
     * The controller handed to the presenter and used by the rating and EPG code for stream time;
     * an instance of ViewChooserImpl.
     */
    public PlayerController viewChooser;
    public KeyEventDispatcher keyHandler;

    /**
     * USB product and vendor ids of the tuner; both stay 0 until configSettings reads them through
     * usbDriver.
     */
    public int devicePid = 0;
    public int deviceVid = 0;
    /**
     * Set by configSettings; it gates the rating check and is passed to the presenter's subtitle
     * calls.
     */
    public boolean evmeroDevice = false;
    /**
     * True from onCreate until the first resume or the player's initShow callback clears it; while
     * true, doConnectedJobWhenResume skips the connected job and leaves it to initShow.
     */
    public boolean newCreate = false;
    /**
     * Set in onPause and cleared in onResume; while set, initGuideView shows no guide.
     */
    public boolean paused = false;
    public UsbDRV usbDriver;
    public AssetsUtil assetLoader;
    /**
     * Created in initObjects with tvControlCallback, through which it reports events back to this
     * activity.
     */
    public DvbPlayer dvbPlayer;
    public EPGManager epgManager;
    /**
     * Settings cache shared by both bridge classes; most getters and setters of ViewChooserImpl
     * read or write it directly.
     */
    public MetadataCache dvbSettings;
    public ThreadManager worker;
    public GTDevice progressHelper;
    public MediaManager mediaManager;
    /**
     * Time of the last key that reached keyHandler, 0 before the first one; onKeyDown uses it to
     * drop fast repeats.
     */
    public long lastKeyTime = 0;
    /**
     * Held between onResume and onStop; acquireWakeLock replaces it on each call.
     */
    public PowerManager.WakeLock wakeLock;
    /**
     * Request code that marks the location permission request in onRequestPermissionsResult; any
     * other code is treated as a general permission request.
     */
    public final int permissionRequestCode = 2;

    public EmptyClickListener emptyClickListener = new EmptyClickListener();
    public Intent intent = new Intent();
    public MyLocationManager locationHelper;
    /**
     * Registered by registerUsbReceiver and unregistered in onDestroy; onReceive runs on the main
     * thread for each matching broadcast.
     */
    public BroadcastReceiver usbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(intent.getAction())) {
                LogUtils.d(LogUtils.TAG,"MainActivity--onReceive ACTION_USB_DEVICE_DETACHED");
                // Only detaching a Evmero vendor device ends the app; other USB devices are
                // ignored.
                boolean evmeroUsb = isEvmeroUsb(intent);
                LogUtils.d(LogUtils.TAG,"MainActivity--onReceive ACTION_USB_DEVICE_DETACHED b="+evmeroUsb);
                if(evmeroUsb){
                    presenter.hideOverlays();
                    presenter.hideSurfaceView();
                    presenter.showNoDevice();
                    try {
                        // Stopping and closing may throw once the device is gone; the catch lets
                        // finishApp still run.
                        dvbPlayer.stopPlayDirectly();
                        dvbPlayer.closeDevice();
                    } catch (Exception e) {
                        LogUtils.e(LogUtils.TAG,"MainActivity--onReceive ",e);
                    }
                    finishApp();
                }
            } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(intent.getAction())) {
                LogUtils.d(LogUtils.TAG,"MainActivity--onReceive ACTION_USB_DEVICE_ATTACHED");

            }
            else if("com.android.example.USB_PERMISSION".equals(intent.getAction())){
                // Clearing the flag lets checkUsbPermission send a new request on a later resume,
                // whether this answer was a grant or a refusal.
                usbPermissionRequested = false;
                boolean permission = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
                LogUtils.d(LogUtils.TAG,"MainActivity--onReceive ACTION_USB_PERMISSION permission="+permission);
                // A granted device is opened fresh, or reopened when the player already counts it
                // as connected.
                if (permission){
                    boolean deviceConnected = dvbPlayer.isDeviceConnected();
                    LogUtils.d(LogUtils.TAG,"MainActivity--onReceive deviceConnected="+deviceConnected);
                    if(!deviceConnected) {
                        dvbPlayer.openDevice();
                    }
                    else
                        dvbPlayer.reopenDevice();
                }
            }else if(Intent.ACTION_SCREEN_OFF.equals(intent.getAction())){
                // Turning the screen off ends the app without stopping the device here; onStop and
                // onDestroy do that as the activity finishes.
                LogUtils.d(LogUtils.TAG,"MainActivity--onReceive ACTION_SCREEN_OFF");
                finishApp();
            }
            else if(Intent.ACTION_SCREEN_ON.equals(intent.getAction())){
                LogUtils.d(LogUtils.TAG,"MainActivity--onReceive ACTION_SCREEN_ON");
            }
        }
    };
    /**
     * False while subtitles are shown and true once they are hidden; TvControlImpl.isActive
     * reports it to the player.
     */
    public volatile boolean active = true;
    /**
     * Last rating verdict applied by programBlockCheck; startPlay and doConnectedJob reset it so
     * the next check judges the new channel afresh.
     */
    public boolean programBlocked = false;
    /**
     * Repeats every 2 seconds on the player's thread handler, first posted 5 seconds after the
     * device opens or reopens. It acts only when the verdict changes and no recording is running.
     * Example: with programBlocked false, a run that finds the event blocked stops playback and
     * shows the unlock dialog; later runs that still find it blocked only repost. Once the verdict
     * falls back to false, playback of the current channel restarts.
     */
    public Runnable programBlockCheck = new Runnable() {
        @Override
        public void run() {
            final boolean blocked = isRatingBlocked();
            boolean showingRecording = presenter.isShowingRecording();
            if(programBlocked!=blocked&&!showingRecording){
                programBlocked = blocked;
                if (programBlocked) {
                    dvbPlayer.stopPlay();
                    // The dialog is UI work, so it is moved off the player's thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            presenter.hideOverlays();
                            presenter.showSplashDialog(true, false, false, new PlayerCallback.PlayerCallbackOption() {
                                @Override
                                public void onResult(boolean ok) {
                                    if (ok) {
                                        // Accepting restarts the channel and removes the check
                                        // already reposted below, so the loop ends until initShow
                                        // or reOpenDeviceFinished posts it again.
                                        dvbPlayer.startPlay( dvbPlayer.getCurrentChannelIndex());
                                        dvbPlayer.getThreadHandler().removeCallbacks(programBlockCheck);
                                    }
                                }
                            });
                        }
                    });

                } else {
                    LogUtils.d(LogUtils.TAG,"MainActivity--programBlockCheck run ");
                    dvbPlayer.startPlay(dvbPlayer.getCurrentChannelIndex());
                }
            }
            // Reposting at the end keeps the loop going whichever branch ran, including when
            // nothing changed.
            dvbPlayer.getThreadHandler().postDelayed(this, 2000L);
        }
    };
    /**
     * When true, ends the cursor loop in isRatingBlocked early.
     */
    public boolean cancelled = false;
    public BootUpReceiver bootUpReceiver = new BootUpReceiver();

    /**
     * Rebinds the presenter's views; onCreate and every onResume call it, so presenter must
     * already have been created by initObjects.
     */
    private void initPresenter() {
        presenter.bindViews();
    }

    /**
     * The flag picks between the splash logo and showing the current channel's info; onCreate
     * passes false. The USB receiver is registered here either way.
     */
    public final void startPresentation(boolean b) {
        PresentationHelper.prepare(this);
        registerUsbReceiver();
        if (!b) {
            presenter.showSplashLogo();
            return;
        }
        presenter.requestMainFocus();
        presenter.updateMainInfos(dvbPlayer.getCurrentChannelIndex());
    }


    /**
     * Looks up the event now airing on the current channel and returns true when any of its
     * ratings is blocked under the current settings. Only devices with evmeroDevice set are
     * checked; for all others, and for a null cursor or an empty result, it returns false.
     */
    public final boolean isRatingBlocked() {
        boolean ret = false;
        if(evmeroDevice){
            int currentChannelIndex = dvbPlayer.getCurrentChannelIndex();
            Bundle bundle = dvbPlayer.getChannelInfo(currentChannelIndex);
            int serviceId = bundle.getInt("ServiceId");
            int tsId = bundle.getInt("ts_id");
            bundle.getInt("network_id");
            // Stream time in seconds, compared with the start and end columns. getCurrentTimeMillis
            // multiplies by 1000, so this division gives back the player's own value.
            int streamTime = (int) (viewChooser.getCurrentTimeMillis() / 1000 );
            // Matches events of this service and transport stream whose start and end bracket the
            // stream time, both ends inclusive. Example: serviceId 3, tsId 7 and time 500 give
            // db_srv_id=3 and db_ts_id=7 and start<=500 and end>=500.
            final String selectionClause = (new StringBuilder())
                    .append("db_srv_id").append("=").append(serviceId)
                    .append(" and ").append("db_ts_id").append("=").append(tsId)
                    .append(" and ").append("start").append("<=").append(streamTime)
                    .append(" and ").append("end").append(">=").append(streamTime)
                    .toString();
            // The sort order string carries a LIMIT clause, so the provider returns at most the
            // earliest matching event.
            final String sortOrder = "start limit 1";
            Cursor cursor = getContentResolver().query(DVBClient.TABLE_EVENT, null, selectionClause, null, sortOrder);
            if (cursor == null) {
                return ret;
            }

            if(cursor.getCount()==0){
                cursor.close();
                return ret;
            }
            String ratings = null;
            if(cursor.moveToFirst()){
                do {
                    ratings = cursor.getString(cursor.getColumnIndex("rrt_ratings"));
                    cursor.getString(cursor.getColumnIndex("name"));
                }while (cursor.moveToNext() && !cancelled);
            }
            cursor.close();
            RatingInfoUtils.EventRatingInfo[] eventRatingInfos = null;
            String[] ratingItems = null;
            // ratings holds comma-separated entries of space-separated numbers; a null column
            // value skips the checks and the method returns false.
            if(ratings!=null){
                ratingItems = ratings.split(",");
            }
            if(ratingItems!=null&&ratingItems.length>0){
                eventRatingInfos = new RatingInfoUtils.EventRatingInfo[ratingItems.length];
                RatingInfoUtils ratingInfoUtils = new RatingInfoUtils();
                for(int j =0;j<ratingItems.length;j++){
                    String ratingItem = ratingItems[j];
                    // Entries with fewer than three fields become null. Example: '1 2 5,4 3'
                    // yields EventRatingInfo(1, 2, 5) and one null entry; Integer.parseInt throws
                    // NumberFormatException on a non-numeric field.
                    String[] ratData = ratingItem.split(" ");
                    if (ratData.length >= 3) {
                        eventRatingInfos[j] = ratingInfoUtils.new EventRatingInfo(Integer.parseInt(ratData[0]),
                                Integer.parseInt(ratData[1]), Integer.parseInt(ratData[2]));
                    }else {
                        eventRatingInfos[j] = null;
                    }

                }

                // The first blocked entry ends the scan with true; null entries are passed to
                // RatingInfoUtils.isBlocked as they are.
                for (int i2 = 0; i2 < eventRatingInfos.length; i2++) {
                    if (RatingInfoUtils.isBlocked(this, eventRatingInfos[i2]))
                        return true;
                }
            }
        }
        return ret;
    }



    /**
     * Does nothing when no lock exists; otherwise releases a held lock and drops the reference so
     * acquireWakeLock starts fresh.
     */
    public final void releaseWakeLock() {
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            wakeLock = null;
        }
    }

    /**
     * Reads the USB ids of the current device. evmeroDevice, which gates rating checks and
     * subtitle handling, is derived from them.
     */
    public final void configSettings() {
        devicePid = usbDriver.UsbDrv_GetProductId();
        deviceVid = usbDriver.UsbDrv_GetVendorId();
        LogUtils.d(LogUtils.TAG,"MainActivity--configSettings mCurrentDevicePid="+devicePid);
        evmeroDevice = ChannelUtils.isAtscDevice(deviceVid, devicePid);
    }
    /**
     * Brings the screen in line with the device state: no device, first-run guide, no channels, or
     * playback of the current channel. It runs after the device opens or reopens, on each resume
     * after the first, and when ads finish with the device unopened.
     */
    public final void doConnectedJob() {
        presenter.clearBrightnessCache();
        programBlocked = false;
        boolean connected = dvbPlayer.isDeviceConnected();
        boolean showAds = presenter.isAdsShowing();
        boolean showingSplashLogo = presenter.isSplashLogoVisible();
        LogUtils.d(LogUtils.TAG,"MainActivity--doConnectedJob deviceConnected="+connected
        +" showAds="+showAds+" showingSplashLogo="+showingSplashLogo);
        if (connected) {
            presenter.hideNoDevice();
            // initGuideView returning true means the scan guide was just shown, so playback is not
            // started and the no-signal view is shown.
            if(!initGuideView()){
                if (dvbPlayer.getChannelSize() <= 0) {
                    LogUtils.d(LogUtils.TAG,"MainActivity--onResume mDVBClient.getChannelSize() <= 0");
                    presenter.hideOverlays();
                    presenter.showNoSignal();
                } else {
                    int currentChannelIndex = dvbPlayer.getCurrentChannelIndex();
                    LogUtils.d(LogUtils.TAG,"MainActivity--doConnectedJob currentChannelIndex="+currentChannelIndex);
                    boolean showingMedia = presenter.isShowingMedia();
                    LogUtils.d(LogUtils.TAG,"MainActivity--doConnectedJob showingMedia="+showingMedia);
                    // While media is showing the tuner is left alone; otherwise the channel is
                    // stopped directly and started again so playback matches the refreshed info.
                    if (!showingMedia) {
                        presenter.updateMainInfos(dvbPlayer.getCurrentChannelIndex());
                        this.dvbPlayer.stopPlayDirectly();
                        this.dvbPlayer.startPlay(currentChannelIndex);
                    }
                }
            }
            else{
                presenter.showNoSignal();
            }
        } else {
            presenter.showNoDevice();
        }
    }
    /**
     * Returns true only when this call showed the guide; the settings mark it shown first, so it
     * appears once. While paused it returns false without touching the mark.
     */
    public final boolean initGuideView() {
        if(this.paused)
            return false;
        LogUtils.d(LogUtils.TAG,"MainActivity--initGuideView ");
        if (!this.dvbSettings.shouldShowGuide()) {
            return false;
        }
        this.dvbSettings.markGuideShown();
        presenter.showScanFragment();
        return true;
    }

    /**
     * Finishing leads on to onStop and onDestroy, which stop playback and release the player.
     */
    public final void finishApp() {
        this.finish();
    }

    /**
     * The flag is the USB permission result from onResume. The first resume after onCreate only
     * clears newCreate and leaves the connected job to initShow. On later resumes, a device that
     * is opened but not connected, with permission, is reopened before the job runs.
     */
    public final void doConnectedJobWhenResume(boolean permission) {
        LogUtils.d(LogUtils.TAG,"MainActivity--doConnectedJobWhenResume newCreate="+newCreate);
        if(newCreate) {
            newCreate = false;
            return;
        }

        boolean opened = dvbPlayer.isDeviceOpened();
        boolean deviceConnected = dvbPlayer.isDeviceConnected();
        if (!deviceConnected&&permission&&opened) {
            LogUtils.d(LogUtils.TAG,"MainActivity--doConnectedJobWhenResume ");
            dvbPlayer.reopenDevice();
        }
        doConnectedJob();
    }
    /**
     * Reads the device ids first, because the progress decision depends on them; models that
     * report load progress show the bar at 0, the rest hide it.
     */
    public final void bindDataOrFunction(){
        configSettings();
        boolean progressModel = GTDevice.isProgressModel(this.deviceVid, this.devicePid);
        LogUtils.d(LogUtils.TAG,"MainActivity--bindDataOrFunction progressModel="+progressModel);
        if (!progressModel) {
            presenter.hideProgress();
        } else if (progressModel) {
            presenter.showProgress();
            presenter.updateProgress(0);
        }
        presenter.requestMainFocus();
    }
    /**
     * When the settings ask for it, deletes the saved channel list in internal storage; only a
     * successful delete clears the scanning flag. A missing file or a failed delete leaves
     * everything as it was.
     */
    public final void deleteScanFile() {
        boolean deleteScanResult = this.dvbSettings.isDeleteScanResult();
        LogUtils.d(LogUtils.TAG,"MainActivity--ifDeleteScanFile aBoolean="+deleteScanResult);
        if(deleteScanResult){
            String filename = getFilesDir().getAbsolutePath() + File.separator + "Genia_dvb_channel_list";
            File file = new File(filename);
            boolean exists = file.exists();
            LogUtils.d(LogUtils.TAG,"MainActivity--ifDeleteScanFile fileName="+filename+" exists="+exists);
            if(exists){
                boolean deleted = file.delete();
                if(deleted){
                    normalStopScan();
                }
            }
        }
    }
    /**
     * Builds the asset loader and its country list from internal storage, but only when external
     * storage is mounted. It returns false after loading and true when storage is not mounted, in
     * which case assetLoader stays null.
     */
    public final boolean initAssets() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String strPath = getFilesDir().getAbsolutePath();
            LogUtils.d(LogUtils.TAG,"MainActivity--initAssets strPath="+strPath);
            this.assetLoader = new AssetsUtil(this, strPath);
            this.assetLoader.initCountryList();
            return false;
        }
        return true;
    }
    /**
     * Constant.init runs before the loader is built.
     */
    public final boolean initAssetsAndStorage() {
        Constant.init(this);
        return initAssets();
    }

    /**
     * Creates the shared objects in dependency order: settings first, since deleteScanFile and
     * later MediaManager read them; the two bridge objects before the player, which receives
     * tvControlCallback; and the presenter, which receives viewChooser, before keys are bound to
     * it.
     */
    public final void initObjects() {
        this.dvbSettings = MetadataCache.getInstance(this);
        this.deleteScanFile();
        this.viewChooser = this.new ViewChooserImpl();
        this.keyHandler = new KeyEventDispatcher();

        this.tvControlCallback = this.new TvControlImpl();
        this.dvbPlayer = new DvbPlayer(this.tvControlCallback);
        // The hardware player class keeps this DvbPlayer until onDestroy or the crash handler sets
        // it to null.
        GeniaHWPlayer.setTVControl(this.dvbPlayer);
        this.usbDriver = new UsbDRV(this);
        this.epgManager = new EPGManager(this);
        this.worker = new ThreadManager();

        this.presenter = new PlayerScreenController(this.getSupportFragmentManager(), this, this.getWindow(), this.viewChooser);
        // Every key that passes onKeyDown's repeat filter goes to presenter.onKeyDown.
        this.keyHandler.bindKeyEventHandlerViewSingle(this.presenter::onKeyDown);

        ThemeManager.initThemeFromConfig(DataManager.newInstance(this));
        ThemeManager.getInstance().setTheme(defaultMode);

        // Whenever the system bars change visibility, the same immersive flags are applied again.
        this.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        LogUtils.d(LogUtils.TAG,"MainAcitvity--initObject onSystemUiVisibilityChange ");
                        applySystemUi(getWindow(), true);
                    }
                });

        this.progressHelper = new GTDevice();
        this.mediaManager = new MediaManager(this.dvbSettings);
    }
    /**
     * Reads the UsbDevice from the broadcast and tests only its vendor id against
     * UsbDRV.containEvmeroVendorID; the product id plays no part. The broadcast must carry
     * EXTRA_DEVICE.
     */
    public final boolean isEvmeroUsb(Intent intent) {
        UsbDevice usbdevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
        int vendorId = usbdevice.getVendorId();
        boolean evmero = UsbDRV.containEvmeroVendorID(vendorId);
        LogUtils.d(LogUtils.TAG,"MainActivity--isEvmeroDevice vendorId="+vendorId+" b="+evmero);

        return evmero;
    }

    /**
     * Drops any lock from an earlier resume before making a new one, so at most one is held. The
     * new lock keeps the screen bright, and ON_AFTER_RELEASE keeps it on briefly after release.
     */
    public final void acquireWakeLock() {
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            wakeLock = null;
        }
        PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.ON_AFTER_RELEASE|PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "com.Evtatro.tvapp:myWakeLock");
        if (wakeLock != null && !wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    /**
     * Clears the system log buffer and starts a logcat child process that writes to logcat.txt on
     * external storage. A file above 100 MiB, 104,857,600 bytes, is deleted first; a smaller one
     * is left in place for logcat to write to. An IOException from starting either process shows a
     * toast.
     */
    public final void startLogcat()
    {
        String fileName = Environment.getExternalStorageDirectory() + "/logcat.txt";
        try {
            File file = new File(fileName);
            if(file.exists()){
                LogUtils.d(LogUtils.TAG,"MainActivity--logStart starTime="+System.currentTimeMillis()+" fileLength="+file.length());
            }
            if(file.exists()&&file.length()>100*1024*1024){
                file.delete();
            }
            Runtime.getRuntime().exec(new String[] { "logcat", "-c" });
            Runtime.getRuntime().exec(new String[] { "logcat", "-f", fileName });
        }
        catch (IOException e)
        {
            Toast.makeText(this, "!!Cannot write log", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Needs API 26; ViewChooserImpl.showPip checks this before calling. The aspect ratio is
     * width:height, so 1920 by 1080 gives 16:9. The platform rejects ratios outside its allowed
     * range with IllegalArgumentException.
     */
    public void minimizeToPip(int width,int height){
        presenter.hideSettings();
        PictureInPictureParams.Builder builder = new PictureInPictureParams.Builder();
        LogUtils.d(LogUtils.TAG,"MainActivity--minimize width="+width+" height="+height);
        builder.setAspectRatio(new Rational(width,height)).build();
        enterPictureInPictureMode(builder.build());
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // newCreate is set before anything else so the first onResume finds it.
        this.newCreate = true;
        LogUtils.d(LogUtils.TAG,"MainActivity--onCreate ");
        LaunchHelper.init(this);
        startLogcat();
        super.onCreate(savedInstanceState);
        final MainActivity activity = this;
        // Any uncaught exception on any thread detaches the player from the hardware player class,
        // finishes the activity and ends the process with exit code 10.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            LogUtils.e(LogUtils.TAG,"MainActivity--uncaughtException ", new Exception(e));
            GeniaHWPlayer.setTVControl(null);
            System.gc();
            activity.finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
        });

        ScreenUtils.initScreenMetrics(this);
        // Device properties and system UI flags are applied before the layout is inflated.
        applyDeviceProperties();
        applySystemUi(getWindow(), true);

        setContentView(R.layout.activity_main);

        // Thumbnails go to the app's external pictures directory, or to a folder under the
        // external storage root when that directory is unavailable.
        final File externalFilesDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (externalFilesDir != null) {
            Constant.PATH_MEDIA_THUMBNAIL_FULLY = externalFilesDir.getAbsolutePath();
        } else {
            Constant.PATH_MEDIA_THUMBNAIL_FULLY = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + "PADTV_HD_media" + File.separator+"Thumbnail";
        }
        // initObjects must run before initPresenter, which calls bindViews on the presenter it
        // creates; the receiver registered in startPresentation is then in place before onResume.
        initObjects();
        initPresenter();
        initAssetsAndStorage();
        this.startPresentation(false);
        onReadyHook();
    }

    public final void onReadyHook() {
    }

    @Override
    public void onDestroy() {
        // Teardown order: the hardware player's link to dvbPlayer is cut first, then subtitles,
        // playback and the surface are released, the rating loop is removed, and the receiver is
        // unregistered before the player is destroyed. An exception from destroy is logged so
        // super.onDestroy still runs.
        LogUtils.d(LogUtils.TAG,"MainActivity--onDestroy ");
        GeniaHWPlayer.setTVControl(null);
        this.tvControlCallback.hideSubtitle();
        dvbPlayer.stopPlayDirectly();
        GeniaHWPlayer.releaseSurface();
        if (dvbPlayer.getThreadHandler() != null) {
            this.dvbPlayer.getThreadHandler().removeCallbacks(this.programBlockCheck);
        }
        this.unregisterReceiver(this.usbReceiver);
        try {
            this.dvbPlayer.destroy();
        } catch (Exception e) {
            LogUtils.e(LogUtils.TAG,"MainActivity--exitApp ",e);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //Prevent fast continuous input
        if (lastKeyTime == 0 || (System.currentTimeMillis() - lastKeyTime) > 250) {
            // Within 250 ms of the last accepted key, a key skips keyHandler and goes straight to
            // the default handling. Example: keys at 1000, 1200 and 1300 ms; the 1200 one is
            // passed on unhandled, and the 1300 one, 300 ms after 1000, is dispatched. A key that
            // keyHandler does not handle also falls through.
            lastKeyTime = System.currentTimeMillis();
            boolean handled = this.keyHandler.onKeyEventSingle(keyCode, event);
            LogUtils.d(LogUtils.TAG,"MainActivity--onKeyDown b="+handled);
            if (handled){
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onPause() {
        LogUtils.d(LogUtils.TAG,"MainActivity--onPause ");
        // Keeps initGuideView from showing the guide until the next onResume.
        paused = true;
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
        // Grants are judged by PermissionUtil.hasBeGranted. For the location request code, the
        // result is stored in ChannelManager and a grant starts the location listener; for any
        // other code only a refusal has an effect, the no-permission dialog.
        LogUtils.d(LogUtils.TAG,"MainActivity--onRequestPermissionsResult requestCode="+requestCode);
        if (requestCode != permissionRequestCode) {
            boolean granted = PermissionUtil.hasBeGranted(grantResults);
            if(!granted) {
                presenter.showNoPermissionDialog();
            }
        }
        else {
            boolean granted = PermissionUtil.hasBeGranted(grantResults);
            LogUtils.d(LogUtils.TAG,"MainActivity--onRequestPermissionsResult b="+granted);
            if (granted) {
                ChannelManager.locationPermissionGranted = true;
                startLocationListener(dvbSettings);
            } else {
                ChannelManager.locationPermissionGranted = false;
            }
        }
    }

    /**
     * Asks both the network and GPS providers; each result that reaches the callback overwrites
     * the stored latitude and longitude, so the later one wins. Failures are ignored and the old
     * location stays.
     */
    public final void startLocationListener(final MetadataCache setting) {
        locationHelper = new MyLocationManager(this);
        locationHelper.setLocationCallback(new MyLocationManager.GetLocationCallback() {
            @Override
            public void onLocationFailure(String reason) {
            }

            @Override
            public void onLocationResult(double[] result) {
                LogUtils.d(LogUtils.TAG,"MainActivity--onLocationResult lat="+result[0]+" lng="+result[1]);
                setting.setLocation(result[0], result[1]);
            }
        });
        locationHelper.requestLocation(LocationManager.NETWORK_PROVIDER);
        locationHelper.requestLocation(LocationManager.GPS_PROVIDER);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        LogUtils.d(LogUtils.TAG,"MainActivity--onRestoreInstanceState ");
    }

    @Override
    public void onResume() {
        // Order matters: paused is cleared first so the guide may show, permission is checked and
        // ids are read before views are bound, and the device is opened only with permission.
        // Without permission, checkUsbPermission may have sent a request whose answer arrives at
        // usbReceiver.
        this.paused = false;
        LogUtils.d(LogUtils.TAG,"MainActivity--onResume ");
        super.onResume();
        acquireWakeLock();

        boolean hasUsbPermission = this.checkUsbPermission();
        this.configSettings();
        this.initPresenter();
        LogUtils.d(LogUtils.TAG,"MainActivity--onResume hasUsbPermission="+hasUsbPermission);
        if (hasUsbPermission) {
            this.dvbPlayer.openDevice();
        }
        doConnectedJobWhenResume(hasUsbPermission);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtils.d(LogUtils.TAG,"MainActivity--onSaveInstanceState ");
    }


    @Override
    public void onStop() {
        // The wake lock is given up and playback stopped whenever the activity leaves the screen.
        releaseWakeLock();
        dvbPlayer.stopPlayDirectly();
        LogUtils.d(LogUtils.TAG,"MainActivity--onStop ");
        super.onStop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
    /**
     * Clears only the stored scanning flag; the tuner scan itself is stopped by
     * ViewChooserImpl.stopScan.
     */
    public final void normalStopScan(){
        LogUtils.d(LogUtils.TAG,"MainActivity--normalStopScan ");
        this.dvbSettings.setScanning(false);
    }
    /**
     * Returns true only when a tuner is found and already permitted. A found but unpermitted
     * device gets one permission request, sent as an immutable broadcast for usbReceiver; with no
     * device it returns false without asking.
     */
    public final boolean checkUsbPermission() {
        usbDriver.searchDevice();
        UsbDevice device = usbDriver.UsbDrv_getDevice();
        UsbManager usbManager = (UsbManager) getSystemService(USB_SERVICE);
        if (device != null) {
            boolean hasPermission = usbManager.hasPermission(device);
            if (!hasPermission) {
                // Ask only once until the permission result broadcast arrives
                if(!usbPermissionRequested) {
                    usbPermissionRequested = true;
                    PendingIntent permissionIntent = PendingIntent.getBroadcast(this, 0, new Intent("com.android.example.USB_PERMISSION"), PendingIntent.FLAG_IMMUTABLE);
                    usbManager.requestPermission(device, permissionIntent);
                }
            } else {
                return true;
            }
        }
        return false;
    }
    /**
     * Registers usbReceiver for detach, attach, the permission answer and screen on and off; on
     * API 26 and above it is registered as not exported.
     */
    public final void registerUsbReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction("com.android.example.USB_PERMISSION");
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.O)
            registerReceiver(usbReceiver, filter,RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(usbReceiver, filter);
    }

    /**
     * Sets the decor view's system UI flags: one fixed set when the flag is true and another when
     * false, plus immersive sticky mode on API 19 and later or low profile before it. Every call
     * in this class passes true.
     */
    public void applySystemUi(Window window, boolean paramBoolean) {
        int flags = 0;
        if (paramBoolean) {
            flags = 0x104;
        } else {
            flags = 0x706;
        }
        int extraFlag = 0x0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            extraFlag = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            extraFlag = View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        flags |= extraFlag;
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * On one board model a system property is set through PropUtils; every other model is left
     * unchanged.
     */
    public final void applyDeviceProperties() {
        if ("rk3399-all".equalsIgnoreCase(Build.MODEL)) {
            LogUtils.d(LogUtils.TAG,"MainActivity--setProp ");
            PropUtils.set("use_original", "1");
        }
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException.
     */
    public final void unregisterBootReceiver() {
        unregisterReceiver(bootUpReceiver);
    }

    public abstract static class Flags {
        public static boolean enabled;
    }

    /**
     * Unregisters itself on its first broadcast and then ends the app.
     */
    public class BootUpReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.d(LogUtils.TAG,"BootUpReceiver--onReceive ");
            unregisterBootReceiver();

            finishApp();
        }
    }
    /**
     * Set when a USB permission request is sent and cleared when the answer arrives, so at most
     * one request is pending.
     */
    public boolean usbPermissionRequested = false;
    /**
     * The controller the presenter calls: it reads and writes the settings cache, looks up country
     * and frequency tables in assetLoader, and forwards playback, scan and record calls to
     * dvbPlayer. It relies on the objects that initObjects and initAssetsAndStorage build.
     */
    public class ViewChooserImpl implements PlayerController {

        /**
         * Receives scan events that TvControlImpl forwards; null until setScanListener is called,
         * and events before then are dropped.
         */
        public ChannelScanListener listener = null;

        public ViewChooserImpl() {
        }

        @Override
        public int getCurrentChannelIndex() {
            return dvbPlayer.getCurrentChannelIndex();
        }

        @Override
        public String getChannelName(int index) {
            return dvbPlayer.getChannelName(index);
        }

        @Override
        public boolean hasPermissions(String[] permissions) {
            return PermissionUtil.checkPermissionOnly(MainActivity.this, permissions);
        }

        @Override
        public int getChannelSize() {
            return dvbPlayer.getChannelSize();
        }

        @Override
        public int getChannelNumber(int index) {
            return dvbPlayer.getChannelNumber(index);
        }

        @Override
        public boolean isRadioMode() {
            return dvbSettings.isRadioMode();
        }

        @Override
        public String getAudioLanguage() {
            return dvbSettings.getAudioLanguage();
        }

        @Override
        public void setCountryIndex(int index) {
            LogUtils.d(LogUtils.TAG,"IForViewChooserImp--setCountryIndex index="+index);
            dvbPlayer.setCountryIndex(index);
        }

        @Override
        public boolean isDeviceMissing() {
            // True when the player reports no connected device.
            return !dvbPlayer.isDeviceConnected();
        }

        @Override
        public void stopScan() {
            // Stops the tuner scan, then clears the stored scanning flag.
            dvbPlayer.stopScan();
            normalStopScan();
        }

        @Override
        public void registerCallback(ListenerHub.ChannelCallback channelCallback) {
            dvbPlayer.setTVChannelChangeCallback(channelCallback);
        }

        @Override
        public void resetChannels() {
            dvbPlayer.resetChannels();
        }

        @Override
        public int getCountryPositionIndex() {
            // Goes from the stored country index to the country name, then to the entry named with
            // ' QAM' appended, and returns that entry's position index. Example: a country named
            // Brazil is looked up as 'Brazil QAM'. The QAM table must hold an entry for that name.
            int countryIndex = dvbSettings.getCountryIndex();
            HashMap country = (HashMap)assetLoader.getCountryList().get(countryIndex);
            String countryNameStr = (String)country.get("country_name");
            HashMap qamCountry = (HashMap)assetLoader.getQAMCountry().get(countryNameStr+" QAM");
            return (Integer)qamCountry.get("country_position_index");
        }

        @Override
        public int startRecord(String filePath, ListenerHub.RecordCallback recordCallback) {
            return dvbPlayer.startRecord(filePath, recordCallback);
        }

        @Override
        public void asyncGetEpgInfo(final EpgCallback callback, Integer channelIndex) {
            // Runs on a ThreadManager worker and hands the list back on the UI thread.
            ThreadManager.doTask(new Runnable() {
                @Override
                public void run() {
                    // Wait up to five seconds for the stream time to become available
                    for (int i = 0; i < 5 && (int) (ViewChooserImpl.this.getCurrentTimeMillis() / 1000L) <= 0; i++) {
                        try {
                            Thread.sleep(1000L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    Bundle bundle = ViewChooserImpl.this.getChannelBundle(dvbPlayer.getCurrentChannelIndex());
                    int serviceId = bundle.getInt("ServiceId");
                    int tsId = bundle.getInt("ts_id");
                    int streamTime = (int) (ViewChooserImpl.this.getCurrentTimeMillis() / 1000L);
                    // timeOffset is the gap between the device clock and the stream time in
                    // seconds, and 3 is passed as the last argument. Example: device clock
                    // 5,000,000 ms and stream time 4,940,000 ms give an offset of 60.
                    int timeOffset = (int) ((System.currentTimeMillis() - viewChooser.getCurrentTimeMillis()) / 1000L);
                    final ArrayList<HashMap<String, Object>> list = epgManager.getEpgInfo(timeOffset, serviceId, tsId, streamTime, 3);
                    LogUtils.d(LogUtils.TAG,"IForViewChooserImp--asyncGetEpgInfo size="+list.size());
                    // With no EPG entries, the player is told which service and stream are
                    // current.
                    if (list.size() == 0) {
                        dvbPlayer.setCurrentChannelData(serviceId, tsId);
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onEpgLoaded(list);
                        }
                    });
                }
            });
        }

        @Override
        public boolean contains(String key) {
            return dvbSettings.contains(key);
        }

        @Override
        public String getPassword() {
            return dvbSettings.getParentControlSecretResult();
        }

        @Override
        public void startScan() {
            // Scans from the country's first listed frequency to its last. The QAM path, taken
            // when the country is QAM-enabled and scan service 1 is chosen, reads the list through
            // the ' QAM' entry and passes 4 as the last argument; the other path uses the
            // country's own list and passes 0. A start frequency set by setStartFreq replaces the
            // first bound once and is then cleared.
            int countryIndex = dvbPlayer.getCountryIndex();
            LogUtils.d(LogUtils.TAG,"IForViewChooserImp--startScan countryIndex1="+countryIndex);
            if(this.isQamCountry() && dvbSettings.getScanServiceIndex() == 1){

                int currentCountryIndex = this.getCurrentCountryIndex();
                HashMap country = (HashMap)assetLoader.getCountryList().get(currentCountryIndex);
                String countryNameStr = (String)country.get("country_name");
                HashMap qamCountry = (HashMap)assetLoader.getQAMCountry().get(countryNameStr+" QAM");
                Integer index = (Integer)qamCountry.get("country_index");
                ArrayList freqList = (ArrayList)assetLoader.getFreqList().get(""+index);
                int freqStart = (Integer)freqList.get(0);
                int freqEnd = (Integer)freqList.get(freqList.size()-1);
                LogUtils.d(LogUtils.TAG,"IForViewChooserImp--startScan qam freqStart="+freqStart+" freqEnd="+freqEnd+" startFreq="+startFreq);

                // Example: setStartFreq(600) before a scan over a list running from 100 to 800
                // scans 600 to 800, and the next scan starts at 100 again.
                if(startFreq!=-1){
                    dvbPlayer.startScan(startFreq, freqEnd, 0, 4);
                    clearStartFreq();
                }
                else
                    dvbPlayer.startScan(freqStart, freqEnd, 0, 4);
            }
            else{
                LogUtils.d(LogUtils.TAG,"IForViewChooserImp--startScan not qam");
                ArrayList freqList = getFreqList();
                int freqStart = (Integer)freqList.get(0);
                int freqEnd = (Integer)freqList.get(freqList.size()-1);

                if(startFreq!=-1){
                    dvbPlayer.startScan(startFreq, freqEnd, 0, 0);
                    clearStartFreq();
                }
                else
                    dvbPlayer.startScan(freqStart, freqEnd, 0, 0);
            }
            // Once the scan has started, the settings mark scanning and the current channel goes
            // back to index 0.
            dvbSettings.setScanning(true);
            dvbPlayer.setCurrentChannelIndex(0);

        }

        /**
         * -1 means no override; any other value is used once by startScan.
         */
        public int startFreq = -1;

        public void clearStartFreq(){
            startFreq = -1;
        }
        @Override
        public void setStartFreq(int startFreq){
            this.startFreq = startFreq;
        }

        /**
         * The frequency table is keyed by the country's country_index as a string. Example:
         * country_index 5 is read under key '5'.
         */
        public final ArrayList getFreqList() {
            int currentCountryIndex = dvbSettings.getCountryIndex();
            HashMap country = (HashMap)assetLoader.getCountryList().get(currentCountryIndex);
            int index = (Integer)country.get("country_index");
            LogUtils.d(LogUtils.TAG,"IForViewChooserImp--getFreqList countryIndex="+currentCountryIndex+" index="+index);
            return (ArrayList)assetLoader.getFreqList().get(""+index);
        }
        @Override
        public ArrayList getScanFreqList() {
            // Scan service 1 uses the QAM entry's frequency list and any other service the
            // country's own; unlike startScan, it does not check isQamCountry.
            int currentScanService = dvbSettings.getScanServiceIndex();
            int currentCountryIndex = this.getCurrentCountryIndex();
            if(currentScanService==1){
                HashMap country = (HashMap)assetLoader.getCountryList().get(currentCountryIndex);
                String countryNameStr = (String)country.get("country_name");
                HashMap qamCountry = (HashMap)assetLoader.getQAMCountry().get(countryNameStr+" QAM");
                Integer index = (Integer)qamCountry.get("country_index");
                return (ArrayList)assetLoader.getFreqList().get(""+index);
            }
            else{
                HashMap country = (HashMap)assetLoader.getCountryList().get(currentCountryIndex);
                int index = (Integer)country.get("country_index");
                return (ArrayList)assetLoader.getFreqList().get(""+index);
            }

        }

        @Override
        public String[] getAudioTracks() {
            return dvbPlayer.getCurrentChannelAudioTrack();
        }

        @Override
        public void setPlayMode(int mode) {
            // Playback is stopped before the delivery system changes, and the current channel is
            // started again through this class's startPlay, which asks first while recording.
            this.stopPlay();
            dvbPlayer.setDeliverSysType(mode);
            this.startPlay(this.getCurrentChannelIndex());
        }

        @Override
        public Bundle getChannelBundle(int index) {
            return dvbPlayer.getChannelInfo(index);
        }

        @Override
        public void resetSettings() {
            dvbSettings.resetSettings();
        }

        @Override
        public String getSubtitleLanguage() {
            return dvbSettings.getSubtitleLanguage();
        }

        @Override
        public boolean isDeviceConnected() {
            return dvbPlayer.isDeviceConnected();
        }

        @Override
        public void closeDevice() {
            dvbPlayer.closeDevice();
        }

        /**
         * PIP needs API 26; older systems get a long toast instead.
         */
        @Override
        public void showPip(int width, int height) {
            int apiLevel = Build.VERSION.SDK_INT;
            LogUtils.d(LogUtils.TAG,"IForViewChooserImp--minimizeToPIP sdkInt="+apiLevel);
            if(apiLevel<Build.VERSION_CODES.O){
                Toast.makeText(MainActivity.this,
                        ResourceString.pip_api_lower_hint,
                        Toast.LENGTH_LONG).show();
                return;
            }
            minimizeToPip(width, height);
        }

        @Override
        public void bindDataOrFunction() {
            MainActivity.this.bindDataOrFunction();
        }

        @Override
        public boolean isRadioChannel(int index) {
            return dvbPlayer.isRadio(index);
        }

        @Override
        public void setSubtitleLanguage(String language) {
            dvbSettings.setSubtitleLanguage(language);
        }

        @Override
        public void onScanFinished(int index) {
            // Scan results go to the listener set by setScanListener, or nowhere when none is set.
            if(listener!=null)
                listener.onScanFinished(index);
        }
        @Override
        public void onScanProgress(int progress, Object info, int found) {
            if(listener!=null)
                listener.onScanProgress(progress, info, found);
        }
        @Override
        public void setScanListener(ChannelScanListener channelScanListener) {
            listener = channelScanListener;
        }

        @Override
        public MetadataCache getSettings() {
            return dvbSettings;
        }

        @Override
        public int getCountryIndex() {
            return dvbSettings.getCountryIndex();
        }

        @Override
        public boolean isAutoScan() {
            return dvbSettings.isAutoScan();
        }

        @Override
        public String getRatingRegion() {
            return dvbSettings.getRatingRegion();
        }

        @Override
        public void setRatingLevel(int level) {
            dvbSettings.setRatingLevel(level);
        }

        @Override
        public void setScreenMode(int mode) {
            dvbSettings.setScreenMode(mode);
        }

        @Override
        public boolean isScanning() {
            return dvbSettings.isScanning();
        }

        @Override
        public ArrayList getCountryList() {
            return assetLoader.getCountryList();
        }

        @Override
        public boolean isSubtitleOn() {
            return dvbSettings.isSubtitleOn();
        }

        @Override
        public int getScanService() {
            return dvbSettings.getScanServiceIndex();
        }

        @Override
        public void changeSubtitleLang(int pid, int compositionPageId, int ancillaryPageId) {
            // Subtitles are only redrawn while the setting is on; otherwise the stream's subtitle
            // ids are ignored.
            boolean subtitleOn = dvbSettings.isSubtitleOn();
            LogUtils.d(LogUtils.TAG,"IForViewChooserImp--changeSubtitleLang isON="+subtitleOn);
            if (subtitleOn) {
                boolean atscModel = this.isAtscModel();
                presenter.updateSubtitle(atscModel, pid, compositionPageId, ancillaryPageId);
            }

        }

        @Override
        public boolean isAtscModel() {
            return evmeroDevice;
        }

        @Override
        public boolean isParentControlOn() {
            return dvbSettings.isParentControlOn();
        }

        @Override
        public int getQuality() {
            return dvbPlayer.getQuality();
        }

        @Override
        public int toggleRadioMode() {
            // Flips radio mode in the settings and returns the new mode, 1 for radio and 0 for TV.
            // Playback is stopped and the info refreshed, but no channel is started here.
            boolean radioMode = dvbSettings.isRadioMode();
            dvbPlayer.stopPlayDirectly();
            int newMode;
            if (radioMode) {
                dvbSettings.setRadioMode(false);
                newMode = 0;
            } else {
                dvbSettings.setRadioMode(true);
                newMode = 1;
            }

            presenter.updateMainInfos(dvbPlayer.getCurrentChannelIndex());
            return newMode;
        }

        @Override
        public void onSurfaceCreated() {
        }

        @Override
        public boolean isQamCountry() {
            // True when the asset tables mark the current country's name as QAM-enabled.
            int currentCountryIndex = this.getCurrentCountryIndex();
            HashMap country = (HashMap)assetLoader.getCountryList().get(currentCountryIndex);
            String countryNameStr = (String)country.get("country_name");
            return assetLoader.isQAMCountryEnable(countryNameStr);
        }

        public int getCurrentCountryIndex() {
            return dvbSettings.getCountryIndex();
        }


        /**
         * Returns the player's result either way. With a recording path set, marks that file with
         * 2 in mediaManager and clears the path.
         */
        @Override
        public int stopRecord() {
            int ret = dvbPlayer.stopRecord();
            String filePath = presenter.getRecordingPath();
            if(filePath==null)
                return ret;
            mediaManager.sendMessageInThread(MediaManager.MSG_GET_SINGLE_MEDIA, filePath);
            presenter.setRecordingPath(null);
            return ret;
        }

        @Override
        public void setSubtitleVisible(boolean visible) {
            // The setting is saved before subtitles are shown or hidden, so startPlayFinished
            // later follows the same choice.
            dvbSettings.setSubtitleOn(visible);
            if (visible) {
                tvControlCallback.showSubtitle();
            } else {
                tvControlCallback.hideSubtitle();
            }
        }

        @Override
        public void requestPermissions(String[] permissions, int requestCode) {
            PermissionUtil.requestPermission(MainActivity.this, permissions, requestCode);
        }

        @Override
        public HashMap getCountryInfo() {
            // Returns the country list entry at the stored index; the index must lie within the
            // list.
            int index = getCurrentCountryIndex();
            LogUtils.d(LogUtils.TAG,"IForViewChooserImp--getCurrentCountryData countryIndex="+index);
            ArrayList countryList = getCountryList();
            return (HashMap)countryList.get(index);
        }

        @Override
        public void setParentControlOn(boolean on) {
            dvbSettings.setParentControlOn(on);
        }

        @Override
        public void stopPlay() {
            // While the presenter shows a recording, playback is left running.
            LogUtils.d(LogUtils.TAG,"IForViewChooserImp--stopPlay ");
            if (!presenter.isShowingRecording()) {
                dvbPlayer.stopPlay();
            }
        }

        @Override
        public void startPlay(final int channelIndex) {
            // With no device it returns at once. While recording, a hint dialog with buttons 317
            // and 318 asks first: only 318 stops the recording, hides its bar and switches
            // channel, and either button closes the dialog. Otherwise playback starts at once.
            // Both starting paths clear programBlocked so the rating loop judges the new channel
            // afresh.
            boolean connected = dvbPlayer.isDeviceConnected();
            LogUtils.d(LogUtils.TAG,"IForViewChooserImp--startPlay deviceConnected="+connected);
            if (!connected) {
                return;
            }

            boolean showingAlertDialog = presenter.isShowingRecording();
            if (showingAlertDialog) {
                int[] commands = { 317, 318};
                presenter.showInfoHintDialog(InfoHintDialog.createArgsWithListener(getString(ResourceString.notice_stop_recording), commands, new InfoHintDialog.OnHintButtonListener() {

                    @Override
                    public void onButtonClick(int btnId) {
                        if (btnId == 318) {
                            presenter.stopRecording();
                            presenter.hideRecordingBar();
                            dvbPlayer.stopPlay();
                            programBlocked = false;
                            dvbPlayer.startPlay( channelIndex);
                        }
                        presenter.hideInfoHintDialog();
                    }
                }));
            } else {
                programBlocked = false;
                dvbPlayer.startPlay( channelIndex);
            }
        }

        @Override
        public void setOption(String key, boolean value) {
            dvbSettings.setBoolean(key, value);
        }

        @Override
        public void exitApp() {
            finishApp();
        }

        @Override
        public boolean isActive() {
            // Reports the active field that showSubtitle and hideSubtitle flip.
            return tvControlCallback.isActive();
        }

        @Override
        public void setDisplayMode(int aspectRatio, int mode) {
            dvbPlayer.setDisplayMode(aspectRatio, mode);
        }

        @Override
        public long getCurrentTimeMillis() {
            // The player's EPG time is in seconds; this turns it into milliseconds. Example: 1500
            // becomes 1,500,000.
            return dvbPlayer.getEpgUtcTime() * 1000L;
        }

        @Override
        public void initCountryIndex() {
            // With scan service 1, the player gets the QAM entry's position index instead of the
            // stored country index. If that lookup throws, for example when the QAM table has no
            // entry for the country, the stored index is kept.
            int countryIndex = dvbSettings.getCountryIndex();
            final int scanService = dvbSettings.getScanServiceIndex();

            if(scanService == 1){
                HashMap country = (HashMap)assetLoader.getCountryList().get(countryIndex);
                String countryNameStr = (String)country.get("country_name");
                LogUtils.d(LogUtils.TAG,"IForViewChooserImp--initCountryIndex countryname="+
                        countryNameStr);
                HashMap qamCountry = (HashMap)assetLoader.getQAMCountry().get(countryNameStr+" QAM");
                try {
                    countryIndex = (Integer) qamCountry.get("country_position_index");
                } catch (Exception e) {
                    LogUtils.d(LogUtils.TAG, "IForViewChooserImp--initCountryIndex ");
                    e.printStackTrace();
                }
            }

            LogUtils.d(LogUtils.TAG,"IForViewChooserImp--initCountryIndex countryIndex="+countryIndex);
            LogUtils.d(LogUtils.TAG,"IForViewChooserImp--initCountryIndex scanService="+scanService);
            dvbPlayer.setCountryIndex(countryIndex);
        }

        @Override
        public void loadChannelFromFile(String fileName) {
            dvbPlayer.loadChannelFromFile(fileName);
        }

        @Override
        public void onVideoSizeChanged() {
            LogUtils.d(LogUtils.TAG,"IForViewChooserImp--playFinished ");
        }

        @Override
        public void setPassword(String password) {
            dvbSettings.setParentControlSecretResult(password);
        }

        @Override
        public int getFavorite(int index) {
            return dvbPlayer.getChannelFavor(index);
        }

        @Override
        public void setChannelFavor(int index, int favor) {
            dvbPlayer.setChannelFavor(index, favor);
        }

        /**
         * Sharpness is kept in the settings under the channel name, as the old DataManager did.
         */
        @Override
        public boolean getSharpness(String channelName) {
            return dvbSettings.getFlag(channelName);
        }

        @Override
        public void setChannelSharpness(String channelName, boolean isHD) {
            dvbSettings.setBoolean(channelName, isHD);
        }

        @Override
        public boolean isPlaying() {
            return dvbPlayer.isPlaying();
        }

        @Override
        public void chooseAudioTrack(int track) {
            dvbPlayer.chooseAudioTrack(track);
        }

        /**
         * The splash logo gives way to the splash ads, and the main views are built (a load bar
         * on models that report device progress ends the ads at once).
         */
        @Override
        public void onSplashLogoShown() {
            presenter.hideSplashLogo();
            presenter.showAds();
            bindDataOrFunction();
        }

        /**
         * Once the ads are over, a device that has not been opened is reported by the connected
         * job; an opened one has already been handled by initShow.
         */
        @Override
        public void onAdsFinished() {
            if (!dvbPlayer.isDeviceOpened()) {
                doConnectedJob();
            }
        }

        @Override
        public String getSplashAdsExtension() {
            return dvbSettings.getAdsContentAppendix();
        }

        @Override
        public void setScanService(int service) {
            dvbSettings.setScanServiceIndex(service);
        }

        @Override
        public ArrayList<HashMap<String, Object>> getScanServices() {
            return assetLoader.getScanServices();
        }

        @Override
        public void setCountryIndexIntoData(int index) {
            dvbSettings.setCountryIndex(index);
        }

        @Override
        public String getLatitude() {
            return dvbSettings.getLatitude();
        }

        @Override
        public String getLongitude() {
            return dvbSettings.getLongitude();
        }

        @Override
        public boolean isDecodeEnabled() {
            return dvbSettings.isDecodeEnabled();
        }

        /**
         * Switches hardware decoding over and returns the new state: 1 on, 0 off.
         */
        @Override
        public int getDecodeState() {
            boolean on = !dvbSettings.isDecodeEnabled();
            dvbSettings.setDecodeEnabled(on);
            return on ? 1 : 0;
        }

        /**
         * True until the first scan's result screen has led on to the next step once.
         */
        @Override
        public boolean hasNextScan() {
            return dvbSettings.isOnlineEpgFirstScanConfigure();
        }

        @Override
        public void startNextScan() {
            dvbSettings.markOnlineEpgFirstScanDone();
        }

    }

    /**
     * A click listener whose onClick does nothing.
     */
    public class EmptyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {}
    }

    /**
     * Receives player events and turns them into screen changes. Methods that post through
     * runOnUiThread may be called from the player's thread; the others call the presenter directly
     * on whatever thread calls them.
     */
    public class TvControlImpl implements PlayerHost {
        @Override
        public void onScanFinished(int index) {
            viewChooser.onScanFinished(index);
            normalStopScan();
        }

        @Override
        public boolean isRadioMode() {
            return dvbSettings.isRadioMode();
        }

        @Override
        public Context getContext() {
            return MainActivity.this;
        }

        @Override
        public void onScanProgress(int progress, Object info, int found) {
            viewChooser.onScanProgress(progress, info, found);
        }

        @Override
        public boolean isActive() {
            // Reads the shared active field that showSubtitle and hideSubtitle flip.
            return active;
        }

        @Override
        public void hideRadio() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    presenter.hideRadio();
                }
            });
        }

        @Override
        public void updateDeviceLoadProgress(int value) {
            // Acts only while the load progress view is showing, and 99 or more hides it. Example:
            // 98 shows the bar at 98, and 99 hides it.
            LogUtils.d(LogUtils.TAG,"IForTVControlImp--updateDeviceLoadProgress value="+value);
            if(presenter.isShowingLoadProgress())
            {

                if(value>=99) {
                    presenter.hideProgress();
                }else {
                    presenter.showProgress();
                    presenter.updateProgress(value);
                }
            }
        }

        @Override
        public void startPlayFinished(final int ret) {
            // ret is handed to updateMainInfos as the channel index to show; subtitles are
            // restored first when the setting is on.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    boolean isON = dvbSettings.isSubtitleOn();
                    LogUtils.d(LogUtils.TAG,"IForTVControlImp--startPlayFinished  isON="+isON);
                    if (isON) {
                        tvControlCallback.showSubtitle();
                    }
                    presenter.updateMainInfos(ret);
                }
            });
        }

        @Override
        public void showPlaybackError() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    presenter.showNoSignal();
                }
            });
        }

        @Override
        public void initShow(int value) {
            // Called when the device open finishes. 100 leads to the no-device view. Any other
            // value clears newCreate, sets device state 1, runs the connected job and restarts the
            // rating loop with a 5 second delay; removing first keeps a single check pending.
            LogUtils.d(LogUtils.TAG,"IForTVControlImp--initShow ret="+value);

            if (value == 100) {
                presenter.hideOverlays();
                presenter.showNoDevice();
            } else {
                newCreate = false;
                dvbPlayer.setDeviceState(1);
                doConnectedJob();
                dvbPlayer.getThreadHandler().removeCallbacks(programBlockCheck);
                dvbPlayer.getThreadHandler().postDelayed(programBlockCheck, 5000);
            }
        }

        @Override
        public void resetPlayerView() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    presenter.hideSurfaceView();
                }
            });
        }

        @Override
        public void refreshChannelInfo() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    presenter.updateMainInfos(dvbPlayer.getCurrentChannelIndex());
                }
            });
        }

        @Override
        public void showSubtitle() {
            // Paired with hideSubtitle: showing subtitles sets active to false, hiding sets it
            // back to true.
            active = false;
            presenter.setSubtitleShowing(evmeroDevice);
        }

        @Override
        public void hideOverlays() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    presenter.hideOverlays();
                }
            });
        }

        @Override
        public void showNoSignal() {
            // Does nothing when the no-signal view is already up, so repeated reports do not
            // redraw it.
            boolean showingNoSignal = presenter.isNoSignalShowing();
            LogUtils.d(LogUtils.TAG,"IForTVControlImp--showNoSignal showingNoSignal="+showingNoSignal);
            if (!showingNoSignal) {
                presenter.hideOverlays();
                presenter.showNoSignal();
                presenter.hideRadio();
            }
        }

        @Override
        public boolean isShowingNoSignal() {
            return presenter.isNoSignalShowing();
        }

        @Override
        public void refreshChannelView() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    presenter.updateMainInfos(dvbPlayer.getCurrentChannelIndex());
                }
            });
        }

        @Override
        public void showRecordState() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    presenter.showRecordingBar();
                }
            });
        }

        @Override
        public void refreshStatus() {
            presenter.refreshStatus();
        }

        @Override
        public void showDeviceError() {
            presenter.hideOverlays();
            presenter.showNoDevice();
        }

        @Override
        public void reOpenDeviceFinished(int ret) {
            // Same outcome as initShow for a reopen, except that newCreate and the device state
            // are left as they are.
            LogUtils.d(LogUtils.TAG,"IForTVControlImp--reOpenDeviceFinished ret="+ret);
            if (ret == 100) {
                presenter.hideOverlays();
                presenter.showNoDevice();
            } else {
                doConnectedJob();
                dvbPlayer.getThreadHandler().removeCallbacks(programBlockCheck);
                dvbPlayer.getThreadHandler().postDelayed(programBlockCheck, 5000);
            }
        }

        @Override
        public void showChannelUnavailable() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    presenter.showEncryptionTip();
                }
            });
        }

        @Override
        public void onStateChanged(int state) {
        }

        @Override
        public void hideSubtitle() {
            // Sets active back to true and stops the subtitle display for the current device type.
            active = true;
            presenter.stopSubtitle(evmeroDevice);
        }

        @Override
        public int getProductId() {
            return usbDriver.UsbDrv_GetProductId();
        }

        @Override
        public void hideSignalHint() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    presenter.hideNoSignal();
                }
            });
        }

        @Override
        public void onStreamCut() {
            // Shows the same encryption tip as showChannelUnavailable, but on the calling thread.
            presenter.showEncryptionTip();
        }

        @Override
        public void onScanStateChanged() {
            // Any scan state change takes the encryption tip down.
            presenter.hideEncryptionTip();
        }

        /**
         * Before a channel starts: the video surface and the loading view are shown.
         */
        @Override
        public void onPlayStarting() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    presenter.showSurfaceView();
                }
            });
        }

        @Override
        public void resetPlaybackState() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    presenter.showLoadingView();
                }
            });
        }

        @Override
        public boolean isHardwareDecode() {
            return dvbSettings.isDecodeEnabled();
        }

        @Override
        public void showRadioView() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    presenter.showRadioView();
                }
            });
        }

        /**
         * A radio channel sends no picture, so the loading view is taken down here.
         */
        @Override
        public void hideVideoView() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    presenter.hideLoadingView();
                }
            });
        }

        @Override
        public void onPlayStopped() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    presenter.hideSurfaceView();
                }
            });
        }

        @Override
        public void onSignalQuality(int quality) {
            // Any quality report refreshes the presenter's status display.
            presenter.refreshStatus();
        }
    }
}
