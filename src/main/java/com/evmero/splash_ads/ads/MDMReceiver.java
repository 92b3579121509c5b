/*
 * Fetches splash ad content over MQTT once the device management link reports online. An online
 * broadcast triggers forAds, which builds topic names from the MQTT product key and device id,
 * subscribes to a device topic and a product-wide topic, then publishes a query. Each message on
 * either topic is parsed as a JSON array of ads. An empty array clears the splashAds directory;
 * otherwise the first Picture entry with an adsKey is downloaded into that directory and its text
 * overlay settings are saved to shared preferences. An offline broadcast clears the online flag,
 * and onDestroy unregisters the receiver.
 */
package com.evmero.splash_ads.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;

import androidx.core.content.ContextCompat;

import com.evmero.common.utils.FileDownloaderUtils;
import com.evmero.common.utils.FileUtil;
import com.evmero.common.utils.LogUtils;
import com.evmero.mdmlibrary.mqtt.Callback.MqttReceiveCallback;
import com.evmero.mdmlibrary.mqtt.MqttConfig;
import com.evmero.mdmlibrary.mqtt.MqttReceiveManage;
import com.evmero.mdmlibrary.mqtt.MqttSenderManager;
import com.evmero.splash_ads.ads.vendor.EvmeroDevices;
import com.liulishuo.okdownload.DownloadTask;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MDMReceiver {
    public static final String OFF_LINE_BROADCAST = "com.evmero.mdm.offline";
    /**
     * Topic for tasks sent to this one device, formatted with the product key and then the device
     * id; the trailing MQTT + wildcard matches any single task level.
     */
    private static final String MDM_SUBSCRIBE_SINGLE_TOPIC = "$evmero/%s/device/%s/ads_deploy/task/+";
    private static final String MDM_ONLINE_ACTION = "com.evmero.mdm.online";
    /**
     * Filled by initTopic, so this and the other two topic fields stay null until the first online
     * broadcast arrives.
     */
    private String FULL_MDM_SUBSCRIBE_SINGLE_TOPIC=null;
    /**
     * Product-wide deployment topic, formatted with the product key only, so it is not tied to one
     * device id.
     */
    private static final String MDM_SUBSCRIBE_MULTIPLE_TOPIC = "$evmero/%s/ads_deploy/task/+";
    private String FULL_MDM_SUBSCRIBE_MULTIPLE_TOPIC=null;
    /**
     * Query topic whose third argument is the current time in milliseconds when initTopic runs, so
     * each online broadcast produces a new query topic.
     */
    private static final String MDM_QUERY_TOPIC = "$evmero/%s/device/%s/ads_query/task/%s";
    private String FULL_MDM_QUERY_TOPIC=null;
    /**
     * Preferences key for the extension of the downloaded ad file, which is saved as
     * splashContent, a dot, and that extension.
     */
    private static final String KEY_ADS_APPENDIX_NAME = "ads_content_appendix";
    private static final String SPLASH_ADS_DIR_NAME = "splashAds";
    private static final String SPLASH_ADS_FILE_NAME = "splashContent";
    private static final String SHARE_NAME = "config";
    /**
     * Preference keys for the overlay settings of a Picture ad; handleMsg writes each one from the
     * matching JSON field as a string.
     */
    public static final String KEY_TEXTMSG="key_textMsg";
    public static final String KEY_TEXTCOLOR="key_textColor";
    public static final String KEY_TEXTSIZE="key_textSize";
    public static final String KEY_TEXTX="key_textX";
    public static final String KEY_TEXTY="key_textY";
    public static final String KEY_RESOLUTION="key_resolution";
    private final Context mContext;
    /**
     * Static, so every instance shares it, and each constructor sets it again to the splashAds
     * folder under the app's files directory.
     */
    private static String mSplashAdsStoreDir;
    private MyBroadcastReceiver mBroadcastReceiver;
    private MyMqttReceiveCallback mMyMqttReceiveCallback;
    private Handler handler;
    /**
     * Set true by the online broadcast and false by the offline one; it starts false.
     */
    private boolean mIsOnline;
    private IForAdsReceiver mIForAdsReceiver;

    /**
     * Host callbacks; the constructor reads the device object and the two flags, and the flags are
     * only logged here.
     */
    public interface  IForAdsReceiver{
        boolean isTestUpdate();
        boolean isOpenDebugMode();
        int getPid();
        int getVid();
        EvmeroDevices getGTDevice();
    }
    private EvmeroDevices mEvmeroDevices;

    /**
     * Only registers for broadcasts, so nothing is subscribed until an online broadcast arrives;
     * the caller must call onDestroy later to unregister.
     */
    public MDMReceiver(Context context,IForAdsReceiver iForAdsReceiver) {
        mBroadcastReceiver=new MyBroadcastReceiver();
        mMyMqttReceiveCallback=new MyMqttReceiveCallback();
        handler=new Handler();
        mIsOnline=false;
        LogUtils.d(LogUtils.TAG, "MDMReceiver--MDMReceiver ");
        mContext = context;
        // Set before the receiver is registered, because handleMsg reads this path whenever an ad
        // message arrives.
        mSplashAdsStoreDir = mContext.getFilesDir().getAbsolutePath() + File.separator + SPLASH_ADS_DIR_NAME;
        registerMDMOnlineBroadcast();

        mIForAdsReceiver = iForAdsReceiver;

        mEvmeroDevices=mIForAdsReceiver.getGTDevice();



        boolean testUpdate=mIForAdsReceiver.isTestUpdate();
        boolean openDebugMode=mIForAdsReceiver.isOpenDebugMode();
        LogUtils.d(LogUtils.TAG, "MDMReceiver--MDMReceiver testUpdate="+testUpdate+" openDebugMode="+openDebugMode);
    }

    public void registerMDMOnlineBroadcast(){
        LogUtils.d(LogUtils.TAG, "MDMReceiver--registerBroadcast ");
        IntentFilter iFilter=new IntentFilter();
        iFilter.addAction(MDM_ONLINE_ACTION);
        iFilter.addAction(OFF_LINE_BROADCAST);
        // Registered as exported, so both actions are also accepted from other processes.
        ContextCompat.registerReceiver(mContext,mBroadcastReceiver,iFilter,ContextCompat.RECEIVER_EXPORTED);
    }

    private void unRegisterMDMOnlineBroadcast(){
        LogUtils.d(LogUtils.TAG, "MDMReceiver--unRegisterBroadcast ");
        // onDestroy must run only once, because Android throws IllegalArgumentException when asked
        // to unregister a receiver that is no longer registered.
        if(mBroadcastReceiver!=null){
            mContext.unregisterReceiver(mBroadcastReceiver);
        }
    }

    public void onDestroy(){
        unRegisterMDMOnlineBroadcast();
    }

    public boolean isOnline() {
        LogUtils.d(LogUtils.TAG, "MDMReceiver--ismIsOnline mIsOnline="+mIsOnline);
        return mIsOnline;
    }

    private void forUpdateInfo(){
        boolean publishFinished = mEvmeroDevices.isPublishFinished();
        LogUtils.d(LogUtils.TAG, "MDMReceiver--forUpdateInfo publishFinished="+publishFinished);
        if(!publishFinished){
            mEvmeroDevices.publish(mContext,mIForAdsReceiver.getVid(),mIForAdsReceiver.getPid());
        }
    }

    /**
     * The order matters: initTopic fills the topic strings that subscribeTopic and publishMessage
     * read, and without it both would use null topics.
     */
    private void forAds(){
        initTopic();
        subscribeTopic();
        publishMessage();
    }

    private void subscribeTopic(){
        // Both subscriptions share one callback, so device and product-wide messages take the same
        // path into handleMsg.
        MqttReceiveManage.getInstance().subscribeDeviceTopic(FULL_MDM_SUBSCRIBE_SINGLE_TOPIC,mMyMqttReceiveCallback);
        MqttReceiveManage.getInstance().subscribeDeviceTopic(FULL_MDM_SUBSCRIBE_MULTIPLE_TOPIC,mMyMqttReceiveCallback);
    }

    private void initTopic(){
        String productKey = MqttConfig.getInstance().getEncryptionKey();
        String deviceId = MqttConfig.getInstance().getDeviceId();
        LogUtils.d(LogUtils.TAG, "MDMReceiver--initTopic productKey="+productKey+" deviceId="+deviceId);
        FULL_MDM_SUBSCRIBE_SINGLE_TOPIC=String.format(MDM_SUBSCRIBE_SINGLE_TOPIC,productKey,deviceId);
        FULL_MDM_SUBSCRIBE_MULTIPLE_TOPIC=String.format(MDM_SUBSCRIBE_MULTIPLE_TOPIC,productKey);
        FULL_MDM_QUERY_TOPIC=String.format(MDM_QUERY_TOPIC,productKey,deviceId,System.currentTimeMillis());
        LogUtils.d(LogUtils.TAG, "MDMReceiver--initTopic FULL_MDM_SUBSCRIBE_SINGLE_TOPIC="+FULL_MDM_SUBSCRIBE_SINGLE_TOPIC+
                " FULL_MDM_SUBSCRIBE_MULTIPLE_TOPIC="+FULL_MDM_SUBSCRIBE_MULTIPLE_TOPIC);
    }

    /**
     * Turns each MQTT delivery into a string and passes it to handleMsg.
     */
    private class MyMqttReceiveCallback implements MqttReceiveCallback{

        @Override
        public void messageArrived(String topic, byte[] message) {
            // Decodes with the platform default charset, which is UTF-8 on Android.
            String msg=new String(message);
            LogUtils.d(LogUtils.TAG, "MyMqttReceiveCallback--messageArrived msg="+msg);
            handleMsg(msg);
        }
    }


    /**
     * Synchronized so that two messages never run their download and preference writes at the same
     * time.
     */
    private synchronized void handleMsg(String msg){
        LogUtils.d(LogUtils.TAG, "MDMReceiver--handleMsg msg="+msg);
        try{
            // The message must be a JSON array of ad objects; anything else throws, and the catch
            // below only logs it.
            JSONArray allAdsJsonArray = new JSONArray(msg);
            int allAdsLength = allAdsJsonArray.length();
            LogUtils.d(LogUtils.TAG, "MDMReceiver--handleMsg allAdsLength="+allAdsLength);

            // An empty array clears stored ads: the splashAds directory is passed to
            // deleteAllFiles and the preferences are left unchanged.
            if(allAdsLength==0){
                FileUtil.deleteAllFiles(new File(mSplashAdsStoreDir));
                return;
            }


            // Entries are scanned in order, and only the first Picture entry with an adsKey is
            // acted on. An entry missing url or displayType throws JSONException, which ends the
            // whole loop, including any later valid entries.
            for (int i=0;i<allAdsLength;i++){
                JSONObject adJson = allAdsJsonArray.getJSONObject(i);

                String url = adJson.getString("url");


                // Only the presence of adsKey is checked; its value is never read.
                boolean hasAdsKey = adJson.has("adsKey");
                String displayType = adJson.getString("displayType");
                if("Picture".equals(displayType)){
                    // All six overlay fields are required for a Picture entry; a missing one
                    // throws before any download starts.
                    String textcolor = adJson.getString("textColor");
                    String textmsg = adJson.getString("textMsg");
                    String textsize = adJson.getString("textSize");
                    String textX = adJson.getString("textX");
                    String textY = adJson.getString("textY");
                    String resolution = adJson.getString("resolution");
                        boolean typeIsPic = "Picture".equals(adJson.getString("displayType"));
                        if(hasAdsKey && typeIsPic){
                            // The extension is everything after the last dot of the last path
                            // segment, e.g. "a/b.png?x=1" gives "png". With no dot, the appendix
                            // is empty.
                            String encodedPath = Uri.parse(url).getEncodedPath();
                            String lastSegment = encodedPath == null ? "" : encodedPath.substring(encodedPath.lastIndexOf("/") + 1);
                            int dotIndex = lastSegment.lastIndexOf(".");
                            String appendix = dotIndex >= 0 ? lastSegment.substring(dotIndex + 1) : "";
                            LogUtils.d(LogUtils.TAG, "MDMReceiver--handleMsg appendix=" + appendix);


                            // Saved into the splashAds directory as splashContent plus the
                            // extension, e.g. a url ending in banner.jpg becomes
                            // splashContent.jpg; the null listener means this code does not
                            // observe the download's outcome.
                            DownloadTask downloadTask = FileDownloaderUtils.getDownloadTask(false,
                                    url, SPLASH_ADS_FILE_NAME + "." + appendix, new File(mSplashAdsStoreDir), null);
                            FileDownloaderUtils.downloadSingleTask(downloadTask, null);

                            //app内部的SharedPreferences
                            SharedPreferences preferences = mContext.getSharedPreferences(SHARE_NAME, mContext.MODE_PRIVATE);
                            // apply() updates the in-memory values at once and writes them to disk
                            // in the background.
                            preferences.edit().putString(KEY_ADS_APPENDIX_NAME, appendix)
                                    .putString(KEY_TEXTMSG,textmsg)
                                    .putString(KEY_TEXTCOLOR,textcolor)
                                    .putString(KEY_TEXTSIZE,textsize)
                                    .putString(KEY_TEXTX,textX)
                                    .putString(KEY_RESOLUTION,resolution)
                                    .putString(KEY_TEXTY,textY)
                                    .apply();
                            // Stops after the first matching ad, so at most one ad is downloaded
                            // for each message.
                            break;
                    }
                }
            }
        }catch (Exception e){
            LogUtils.e(LogUtils.TAG, "MDMReceiver--handleMsg ", e);
        }
    }


    /**
     * Drives the online flag and the ad subscription from the two registered actions.
     */
    private class MyBroadcastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtils.d(LogUtils.TAG, "MDMReceiver--onReceive action="+action);
            // Every online broadcast runs forAds again, building a new query topic and subscribing
            // again; its failures are logged so they do not escape onReceive.
            if(MDM_ONLINE_ACTION.equals(action)){
                mIsOnline = true;
                LogUtils.d(LogUtils.TAG, "MyBroadcastReceiver--onReceive mdm online already!!!");

                try{
                    forAds();
                }catch (Exception e){
                    LogUtils.e(LogUtils.TAG, "MyBroadcastReceiver--onReceive ", e);
                }
            }else if(OFF_LINE_BROADCAST.equals(action)){
                // Going offline only clears the flag and leaves earlier subscriptions as they are.
                mIsOnline = false;
            }
        }
    }

    /**
     * Sends {"ads_id":[]} to the query topic built by the latest initTopic call.
     */
    private void publishMessage(){
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            jsonObject.put("ads_id",jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MqttSenderManager.getInstance().publishMessage(FULL_MDM_QUERY_TOPIC,jsonObject.toString());
    }

    /**
     * 将时间转换为时间戳
     */

    public static String dateToStamp(String s) throws ParseException {
        // Parses "yyyy-MM-dd HH:mm:ss" in the default time zone and returns epoch milliseconds as
        // a string. For example, "1970-01-01 00:00:00" in UTC gives "0". SimpleDateFormat is
        // lenient by default, so month 13 rolls into the next year instead of failing.
        //设置时间模版
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        //得到日期
        Date mDate = mSimpleDateFormat.parse(s);
        //得到毫秒数
        long ts = mDate.getTime();
        //转换为String
        return String.valueOf(ts);
    }
}
