/*
 * Shared constants and global settings for the device-management library. They include broadcast
 * action names, SharedPreferences keys, task and command strings, shell command templates and MQTT
 * topic patterns that callers fill in with String.format. Several fields are not final, such as
 * BASE_URL, DEVICE_MODE, NET_MODE, the location fields and some result strings. These act as
 * process-wide mutable state, so any reader sees the last value written by any code.
 */
package com.evmero.mdmlibrary;

import com.evmero.mdmlibrary.api.NetMode;

public class Constant {
    /**
     * Integer flags for the two connection states. The matching broadcast action strings are
     * declared further down.
     */
    public static final int ONLINE_TAG = 1;
    public static final int OFFLINE_TAG = 0;
    public static final String MQTT_USER_NAME = "";
    public static final String MQTT_PASSWORD = "";
    public static final String MQTT_HOST = "";

    /**
     * Action strings for Intent broadcasts. A receiver has to filter on exactly these values to
     * get the events.
     */
    public static final String OFF_LINE_BROADCAST = "com.evmero.mdm.offline";
    public static final String ON_LINE_BROADCAST = "com.evmero.mdm.online";
    public static final String MESSAGE_BROADCAST = "com.evmero.mdm.message";
    public static final String INPUT_START = "android.input.start";
    public static final String INPUT_END = "android.input.end";

    public static final boolean IS_DEBUG_SERVER = true;
    /**
     * Not final, so it can be replaced at runtime. Each reader sees whatever value was assigned
     * last.
     */
    public static String BASE_URL = "http://demo.vendor-test.example/";
    /**
     * Mutable global; MdmManager logs its current value on every connectivity event.
     */
    public static int DEVICE_MODE = 2;
    /**
     * Defaults to NetMode.RELEASE_HOST but can be reassigned at runtime like the fields around it.
     */
    public static int NET_MODE = NetMode.RELEASE_HOST;
    public static final String SALT = "123";
    public static final String PLATFORM = "1";
    public static final String SERVER_VERSION = "1";
    public static final String CHANNEL = "test";
    /**
     * NETWORK_INFO names a SharedPreferences file, and NETWORK_INFO_STYLE is a key inside it that
     * MdmInternalService.startMqtt writes before registering for network changes.
     */
    public static final String NETWORK_INFO = "NETWORK_INFO";
    public static final String NETWORK_INFO_STYLE = "NETWORK_INFO_STYLE";
    public static final String LAST_ACTIVE_TIME = "LAST_ACTIVE_TIME";
    public static final String LAST_BOOT_TIME = "LAST_BOOT_TIME";
    public static final String SCREEN_TASKID = "SCREEN_TASKID";

    /**
     * Placeholder values until other code assigns real ones. The three text fields hold the
     * four-letter string "null", not a Java null reference, so an == null or isEmpty check will
     * not detect the unset state.
     */
    public static String netIp = "10.0.0.0";
    public static double longitude = 0;
    public static double latitude = 0;
    public static String country = "null";
    public static String province = "null";
    public static String city = "null";
    public static final String RESULT_SUCCESS = "Success";
    public static final String RESULT_FAIL = "Failed";
    /**
     * Unlike RESULT_SUCCESS and RESULT_FAIL, these result strings are not final and may be
     * reassigned.
     */
    public static String RESULT_DOWNLOAD = "Download";
    public static String VERSION_NOT_SUPPORT = "Current version does not support";
    public static String RESULT_DOWNLOAD_SUCCESS = "Download Success";
    public static String RESULT_DOWNLOAD_FAILED = "Download Failed";
    public static String RESULT_INSTALL_FAILED = "Install Failed";
    public static String RESULT_INSTALL_SUCCESS = "Install Success";
    public static final String RESULT_FAIL_NO_APK = "Failed,No software";
    /**
     * Shell command template with two %s slots, filled in order by String.format. LD_LIBRARY_PATH
     * lets the binary in /data/local/tmp load its libraries from that same directory.
     */
    public static String runMinicapService = "LD_LIBRARY_PATH=/data/local/tmp /data/local/tmp/minicap -P %s@%s/0";
    /**
     * Same template as runMinicapService plus a trailing -t flag, so both must keep the same two
     * arguments in the same order.
     */
    public static String isSupport = "LD_LIBRARY_PATH=/data/local/tmp /data/local/tmp/minicap -P %s@%s/0 -t";

    public static final String URL_ADDRESS = "url";
    public static final String AUTO_ONLINE = "auto_online";
    public static final String TASK_ID_APK = "taskIdApk";
    public static final String TASK_ID_SYS = "taskIdSys";
    public static final String HAS_SYS_UPDATE = "ifHasSysUpdateHappen";
    public static final String UPDATE_SYS_VERSION = "updateSysVersion";
    public static final String UPDATE_APK_VERSION = "updateApkVersion";
    public static final String MINICAP_BIN = "minicap";
    public static final String MINICAP_SO = "minicap.so";

    /**
     * Package name and device paths. ANDROID_4_2_SDCARD_PATH and REMOTE_PATH end differently (one
     * with a slash, one without), so callers joining file names must handle each accordingly.
     */
    public static final String PACKGE_NAME = "com.evmero.mdm";
    public static final String ANDROID_4_2_SDCARD_PATH = "/storage/emulated/legacy/";
    public static final String REMOTE_PATH = "/system/bin";

