/*
 * Listens for app update offers pushed over MQTT and starts an update when the offer is for this
 * package with a higher version code. publish() either feeds a canned test message straight into
 * the handler, or builds per-device topics, subscribes to the receiver topic and then publishes
 * this app's package name and version code. Incoming messages reach updateHandler through the
 * inner callback; they are parsed with Gson, filtered by package and version, and then mapped from
 * their grade to force and silent flags. Those flags are passed to UpdateManager, whose parser
 * returns an UpdateInfo filled from the received bean.
 */
package com.evtatro.upgrade;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.evmero.common.utils.LogUtils;
import com.evmero.mdmlibrary.mqtt.Callback.MqttReceiveCallback;
import com.evmero.mdmlibrary.mqtt.MqttConfig;
import com.evmero.mdmlibrary.mqtt.MqttReceiveManage;
import com.evmero.mdmlibrary.mqtt.MqttSenderManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evtatro.upgrade.test.MoniSendManager;
import com.evtatro.upgrade.test.UpdateTest;

import org.json.JSONObject;

public class ApkUpdateManager {
    private Context mContext;

    private static final String MDM_PUBLISH_TOPIC = "$evmero/%s/device/%s/apk_sender/task/%s";
    private static final String MDM_SUBSCRIBE_TOPIC = "$evmero/%s/device/%s/apk_receiver/task/+";
    /**
     * A single callback instance is held so the same object is passed on every subscription.
     */
    private MyMqttReceiveCallback mMyMqttReceiveCallback = new MyMqttReceiveCallback();

    private class MyMqttReceiveCallback implements MqttReceiveCallback {
        @Override
        public void messageArrived(String topic, byte[] message) {
            String msg = new String(message);
            LogUtils.d(LogUtils.TAG, "MyMqttReceiveCallback--messageArrived topic=" + topic + " "
                    + "msg=" + msg);
            // Runs on whatever thread the MQTT receiver delivers on, which is why updateHandler is
            // synchronized.
            updateHandler(msg);
        }
    }

    /**
     * Both topics stay null until initTopic runs, so subscribeTopic and publishMessage rely on
     * publish() calling initTopic first.
     */
    private String FULL_PUBLISH_TOPIC = null;
    private String FULL_SUBSCRIBE_TOPIC = null;

    public ApkUpdateManager(Context context, boolean isTestUpdate, boolean isOpenDebug) {
        // These are static flags on UpdateTest, so the last constructed manager sets them for
        // every instance.
        UpdateTest.TEST_UPDATE = isTestUpdate;
        UpdateTest.DEBUG_MODE = isOpenDebug;
        mContext = context;
    }

    private void updatePassive(Context context, ApkBean apkBean) {
        LogUtils.d(LogUtils.TAG, "ApkUpdateManager--updatePassive ");
        int gradeIntPassive = -1;
        boolean isForce = false;
        boolean isSilent = false;

        // An empty or missing grade leaves the value at -1. A non-numeric grade makes parseInt
        // throw NumberFormatException, which is not caught here.
        String grade = apkBean.getGrade();
        if (grade != null && !"".equals(grade.trim())) {
            gradeIntPassive = Integer.parseInt(grade);
        }

        // Unmatched values such as -1 or 5 hit no case, so both flags stay false, which is the
        // same outcome as GRADE_UPDATE_LOW. For example, grade "0" gives forced and silent, and
        // "1" gives forced but not silent.
        switch (gradeIntPassive) {
            case GRADE_UPDATE_VERY_HIGH:
                isForce = true;
                isSilent = true;
                break;
            case GRADE_UPDATE_HIGH:
                isForce = true;
                isSilent = false;
                break;
            case GRADE_UPDATE_LOW:
                isForce = false;
                isSilent = false;
                break;
        }

        // Passive updates always pass not manual, has update, not ignorable, and notification id
        // 998.
        check(context, apkBean, false, true, isForce, isSilent, false, 998);
    }

