/*
 * Holds app-wide constants: debug, update and analytics switches, daylight-saving and online EPG
 * toggles, ad display settings, date format patterns, the build channel name and SDK keys. Every
 * field is static final except IF_NEED_TO_SHOW_FREQ_LIST, which stays mutable so it can be changed
 * while the app runs.
 */
package com.Evtatro.tvapp.global;

public class GlobalConfig {

    // 发布版本：true；开发版本：false
    public final static boolean DEBUG_MODE = false;

    // 是否上传更新版本
    public final static boolean DEBUG_UPDATE = false;

    // 是否进行数据统计
    public final static boolean DEBUG_MODE_ANALYSIS = false;

    // 是否考虑冬夏令时
    public static final boolean CONSIDER_DAYLIGHT_SAVING = false;

    // 是否不用在线EPG
    public static final boolean CLOSE_ONLINE_EPG = true;

    // 如果USB升级后：true，使用新的频点列表；
    // false，EPG信息要和原来的频点列表匹配。
    public static boolean IF_NEED_TO_SHOW_FREQ_LIST = false;

    // 是否显示广告
    public static final boolean IF_SHOW_ADS = true;
    // 显示广告的时间长度
    public static final int SHOW_ADS_TIME = 3;

    /** 使用原始格式时间
     * MMM：要打印英文字符串时需要使用大写；mmm：分钟
     * MM：要打印数字月份；mm：分钟
     * dd：要打印数字的日期；DD：全年中的天数
     * yyyy：要打印完整的数字年份；yy：一年的最后两位数字
     * hh：12小时制的小时；HH：24小时制的小时
     * ss：秒；ss.sss：带毫秒的秒*/
    public static final String PATTERN_YYYY_MM_DD = "MM/dd/yyyy";
    /**
     * The letter run EEEE makes a date formatter print the full weekday name rather than its short
     * form.
     */
    public static final String PATTERN_WEEK = "EEEE";
    public static final String PATTERN_YYYY_MM_DD_HH_MM_SS = "MM/dd/yyyy hh:mm:ss";

    // 软件编译渠道名称
    public static final String BUILD_MODE_TYPE = "rk3399-all";

    /**
     * Property key string for the use-original setting, kept here so every caller uses the same
     * spelling.
     */
    public static final String SET_PROPERTY_KEY_USE_ORIGINAL = "use_original";

    // mobsdk申请的ID跟Secret
    public static final String MOBSDK_APP_KEY = "YOUR_MOBSDK_APP_KEY";
    public static final String MOBSDK_APP_SECRET = "YOUR_MOBSDK_APP_SECRET";
}
