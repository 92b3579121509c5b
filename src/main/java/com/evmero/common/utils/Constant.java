/*
 * Holds app-wide constants and mutable static layout sizes derived from the real screen size.
 * init(Context) reads the display metrics into DEVICE_SCREEN_WIDTH, HEIGHT and DENSITY, then
 * initEpgInfo, initMedia and initOnlineEpg turn fixed screen-fraction ratios into pixel sizes.
 * Until init runs, every derived size is 0, and the getters compute from the same screen fields on
 * each call. The remaining fields are fixed strings and numbers for message topics, broadcast
 * actions, server addresses, cache durations, media paths and text-size modes. There are also
 * mutable network and location values shared across the process.
 */
package com.evmero.common.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.File;

public class Constant {
    public static final int EPG_FRAGMENT_MAX_VISIBLE_CHANNELS = 9;

    public static final String EPG_FRAGMENT_DATA_KEY_PREFIX = "CHANNEL";

    public static final int EPG_INFO_ADAPTT_BASE_TAG = 200;

    public static final String ITEM_EPG_EVENT_START_TIME = "epg_time_event_start_time";

    public static final String ITEM_EPG_EVENT_INTERVAL = "epg_time_interval_in_mins";

    public static final String ITEM_EPG_EVENT_START_TIME_SEC = "epg_time_event_start_time_in_sec";

    /**
     * Row height in pixels, set by initEpgInfo from screen height; 0 until init runs.
     */
    public static int EPG_INFO_PANEL_ITEM_HEIGHT = 0;
    /**
     * Pixels per minute of EPG timeline, set from screen width; the per-second value below is this
     * divided by 60.
     */
    public static double EPG_INFO_CHANNEL_LENGTH_OF_PER_MINUTE = 0;
    public static double EPG_INFO_CHANNEL_LENGTH_OF_PER_SEC = 0;

    public static int COLOR_EPG_INFO_ITEM_CURRENT_SHOWING = 0;

    public static int COLOR_EPG_INFO_ITEM_CURRENT_NOT_SHOWING = 0;

    public static int EPG_ITEM_LEFT_MARGIN;

    /**
     * Ratios of screen height that initEpgInfo multiplies into the float text sizes below.
     */
    public static double EPG_INFO_PROGRAM_TEXT_SIZE_PERCENT = 0.03056;

    public static double EPG_INFO_CHANNEL_TEXT_SIZE_PERCENT = 0.0375;

    public static double EPG_INFO_TIME_TEXT_SIZE_PERCENT = 0.02361;

    public static float EPG_INFO_EPG_CHANNEL_SIZE = 0.0f;

    public static float EPG_INFO_EPG_PROGRAM_SIZE = 0.0f;

    public static float EPG_INFO_EPG_TIME_SIZE = 0.0f;


    /**
     * Colors in #AARRGGBB form, alpha byte first, as Color.parseColor accepts.
     */
    public static final String COLOR_MAIN_BLUE_BG = "#ff1e91fe";

    public static final String COLOR_EPG_CHANNEL_RECYCLER_ITME_BG = "#b2000000";

    public static final String COLOR_EPG_INFO_RECYCLER_ITME_BG = "#8f155683";

    public static final int RAW_AMOUNT = 9;

    public static final String DEFAULT_STAMP = "1000000000";

    private static final double EPG_INFO_CHANNEL_LENGTH_OF_PER_MINUTE_PERCENT = 0.0057855902777778;

    private static final double EPG_INFO_RECYCLER_ITEM_HEIGHT_PERCENT = 0.0962962962962963;

    //当前设备的提供的分辨率，需要运行时动态获取
    public static int DEVICE_SCREEN_WIDTH = 0;
    public static int DEVICE_SCREEN_HEIGHT = 0;
    /**
     * Boxed Float, so the float density from DisplayMetrics is autoboxed on assignment.
     */
    public static Float DEVICE_SCREEN_DENSITY= 0F;
    //me:左边距
    public static final double EPG_ITEM_LEFT_MARGIN_PERCENT = 0.0052083333333333;
    //me:EpgInfo的行高
    private static final double PERCENT_CHANNEL_ITEM_HEIGHT = 0.0962962962962963;
    //me:国家/城市的行高，使用行高PERCENT_CHANNEL_ITEM_HEIGHT