    private void check(final Context context, final ApkBean apkBean, final boolean isManual, final
    boolean hasUpdate, final boolean isForce, final boolean isSilent, final boolean isIgnorable,
                       final int notifyId) {
        // The checker fetches nothing and hands an empty string to the parser, which ignores it
        // and builds the result entirely from apkBean.
        UpdateManager.create(context).setChecker(new IUpdateChecker() {

            @Override
            public void check(ICheckAgent agent, String url) {
                agent.setInfo("");
            }
        }).setManual(isManual).setNotifyId(notifyId).setParser(new IUpdateParser() {

            @Override
            public UpdateInfo parse(String source) throws Exception {
                UpdateInfo info = new UpdateInfo();
                info.updateContent = apkBean.getNotice();
                info.url = apkBean.getDownloadUrl();
                info.versionName = apkBean.getVersionName();
                info.md5 = apkBean.getMD5();
                info.size = apkBean.getSize();
                // The version code arrives as a string. If it is not numeric, parseInt throws
                // inside the parser.
                info.versionCode = Integer.parseInt(apkBean.getVersionCode());
                info.hasUpdate = hasUpdate;
                info.isForce = isForce;
                info.isIgnorable = isIgnorable;
                info.isSilent = isSilent;
                return info;
            }
        }).check();
    }

