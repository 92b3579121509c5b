package com.evmero.mdmlibrary.task;

import android.annotation.TargetApi;
import android.os.Build;

import com.evmero.common.utils.DeviceInfoUtils;
import com.evmero.common.utils.LogUtils;
import com.evmero.mdmlibrary.Constant;
import com.evmero.mdmlibrary.bean.ClientData;
import com.evmero.mdmlibrary.bean.ClientNetworkDataBean;
import com.evmero.mdmlibrary.core.MdmConfig;
import com.evmero.mdmlibrary.mqtt.MqttConfig;
import com.evmero.mdmlibrary.mqtt.MqttSenderManager;
import com.evmero.mdmlibrary.utils.GsonUtils;
import com.evmero.mdmlibrary.utils.XPreference;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 描述：在线信息上报
 */
public class OnLineConfig {

    private static final String TAG = "OnLineConfig";
    private String OnLineTopic = "";
    private static MqttSenderManager sMqttSenderManager;
    private static MqttConfig sMqttConfig;
    private double mLat;
    private double mLon;
    private String mIp;


    private String mCountry;
    private String mRegionName;
    private String mCity;
    private String mLastActiveTime;


    private static final class OnlineDataConfigHolder {
        private static final OnLineConfig INSTANCE = new OnLineConfig();
    }

    public static OnLineConfig getInstance() {
        sMqttConfig = MqttConfig.getInstance();
        return OnlineDataConfigHolder.INSTANCE;
    }

    public void sendNetInfo(String pTopic) {
        sendNetInfo thread = new sendNetInfo(pTopic);
        thread.start();
    }


    private class sendNetInfo extends Thread {

        private sendNetInfo(String pTopic) {
            OnLineConfig.this.sMqttSenderManager = MqttSenderManager.getInstance();
            OnLineConfig.this.OnLineTopic = pTopic;
        }

        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
        public void run() {
            try {

                ClientNetworkDataBean mClientNetInfo = new ClientNetworkDataBean();

                mClientNetInfo.setDevice_identifier(sMqttConfig.getDeviceId());//存入DeviceID
                mClientNetInfo.setCustom_id(sMqttConfig.getCustomId());
                mClientNetInfo.setCustom_key(sMqttConfig.getEncryptionKey());//存入自定义Key
                mClientNetInfo.setMem_usage("0%");

                mClientNetInfo.setCpu_usage("0%");

                mClientNetInfo.setSto_usage("0%");

                mClientNetInfo.setBandwidth_usage("0kb/s");

                mClientNetInfo.setOnline(Constant.ONLINE_TAG);

                LogUtils.d(LogUtils.TAG, "MyThread--run ");

                String loginTime = DeviceInfoUtils.getDate();//开机登录时间
                LogUtils.d(TAG + "--MyThread " + " loginTime=" + loginTime);
                //时区
                String gmtTimeZone = getDefaultTimeZone();
                LogUtils.d(TAG + "--MyThread " + " gmtTimeZone=" + gmtTimeZone);
                //本地备份的上一次开机时间
                String lastBootTime = (String) XPreference.get("LAST_BOOT_TIME", "");
                //格式化时间
                String lastBootTimeToChange = parseServerTime(lastBootTime, gmtTimeZone);
                LogUtils.d(TAG + "--MyThread " + " lastBootTime=" + lastBootTime + ",lastBootTimeToChange=" + lastBootTimeToChange);

                mClientNetInfo.setLogin_time(loginTime);//开机登录时间
                if (lastBootTimeToChange.length() > 0) {
                    mClientNetInfo.setLast_boot_time(lastBootTimeToChange);
                }
                //用当前时间替换上次开机时间
                XPreference.put("LAST_BOOT_TIME", loginTime);
                mClientNetInfo.setHardware_version(DeviceInfoUtils.getHardware());
                mClientNetInfo.setFirmware_version(android.os.Build.DISPLAY);
                String netInfoJson = GsonUtils.toJson(mClientNetInfo);
                sMqttSenderManager.publishMessage(OnLineTopic, netInfoJson);
            } catch (Exception e) {
                LogUtils.e(LogUtils.TAG, "MyThread--run ", e);
            }
        }
    }