    //pad；media
    public static final double MEDIA_FRAGMENT_MEDIA_ITEM_WIDTH_PERCENT = 0.234375;
    public static final double MEDIA_FRAGMENT_MEDIA_ITEM_HEIGHT_PERCENT = 0.3888888888888889;
    /**
     * Set by initMedia; at 1920 wide the width is 0.234375 × 1920 = 450.
     */
    public static int MEDIA_FRAGMENT_MEDIA_ITEM_WIDTH = 0;
    public static int MEDIA_FRAGMENT_MEDIA_ITEM_HEIGHT = 0;
    //me:家长管理
    private static final double PERCENT_PARENT_CONTROL_FRAGMENT_ITEM_WIDTH = 0.133;
    private static final double PERCENT_PARENT_CONTROL_FRAGMENT_ITEM_HEIGHT = 0.1115740740740741;
    //online PercentConstant
    public static double ONLINE_EPG_PROVIDER_LIST_DIALOG_RECYCLER_ITEM_HEIGHT_PERCENT = 0.12778;
    public static double ONLINE_EPG_PROVIDER_LIST_DIALOG_RECYCLER_ITEM_WIDTH_PERCENT = 0.18828125;
    public static double ONLINE_EPG_CHANNEL_LIST_DIALOG_RECYCLER_ITEM_HEIGHT_PERCENT = 0.102778;
    //online ConstantFrame
    public static int ONLINE_EPG_PROVIDER_LIST_DIALOG_RECYCLER_ITEM_HEIGHT = 0;
    /**
     * Set by initOnlineEpg; at 1920 wide this is 0.18828125 × 1920 = 361.5, truncated to 361.
     */
    public static int ONLINE_EPG_PROVIDER_LIST_DIALOG_RECYCLER_ITEM_WIDTH = 0;
    public static int ONLINE_EPG_CHANNEL_LIST_DIALOG_RECYCLER_ITEM_HEIGHT = 0;

    /**
     * Must run before any derived size is read, and again if the screen size changes, since it
     * overwrites every field it touches. It needs a Context whose WINDOW_SERVICE is a
     * WindowManager.
     */
    public static void init(Context context) {
        //获取屏幕分辨率
        Resources resources = context.getResources();
        WindowManager wm = (WindowManager)context.getSystemService(context.WINDOW_SERVICE);
        // getRealMetrics fills dm with the full display size, system bars included, not just the
        // app window.
        DisplayMetrics dm = new DisplayMetrics();
        //获取屏幕宽高
        wm.getDefaultDisplay().getRealMetrics(dm);
        //屏幕的宽度和高度(像素)以及屏幕的密度
        DEVICE_SCREEN_WIDTH = dm.widthPixels;
        // The screen fields must be set before the init helpers run, because every helper reads
        // them.
        DEVICE_SCREEN_HEIGHT = dm.heightPixels;
        DEVICE_SCREEN_DENSITY = dm.density;
        //me:EpgInfo页面初始化
        initEpgInfo(resources);
        //pad：mdeia页面初始化
        initMedia();
        //online页面初始化
        initOnlineEpg();
        //打印分辨率信息
        LogUtils.d(LogUtils.TAG, "Constant--init DEVICE_SCREEN_HEIGHT="+DEVICE_SCREEN_HEIGHT+" DEVICE_SCREEN_WIDTH="+DEVICE_SCREEN_WIDTH);
    }

    private static void initEpgInfo(Resources resources) {
        // At 1920 wide this is 1920 × 0.0057855902777778 ≈ 11.108 px per minute, so a 30-minute
        // program spans about 333 px and one second about 0.185 px.
        EPG_INFO_CHANNEL_LENGTH_OF_PER_MINUTE = DEVICE_SCREEN_WIDTH * EPG_INFO_CHANNEL_LENGTH_OF_PER_MINUTE_PERCENT;

        LogUtils.d(LogUtils.TAG, "Constant--initEpgInfo EPG_INFO_CHANNEL_LENGTH_OF_PER_MINUTE="+EPG_INFO_CHANNEL_LENGTH_OF_PER_MINUTE);

        // The cast truncates; at 1080 high the row is about 104 px.
        EPG_INFO_PANEL_ITEM_HEIGHT = (int)(DEVICE_SCREEN_HEIGHT * EPG_INFO_RECYCLER_ITEM_HEIGHT_PERCENT);

        EPG_INFO_CHANNEL_LENGTH_OF_PER_SEC = EPG_INFO_CHANNEL_LENGTH_OF_PER_MINUTE/60;

        // Float pixel sizes: at 1080 high, channel text is 40.5, program text about 33.0 and time
        // text about 25.5.
        EPG_INFO_EPG_CHANNEL_SIZE = (float)(EPG_INFO_CHANNEL_TEXT_SIZE_PERCENT * DEVICE_SCREEN_HEIGHT);
        EPG_INFO_EPG_PROGRAM_SIZE = (float)(EPG_INFO_PROGRAM_TEXT_SIZE_PERCENT * DEVICE_SCREEN_HEIGHT);
        EPG_INFO_EPG_TIME_SIZE = (float)(EPG_INFO_TIME_TEXT_SIZE_PERCENT * DEVICE_SCREEN_HEIGHT);

        // Six-digit form, so parseColor returns a fully opaque color.
        COLOR_EPG_INFO_ITEM_CURRENT_SHOWING = Color.parseColor("#1e91fe");

        // At 1920 wide the product is about 10 px; the cast drops any fraction.
        EPG_ITEM_LEFT_MARGIN = (int)(DEVICE_SCREEN_WIDTH * EPG_ITEM_LEFT_MARGIN_PERCENT);
    }