    /**
     * Returns "" when the package lookup fails, and callers treat "" as "unknown". For example,
     * version code 42 becomes "42".
     */
    private static String getVersionCode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        String versionCodeStr = "";
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCodeStr = packageInfo.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(LogUtils.TAG, "ApkUpdateManager--getVersionCode ", e);
        }

        return versionCodeStr;
    }

    private static String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;

        String versionName = "";
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        LogUtils.d(LogUtils.TAG, "ApkUpdateManager--getVersionName versionName=" + versionName);
        return versionName;
    }

    private static String getPackageName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        String packageNameStr = "";
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            packageNameStr = packageInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(LogUtils.TAG, "ApkUpdateManager--getPackageName ", e);
        }
        LogUtils.d(LogUtils.TAG, "ApkUpdateManager--getPackageName packageName=" + packageNameStr);
        return packageNameStr;
    }

    private void publishMessage() {
        String packageNameStr = getPackageName(mContext);
        String versionCodeStr = getVersionCode(mContext);
        // Without both values there is nothing meaningful to report, so no message is sent.
        if ("".equals(packageNameStr) || "".equals(versionCodeStr)) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("packageName", packageNameStr);
            jsonObject.put("versionCode", versionCodeStr);
        } catch (Exception e) {
            LogUtils.e(LogUtils.TAG, "ApkUpdateManager--publishMessage ", e);
            return;
        }

        // The payload looks like {"packageName":"<this package>","versionCode":"42"}.
        String msg = jsonObject.toString();

        LogUtils.d(LogUtils.TAG, "ApkUpdateManager--publishMessage FULL_PUBLISH_TOPIC=" +
                FULL_PUBLISH_TOPIC + " msg=" + msg);

        MqttSenderManager.getInstance().publishMessage(FULL_PUBLISH_TOPIC, msg);

    }

    /**
     * Synchronized so that a test call from publish() and MQTT deliveries cannot run the check and
     * update concurrently.
     */
    private synchronized void updateHandler(String msg) {
        LogUtils.d(LogUtils.TAG, "ApkUpdateManager--updateHandler msg=" + msg);
        ApkBean apkBean;
        Gson gson = new Gson();
        try {
            apkBean = gson.fromJson(msg, ApkBean.class);
        } catch (JsonSyntaxException e) {
            LogUtils.e(LogUtils.TAG, "ApkUpdateManager--updateHandler ", e);
            return;
        }

        // Messages for other packages share the wildcard subscription and are dropped here.
        if (!ifPackageEqual(apkBean.getPackageName())) {
            return;
        }

        boolean newVersion = isNewVersion(apkBean);
        LogUtils.d(LogUtils.TAG, "ApkUpdateManager--updateHandler newVersion=" + newVersion);
        if (newVersion) {
            updatePassive(mContext, apkBean);
        }
    }

    private boolean ifPackageEqual(String msgPackName) {
        if (msgPackName == null || "".equals(msgPackName)) {
            return false;
        }

        // Both sides are trimmed so that stray whitespace in the message does not cause a
        // mismatch.
        String packageName = mContext.getPackageName().trim();
        String msgTrim = msgPackName.trim();
        boolean equals = msgTrim.equals(packageName);
        LogUtils.d(LogUtils.TAG, "ApkUpdateManager--ifPackageEqual equals=" + equals + " " +
                "packageName=" + packageName + " msgPackName=" + msgPackName);
        return msgTrim.equals(packageName);
    }

    private boolean isNewVersion(ApkBean apkBean) {
        String serverVersionCode = apkBean.getVersionCode();
        String localVersionCode = getVersionCode(mContext);
        LogUtils.d(LogUtils.TAG, "ApkUpdateManager--isNewVersion serverVersionCode=" +
                serverVersionCode + " localVersionCode=" + localVersionCode);
        // A missing value on either side is treated as "not newer", so no update starts.
        if (serverVersionCode == null || localVersionCode == null || "".equals(serverVersionCode)
                || "".equals(localVersionCode)) {
            return false;
        }

        int serverVersionCodeInt = Integer.parseInt(serverVersionCode);
        int localVersionCodeInt = Integer.parseInt(localVersionCode);
        // The comparison is strictly greater, so an equal version does nothing. For example,
        // server "105" against local "104" gives true.
        return serverVersionCodeInt > localVersionCodeInt;
    }

    public void publish() {
        LogUtils.d(LogUtils.TAG, "ApkUpdateManager--publish UpdateTest.TEST_UPDATE=" + UpdateTest
                .TEST_UPDATE + " UpdateTest.DEBUG_MODE=" + UpdateTest.DEBUG_MODE);
        // Only when both test and debug flags are set does the canned message bypass MQTT
        // entirely.
        if (UpdateTest.TEST_UPDATE && UpdateTest.DEBUG_MODE) {
            updateHandler(MoniSendManager.UPDATE_MSG);
        } else {
            // Topics must be built before subscribing and publishing, because both read the fields
            // set here. Subscribing before publishing registers the callback before the request
            // goes out.
            initTopic();
            subscribeTopic();
            publishMessage();
        }
    }

    private void subscribeTopic() {
        MqttReceiveManage.getInstance().subscribeDeviceTopic(FULL_SUBSCRIBE_TOPIC,
                mMyMqttReceiveCallback);
    }

    private void initTopic() {
        String productKey = MqttConfig.getInstance().getEncryptionKey();
        String deviceId = MqttConfig.getInstance().getDeviceId();
        LogUtils.d(LogUtils.TAG, "ApkUpdateManager--initTopic productKey=" + productKey +
                " deviceId=" + deviceId);

        // The last segment is the current time in milliseconds, so each call to publish() uses a
        // fresh task topic. For example, key K, device D and time 12345 give
        // ".../device/D/apk_sender/task/12345".
        FULL_PUBLISH_TOPIC = String.format(MDM_PUBLISH_TOPIC, productKey, deviceId, System
                .currentTimeMillis());

        // The pattern has only two placeholders, so String.format ignores the timestamp. The
        // trailing "+" is the MQTT single-level wildcard and matches any task id.
        FULL_SUBSCRIBE_TOPIC = String.format(MDM_SUBSCRIBE_TOPIC, productKey, deviceId, System
                .currentTimeMillis());
        LogUtils.d(LogUtils.TAG, "ApkUpdateManager--initTopic FULL_PUBLISH_TOPIC=" +
                FULL_PUBLISH_TOPIC + " FULL_SUBSCRIBE_TOPIC=" + FULL_SUBSCRIBE_TOPIC);
    }

    /**
     * Grade values as they arrive in the message: 0 forces a silent update, 1 forces a visible
     * update, and 2 allows an optional one.
     */
    private final int GRADE_UPDATE_VERY_HIGH = 0;
    private final int GRADE_UPDATE_HIGH = 1;
    private final int GRADE_UPDATE_LOW = 2;
}
