/*
 * Persists the MQTT login settings of this device and rebuilds an offline status payload from
 * them. saveInfo takes the values from a login response, derives the encrypted key and picks a
 * broker host from Constant.NET_MODE. It then writes everything through the save methods into
 * XPreference under MqttConfigKey entries. The getters read those entries back, so other classes
 * see values only after saveInfo or the individual save calls have run. getOfflineData assembles
 * its JSON from the stored entries rather than from the in-memory fields.
 */
package com.evmero.mdmlibrary.mqtt;

import com.evmero.common.utils.DeviceInfoUtils;
import com.evmero.common.utils.LogUtils;
import com.evmero.mdmlibrary.Constant;
import com.evmero.mdmlibrary.api.NetMode;
import com.evmero.mdmlibrary.bean.DeviceOfflineData;
import com.evmero.mdmlibrary.bean.MqttLoginInfoBean;
import com.evmero.mdmlibrary.core.MdmConfig;
import com.evmero.common.utils.Base64Utils;
import com.evmero.mdmlibrary.utils.GsonUtils;
import com.evmero.mdmlibrary.utils.XPreference;

public class MqttConfig {
    private static final String TAG = "MqttConfig";

    /**
     * Lazy holder idiom: the JVM creates the single instance when the holder class is first
     * loaded, which happens on the first call here.
     */
    public static MqttConfig getInstance() {
        return mqttConfigHolder.INSTANCE;
    }

    private static final class mqttConfigHolder {
        private static final MqttConfig INSTANCE = new MqttConfig();
    }

    //save ProductKey
    public void saveProduceKey(String produceKey) {
        XPreference.addCustomAppProfile(MqttConfigKey.PRODUCTKEY, produceKey);
    }

    //save mqtt host
    public void saveMqttHost(String host) {
        XPreference.addCustomAppProfile(MqttConfigKey.HOSTS, host);
    }

    //save Produce secret
    public void saveProduceSecret(String produceSecret) {
        XPreference.addCustomAppProfile(MqttConfigKey.PRODUCTSECRET, produceSecret);
    }

    //save custom id
    public void saveCustomId(String customId) {
        XPreference.addCustomAppProfile(MqttConfigKey.CUSTOMID, customId);
    }
    //save encryption key
    public void saveEncryptionKey(String encryptionKey) {
        XPreference.addCustomAppProfile(MqttConfigKey.ENCRYPTIONKEY, encryptionKey);
    }
    //save device id
    public void saveDeviceId(String deviceId) {
        XPreference.addCustomAppProfile(MqttConfigKey.DEVICEID, deviceId);
    }

    public String getEncryptionKey() {
        return XPreference.getCustomAppProfile(MqttConfigKey.ENCRYPTIONKEY);
    }

    public String getProductKey() {
        return XPreference.getCustomAppProfile(MqttConfigKey.PRODUCTKEY);
    }

    public String getCustomId() {
        return XPreference.getCustomAppProfile(MqttConfigKey.CUSTOMID);
    }

    public String getProduceSecret() {
        return XPreference.getCustomAppProfile(MqttConfigKey.PRODUCTSECRET);
    }

    public String getMqttHost() {
        return XPreference.getCustomAppProfile(MqttConfigKey.HOSTS);
    }

    public String getDeviceId() {
        return XPreference.getCustomAppProfile(MqttConfigKey.DEVICEID);
    }

    /**
     * Stores a product key separately from PRODUCTKEY; saveInfo never writes this entry, so it
     * holds only what callers save.
     */
    public void saveSendProductKey(String currentProductKey) {
        XPreference.addCustomAppProfile(MqttConfigKey.SENDPRODUCTKEY, currentProductKey);
    }

    public String getSendProductKey() {
        return XPreference.getCustomAppProfile(MqttConfigKey.SENDPRODUCTKEY);
    }

    /**
     * Filled by saveInfo as copies of the latest login response, while the getters read the
     * persisted XPreference entries instead.
     */
    private String mProductKey;
    private String mEncryptionMdmKey;

    private String mCustom_id;
    private String mProductSecret;
    public void saveInfo(MqttLoginInfoBean mqttLoginInfoBean) {
        mProductKey = mqttLoginInfoBean.getProduct_key();
        mCustom_id = mqttLoginInfoBean.getCustom_id();
        mProductSecret = mqttLoginInfoBean.getProduct_secret();
        LogUtils.d(TAG + "--getProductKey  productKey=" + mProductKey);

        // Joins the two values with an ampersand, e.g. product key pk1 and custom id c9 give
        // pk1&c9; a null value becomes the text null through string concatenation.
        String mdmKey = mProductKey + "&" + mCustom_id;
        mEncryptionMdmKey = Base64Utils.setEncryption(mdmKey);
        LogUtils.d(TAG + "--onNetConnected  mdmKey=" + mdmKey + ",encryptionMdmKey=" + mEncryptionMdmKey);

        // Both test modes map to one host and both release modes to another; any other mode,
        // including a null NET_MODE, aborts with NullPointerException before anything is saved.
        String host = null;
        if (Constant.NET_MODE == NetMode.LOCAL_HOST) {
            host = "tcp://iot.vendor-test.example:1883";
        } else if (Constant.NET_MODE == NetMode.RELEASE_HOST) {
            host = "tcp://iot.vendor.example:1883";
        } else if (Constant.NET_MODE == NetMode.NEW_LOCAL_HOST) {
            host = "tcp://iot.vendor-test.example:1883";
        } else if (Constant.NET_MODE == NetMode.NEW_RELEASE_HOST) {
            host = "tcp://iot.vendor.example:1883";
        } else {
            throw new NullPointerException("NetMode is null");
        }

        // A SecurityException from the UUID lookup is logged and swallowed, leaving deviceId null,
        // which is still saved below.
        String deviceId = null;
        try {
            deviceId = DeviceInfoUtils.getDeviceUUID(MdmConfig.getApplicationContext());
        } catch (SecurityException e) {
            LogUtils.e(LogUtils.TAG, "MdmManager--onSuccess ", e);
        }
        LogUtils.d(TAG + "--onSuccess  customId=" + mCustom_id);
        LogUtils.d(TAG + "--onSuccess  deviceId=" + deviceId);
        // All six entries are written together at the end, so an exception earlier in the method
        // leaves the previously stored values untouched.
        saveProduceKey(mProductKey);
        saveProduceSecret(mProductSecret);
        saveMqttHost(host);
        saveCustomId(mCustom_id);
        saveDeviceId(deviceId);
        saveEncryptionKey(mEncryptionMdmKey);
    }

    /**
     * Builds the payload from persisted values, so it reflects the last saveInfo even when the
     * in-memory fields are empty; the JSON string is encoded with the platform default charset.
     */
    public byte[] getOfflineData() {
        DeviceOfflineData deviceOfflineData = new DeviceOfflineData();
        deviceOfflineData.setCustom_key(getEncryptionKey());
        deviceOfflineData.setDevice_identifier(getDeviceId());
        deviceOfflineData.setOnline(Constant.OFFLINE_TAG);//当前0是离线，1是在线
        deviceOfflineData.setCustom_id(getCustomId());
        String offlineData = GsonUtils.toJson(deviceOfflineData);
        LogUtils.d(TAG + "--getOfflineMessage  offlineData=" + offlineData);
        return offlineData.getBytes();
    }
}