    /**
     * 描述：按时区解析并返回yyyy-MM-dd HH:mm:ss格式时间
     */
    public static String parseServerTime(String serverTime, String timeZone) {
        LogUtils.d(TAG + "--parseServerTime " + " timeZone=" + timeZone);
        if (serverTime == null || serverTime.length() == 0) {
            return "";
        }
        LogUtils.d(TAG + "--parseServerTime " + " serverTime=" + serverTime);
        Date now = null;
        SimpleDateFormat sdf = null;
        String pattern = "yyyy-MM-dd HH:mm:ss";
        sdf = new SimpleDateFormat(pattern);
        sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
        try {
            now = sdf.parse(serverTime);
        } catch (Exception e) {
            return "";
        }
        return getDateStr(now);
    }

    public static String getDateStr(Date date) {
        String pattern = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        String dateStr = formatter.format(date);
        return dateStr;
    }

    public String getDefaultTimeZone() {
        TimeZone timeZone = TimeZone.getDefault();
        return timeZone.getDisplayName();
    }

    /**
     * 描述：获取在线信息
     */
    public String getOnlineMessage() {
        ClientData mClientData = new ClientData();
        List<ClientData> mClientDataList = new ArrayList<ClientData>();
        mClientData.setService_version("1");
        mClientData.setPlatform("1");
        mClientData.setOs_addtional("test");
        mClientData.setSalt("123");
        mClientData.setChannel("test");
        mClientData.setAlias("Test");
        mClientData.setOs_version(DeviceInfoUtils.getOSVersion());//存入手机版本号
        int screenWidth = DeviceInfoUtils.getScreenWidth(MdmConfig.getApplicationContext());
        int screenHeight = DeviceInfoUtils.getScreenHeight(MdmConfig.getApplicationContext());
        String resolution = screenWidth + "*" + screenHeight;
        mClientData.setResolution(resolution);//存入手机分辨率
        mClientData.setLanguage(DeviceInfoUtils.getLanguage());//存入手机语言
        mClientData.setDevice_name(DeviceInfoUtils.getDeviceName());//存入显示设备名称
        mClientData.setDevice_identifier(sMqttConfig.getDeviceId());//存入序列号
        mClientData.setCustom_key(sMqttConfig.getEncryptionKey());//存入自定义序列号
        mClientData.setModel(DeviceInfoUtils.getModel());//存入手机型号
        mClientData.setWifi_mac(DeviceInfoUtils.getMac(MdmConfig.getApplicationContext()));
        mClientData.setLatitude(Constant.latitude);//存入Latitude
        mClientData.setLongitude(Constant.longitude);//Longitude
        mClientData.setOnline(Constant.ONLINE_TAG);//在线状态
        mClientData.setMemory(DeviceInfoUtils.getTotalInternalMemorySize() + "");//存入内存大小
        mClientData.setFlash("0");
        mClientData.setNetspeed(DeviceInfoUtils.getNetSpeedBytes() + "");//存入网络带宽
        mClientData.setVersion(DeviceInfoUtils.getVersionName(MdmConfig.getApplication()));//agentversion
        mClientData.setCountry(Constant.country);//存入国家
        mClientData.setRegion(Constant.province);//存入省
        mClientData.setCity(Constant.city);//存入市
        mClientData.setCustom_id(sMqttConfig.getCustomId());
        mClientData.setClient_ip(Constant.netIp);//存入ip
        mClientData.setLogin_ip(DeviceInfoUtils.getLocalIpAddress());
        mClientData.setWifi_name(DeviceInfoUtils.getWifiName(MdmConfig.getApplication()));
        mClientData.setActive_interface(DeviceInfoUtils.getNetworkStyle(MdmConfig.getApplication()));
        mClientDataList.add(mClientData);
        Gson gson = new Gson();
        return gson.toJson(mClientDataList);
    }

}