    public static final String BOX_CONTROL = "box_control";
    // 附加参数, 盒子软件包名
    public static final String APPS = "apps";
    // 附加参数, 流地址
    public static final String URL_TYPE = "url_type";
    //设备控制
    // 重启
    public static final String REBOOT = "reboot";
    // 正在升级
    public static final String BURN = "burn";
    // 设备待机(关闭待机)
    public static final String STANDBY = "standby";
    //终端唤醒
    public static final String WAKEUP = "weakUp";
    // 恢复出厂设置
    public static final String MASTER_CLEAR = "masterclear";
    // 平台服务器
    public static final String ONLINE_TOPIC = "$evmero/%s/device/%s/online";
    /**
     * "+" is the MQTT single-level wildcard, so these patterns are for subscribing, not
     * publishing. For example, key "k1" and device "d7" give "$evmero/k1/device/d7/task/+".
     */
    public static final String SINGLE_DEVICE_TOPIC = "$evmero/%s/device/%s/task/+";
    /**
     * Takes only the key argument, so it matches tasks addressed to every device under that key
     * rather than one device.
     */
    public static final String MULTIPLE_DEVICE_TOPIC = "$evmero/%s/task/+";
    public static final String OFFLINE_TOPIC = "$evmero/%s/device/%s/offline";
    /**
     * Three arguments: key, device and task id. For example "k1", "d7", "t3" produce a topic
     * ending in "/device/d7/task/t3/status".
     */
    public static final String TO_SERVER_TOPIC = "$evmero/%s/device/%s/task/%s/status";
    /**
     * Same three arguments as TO_SERVER_TOPIC, but the topic ends in "/state" instead of
     * "/status".
     */
    public static final String KEYBOARD_STATUS_TOPIC = "$evmero/%s/device/%s/task/%s/state";
    //终端控制
    //APK安装 卸载
    public static final String APK_INSTALL = "apkInstall";
    // 卸载APK
    public static final String APK_UNINSTALL = "unInstall";

    /**
     * Command string compared against incoming task types alongside the install and uninstall
     * commands.
     */
    public static final String BOOT_ANIMATION = "bootanimation";

    // APK URL 安装 卸载
    public static final String APK_PATH = "/storage/emulated/0/manger/update/";
    // 下载地址
    //URL地址类型
    public static final String URL_FILE = "url_file";
    //程序自动检测升级 (不需要参数)
    public static final String FIRMWARE_UPDATE = "firmware_update";
    /**
     * Keys that MdmInternalService passes to DeviceInfoUtils.getMobileCustomID to read the model
     * and custom id. If either lookup returns an empty string, MQTT setup is skipped.
     */
    public static final String APP_MODEL_ID = "APP_MODEL_ID";
    public static final String APP_CUSTOM_ID = "APP_CUSTOM_ID";
    public static final String NET_INFOS = "net_infos";
    public static final String BOX_INFOS = "box_infos";
    //ABI_COMMAND
    public static final String ABI_COMMAND = "getprop ro.product.cpu.abi";
    public static final String SDK_COMMAND = "getprop ro.build.version.sdk";


    public static final String BOX_IS_UNABLE = "available";
    //立即上报日志
    public static final String IMEDIATELY_LOG = "imediately_log";
    //强制截取实时图
    public static final String SCREEN_SHOT = "screenshot";
    //开启实时图
    public static final String SCREEN_START_SHOT = "screenstartshot";

    //关闭实时图
    public static final String SCREEN_STOP = "stopscreenshot";

    /**
     * Task type strings; they must equal, character for character, the values sent by the server.
     */
    public static final String REBOOT_TYPE = "reboot_type";
    public static final String GET_SYSTEM_USAGE = "get_system_usage";
    //Shell 命令
    public static final String SHELL = "shell";
    /**
     * Absolute device paths. Writing to the /system path needs system permissions.
     */
    public static final String CONFIGURATION_FILE_PATH = "/system/etc/atms.conf";
    public static final String LOCAL_UPDATE_PATH = "/storage/emulated/0/mdmUpdate/mdm_update.apk";
    // DNS 诊断
    public static final String GET_DNS_INFO = "get_dns_info";
    //Personalize
    public static final String CUSTOM_CONTROL_TOPIC = "$evmero/customer/%s/task/+";
    //Ping Test
    public static final String PING_TEST = "ping_test";
    //Traceroute
    public static final String TRACEROUTE = "traceroute";
    //MQTT Host 测试地址使用
    public static final String LOCAT_HOST = "tcp://iot.vendor-test.example:1883";
    public static final String RELEASE_HOST = "tcp://iot.vendor.example:1883";
    public static final String SSL_HOST = "ssl://%s:%s";
    public static final String TCP_HOST = "tcp://%s:%s";
    public static final String ROOT_CUSTOM_ID = "Super000001";

    /**
     * Base URLs for the product-key request, each ending in a slash so relative paths can be
     * appended directly.
     */
    public static final String GET_PRODUCTKEY_URL_LOCAL = "http://demo.vendor-test.example/";
    public static final String GET_PRODUCTKEY_URL_LOCAL_TEST = "http://demo.vendor-test.example:9080/";
    public static final String GET_PRODUCTKEY_URL_RELEASE = "https://atms.vendor.example/";
    public static final String GET_PRODUCTKEY_URL_RELEASE_TEST = "https://atms.vendor.example/mdm/";


    /**
     * Two arguments, key then task id; unlike the device topics there is no device segment.
     */
    public static final String UPDATE_FEEDBACK_TOPIC = "$evmero/%s/task/%s/updateState";
}
