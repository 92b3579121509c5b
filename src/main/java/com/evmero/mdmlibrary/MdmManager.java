/*
 * Process-wide singleton that ties network connectivity to the MQTT session. registerNetwork
 * installs a connectivity receiver. On connect it requests the product key over HTTP, saves the
 * parsed login info into MqttConfig, then builds and connects the MQTT client and subscribes to
 * all topics on success. On disconnect it destroys the MQTT client. registerNetwork must run
 * before any of this, because it sets the static MqttConfig that the HTTP success path reads.
 */
package com.evmero.mdmlibrary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.evmero.common.utils.DeviceInfoUtils;
import com.evmero.common.utils.LogUtils;
import com.evmero.mdmlibrary.bean.MqttLoginInfoBean;
import com.evmero.mdmlibrary.core.MdmConfig;
import com.evmero.mdmlibrary.mqtt.Builder.MqttConnector;
import com.evmero.mdmlibrary.mqtt.Callback.MqttConnectCallback;
import com.evmero.mdmlibrary.mqtt.MqttConfig;
import com.evmero.mdmlibrary.mqtt.MqttManager;
import com.evmero.mdmlibrary.mqtt.MqttSenderManager;
import com.evmero.mdmlibrary.net.HttpManager;
import com.evmero.mdmlibrary.net.RequestCallback;
import com.evmero.mdmlibrary.receiver.NetworkChangeReceiver;
import com.evmero.mdmlibrary.receiver.callback.NetworkChangeListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.eclipse.paho.client.mqttv3.IMqttToken;

public class MdmManager {
    private static final String TAG = "MdmManager";
    /**
     * Reassigned from MdmConfig on every getInstance call, so MdmConfig has to be initialised
     * before the first call.
     */
    private static Context sContext;
    /**
     * Null until registerNetwork runs; getProductKeySuccess and initMqtt dereference it.
     */
    private static MqttConfig sMqttConfig;
    private MqttSenderManager mMqttSenderManager;
    private NetworkChangeReceiver mNetworkReceiver;
    public static MdmManager getInstance() {
        sContext = MdmConfig.getApplicationContext();
        return MdmManagerHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is created once, when the holder class is first loaded, and class
     * loading makes that creation thread-safe without locks.
     */
    private static final class MdmManagerHolder {
        @SuppressLint("StaticFieldLeak")
        private static final MdmManager INSTANCE = new MdmManager();
    }
    private void getProductKey(String customId, String model) {
        HttpManager.getInstance().getProductKey(model, customId, new RequestCallback() {
            @Override
            public void onError(String errorMsg) {
                LogUtils.e("MdmManager--getProductKey  error=" + errorMsg);
            }

            @Override
            public void onSuccess(JsonObject jsonObject) {
                LogUtils.d("MdmManager--getProductKey  success");
                // Converts the JsonObject to text and maps it onto MqttLoginInfoBean with Gson.
                // Fields missing from the response keep their Java defaults.
                MqttLoginInfoBean mqttLoginInfoBean = new Gson().fromJson(jsonObject.toString(), MqttLoginInfoBean.class);
                getProductKeySuccess(mqttLoginInfoBean);
            }
        });
    }
    private void getProductKeySuccess(MqttLoginInfoBean mqttLoginInfoBean) {
        sMqttConfig.saveInfo(mqttLoginInfoBean);
        initMqtt();
    }
    public void registerNetwork(String customID, String model) {
        LogUtils.d("MdmManager--registerNetwork  RuntimeExec  201906031102");
        mMqttSenderManager = MqttSenderManager.getInstance();
        sMqttConfig = MqttConfig.getInstance();
        LogUtils.d("MdmManager--registerNetwork");
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The listener captures customID and model, so every reconnect requests the product key
        // again with the same ids.
        NetworkChangeReceiver networkReceiver = new NetworkChangeReceiver(new NetworkChangeListener() {
            @Override
            public void connectedStatus(boolean isConnected) {
                if (isConnected) {
                    onNetConnected(customID, model);
                } else {
                    // Losing the network tears the MQTT client down. The next connect event
                    // rebuilds it through a fresh product-key request.
                    MqttManager.getInstance().onDestroy();
                }
            }
        });
        // Removes any earlier receiver first, so repeated calls do not stack receivers that would
        // each start their own product-key request and MQTT connect.
        unregisterNetwork();
        mNetworkReceiver = networkReceiver;
        sContext.registerReceiver(networkReceiver, filter);
    }

    public void unregisterNetwork() {
        if (mNetworkReceiver != null) {
            sContext.unregisterReceiver(mNetworkReceiver);
            mNetworkReceiver = null;
        }
    }

    private void onNetConnected(String customID, String model) {
        LogUtils.d("MdmManager--onNetConnected  DeviceMode=" + Constant.DEVICE_MODE);
        // TextUtils.isEmpty is true for both null and "", so either case falls back to
        // DeviceInfoUtils.getModel().
        getProductKey(customID, TextUtils.isEmpty(model) ? DeviceInfoUtils.getModel() : model);
    }
    private void initMqtt() {
        // Key "k1" and device "d7" give user name "k1-device-d7". The password is the produce
        // secret directly followed by the device id, e.g. "s9" and "d7" give "s9d7".
        String mqttUserName = sMqttConfig.getEncryptionKey() + "-device-" + sMqttConfig.getDeviceId();
        String mqttPassword = sMqttConfig.getProduceSecret() + sMqttConfig.getDeviceId();
        // Produces "$evmero/k1/device/d7/offline". It is used as the MQTT last will, so the
        // broker publishes the offline data if the link drops without a clean disconnect.
        String offlineTopic = String.format(Constant.OFFLINE_TOPIC, sMqttConfig.getEncryptionKey(), sMqttConfig.getDeviceId());
        // The connect callback arrives asynchronously; subscriptions are made only in onSuccess,
        // once the connection exists.
        new MqttConnector.Builder()
                .isCleanSession(true)
                .isReconnect(true)
                .setConnectionTimeout(10)
                .setKeepAliveInterval(20)
                .setHost(sMqttConfig.getMqttHost())
                .setUserName(mqttUserName)
                .setPassword(mqttPassword)
                .isCleanSession(false)
                .setQos(2)
                .setTraceEnable(false)
                .setWill(offlineTopic, sMqttConfig.getOfflineData())
                .connect(new MqttConnectCallback() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        LogUtils.i("MdmManager--initMqtt  onSuccess");
                        // Subscribing needs a live connection, which is why it happens here rather
                        // than right after connect is called.
                        mMqttSenderManager.subscribeAllTopic();
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        // The failure is only logged. This method starts no new attempt itself;
                        // the next connectivity-connected event goes through the product-key
                        // request and connect again.
                        LogUtils.e("MdmManager--initMqtt  onFailure  error=" + exception.getMessage());
                    }
                });

    }
}