    /**
     * At 1920×1080, provider rows come out 138 high and 361 wide and channel rows 111 high, each
     * after truncation.
     */
    private static void initOnlineEpg() {
        //online：provider行高
        ONLINE_EPG_PROVIDER_LIST_DIALOG_RECYCLER_ITEM_HEIGHT = (int)(ONLINE_EPG_PROVIDER_LIST_DIALOG_RECYCLER_ITEM_HEIGHT_PERCENT * DEVICE_SCREEN_HEIGHT);
        //online：provider宽度
        ONLINE_EPG_PROVIDER_LIST_DIALOG_RECYCLER_ITEM_WIDTH = (int)(ONLINE_EPG_PROVIDER_LIST_DIALOG_RECYCLER_ITEM_WIDTH_PERCENT * DEVICE_SCREEN_WIDTH);
        //online：Channel行高
        ONLINE_EPG_CHANNEL_LIST_DIALOG_RECYCLER_ITEM_HEIGHT = (int)(ONLINE_EPG_CHANNEL_LIST_DIALOG_RECYCLER_ITEM_HEIGHT_PERCENT * DEVICE_SCREEN_HEIGHT);
    }

    /**
     * At 1920×1080 each media item is 450 wide and about 420 high.
     */
    private static void initMedia() {
        //me:单个item的尺寸
        MEDIA_FRAGMENT_MEDIA_ITEM_WIDTH = (int)(MEDIA_FRAGMENT_MEDIA_ITEM_WIDTH_PERCENT * DEVICE_SCREEN_WIDTH);
        MEDIA_FRAGMENT_MEDIA_ITEM_HEIGHT = (int)(MEDIA_FRAGMENT_MEDIA_ITEM_HEIGHT_PERCENT * DEVICE_SCREEN_HEIGHT);
    }

    //me:EpgInfo内部Item的行高
    public static int getChannelItemHeight(){
        // Recomputed from DEVICE_SCREEN_HEIGHT on each call with the same ratio as
        // EPG_INFO_PANEL_ITEM_HEIGHT, so it returns 0 before init and logs on every call.
        int channelItemHeight = (int)(DEVICE_SCREEN_HEIGHT * PERCENT_CHANNEL_ITEM_HEIGHT);
        LogUtils.d(LogUtils.TAG, "Constant--getChannelItemHeight channelItemHeight="+channelItemHeight);
        return channelItemHeight;
    }

    //me:国家/城市的行高

    public static int getCountryItemHeight(){

        // Delegates, so it always equals the channel row height and logs as well.
        return getChannelItemHeight();
    }

    //me:家长管理单个Item的宽
    public static int getParentControlItemWidth(){

        // At 1920 wide: 1920 × 0.133 = 255.36, returned as 255.
        return (int)(DEVICE_SCREEN_WIDTH * PERCENT_PARENT_CONTROL_FRAGMENT_ITEM_WIDTH);
    }
    //me:家长管理单个Item的高
    public static int getParentControlItemHeight(){
        // At 1080 high: about 120.5, returned as 120.
        return (int)(DEVICE_SCREEN_HEIGHT * PERCENT_PARENT_CONTROL_FRAGMENT_ITEM_HEIGHT);
    }


    //SERVER
    public static final int ONLINE_TAG = 1;
    public static final int OFFLINE_TAG = 0;
    /**
     * Topic templates for String.format: this one needs one argument, the online and offline
     * topics two, and TO_SERVER_TOPIC three. A trailing '+' is a single-level wildcard in
     * MQTT-style topics.
     */
    public static final String MULTIPLE_DEVICE_TOPIC = "$evmero/%s/task/+";
    public static final String SINGLE_DEVICE_TOPIC = "$evmero/%s/device/%s/task/+";
    public static final String TO_SERVER_TOPIC = "$evmero/%s/device/%s/task/%s/status";
    public static final String ONLINE_TOPIC = "$evmero/%s/device/%s/online";
    public static final String OFFLINE_TOPIC = "$evmero/%s/device/%s/offline";
    public static final String CHANNEL = "test";
    public static final String ON_LINE_BROADCAST = "com.evmero.mdm.online";
    public static final String OFF_LINE_BROADCAST = "com.evmero.mdm.offline";
    public static final String LOCAT_HOST = "tcp://broker-test.example:1883";
    public static final String RELEASE_HOST = "tcp://broker.example:1883";
    public static final String SALT = "YOUR_SALT";
    public static final String APP_MODEL_ID = "APP_MODEL_ID";
    public static final String APP_CUSTOM_ID = "APP_CUSTOM_ID";
    public static final String GET_PRODUCTKEY_URL_LOCAL= "http://test-portal.example/";
    public static final String GET_PRODUCTKEY_URL_RELEASE = "https://portal.example/";
    /**
     * Mutable, and it starts at the same address as GET_PRODUCTKEY_URL_LOCAL.
     */
    public static String BASE_URL = "http://test-portal.example/";

    public static int DEVICE_MODE = 1;

    public static int NET_MODE = 1;
    public static String netIp = "10.0.0.0";

    public static double longitude = 0.0;
    public static double latitude = 0.0;
    /**
     * Defaults are the four-letter string "null", not a null reference, so a null check passes
     * while equals("null") is true.
     */
    public static String country="null";
    public static String province="null";
    public static String city="null";


    /**
     * @Description: 缓存时间，单位小时
     */
    public static final int DEFAULT_CACHE_TIME_HOURS = 4;
    /**
     * 14400 seconds and 240 minutes, written with a literal 4 rather than
     * DEFAULT_CACHE_TIME_HOURS, so all three must change together.
     */
    public static final int DEFAULT_CACHE_TIME_IN_SEC = 4 * 60 * 60;
    public static final int DEFAULT_CACHE_TIME_IN_MINUTES = 4 * 60;

    public static final String PLATFORM = "1";
    public static final String SERVER_VERSION = "1";

    //media_path for Pad
    public static final String PATH_MEDIA = "PADTV_HD_media";
    /**
     * Built once at class load from a fixed external-storage path, File.separator and PATH_MEDIA.
     */
    public static final String PATH_MEDIA_FULLY = "/storage/emulated/0/Android/data/com.Evtatro.tvapp/files" + File.separator + PATH_MEDIA;

    /**
     * Not assigned in this class, so it is null until set.
     */
    public static String PATH_MEDIA_THUMBNAIL_FULLY;
    public static final String ITEM_MEDIA_DURATION = "media_duration";
    public static final String ITEM_MEDIA_DATE = "media_date";
    public static final String ITEM_MEDIA_NAME = "media_name";
    public static final String ITEM_MEDIA_ICON = "media_icon";
    public static final String ITEM_MEDIA_PATH = "media_path";
    public static final String PATH_THUMBNAIL = "Thumbnail";
    public static final String PNG_SUFFIX = ".png";
    public static final String LOCAL_UPDATE_PATH = "/storage/emulated/0/mdmUpdate/mdm_update.apk";
    //mdm serial key
    public static final String DIR_SERIAL_SAVE_PATH = "PdthdSerial";
    public static final int ITEM_DECORATION_LEFT_RIGHT = 1;
    public static final int ITEM_DECORATION_TOP_BOTTOM = 1;

    //Text Size 阈值
    public static final float TEXT_SIZE_MODE_0_PERCENT = 0.0458F;
    public static final float TEXT_SIZE_MODE_1_PERCENT = 0.02F;
    public static final float TEXT_SIZE_MODE_2_PERCENT = 0.01F;
    // Text Size模式(0:标准;1:放大;2:超大;)
    public static final int TEXT_SIZE_MODE_0 = 1;
    /**
     * Mode values are one above the digit in their names: MODE_0 is 1, MODE_1 is 2 and MODE_2 is
     * 3.
     */
    public static final int TEXT_SIZE_MODE_1 = 2;
    public static final int TEXT_SIZE_MODE_2 = 3;
    // Network Info Style值缓存
    public static final String NETWORK_INFO = "NETWORK_INFO";
    public static final String NETWORK_INFO_STYLE = "NETWORK_INFO_STYLE";


}
