/*
 * Builds a JSON report of two custom ids read from the device plus a vid and pid written as hex,
 * then publishes it over MQTT. The topic is built from the MQTT configuration's encryption key and
 * device id and the current time. The static map is refilled on each call and shared by every
 * instance. The publish callback sets a flag that isPublishFinished reads, so callers check it
 * after calling publish.
 */
package com.evmero.splash_ads.ads.vendor;

import android.content.Context;

import com.evmero.common.utils.DeviceInfoUtils;
import com.evmero.common.utils.LogUtils;
import com.evmero.mdmlibrary.Constant;
import com.evmero.mdmlibrary.mqtt.MqttConfig;
import com.evmero.mdmlibrary.mqtt.MqttManager;
import com.google.gson.Gson;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

import java.util.HashMap;

public class EvmeroDevices {
    private static final String MAP_KEY_PRODUCT_CLIENT = "product_client";
    private static final String MAP_KEY_RPODUCT_MODEL = "product_model";
    private static final String MAP_KEY_VID = "vid";
    private static final String MAP_KEY_PID = "pid";
    /**
     * Static, so all instances write the same four keys, each overwritten on every publish.
     */
    private static final HashMap<String, String> map = new HashMap<String, String>();

    /**
     * Never reset to false, so after one success it stays true for this instance.
     */
    public boolean publishFinished = false;

    private static String convert2Hex(int numSrc) {
        String result = "";
        // Splits the int into upper and lower 16 bits. For 0x1234 the upper half is "0000", giving
        // "0x1234"; for 0x12345 it gives "0x00012345".
        int hight = (numSrc & 0xFFFF0000) >>> 16;
        int low = numSrc & 0x0000FFFF;
        String hightHex= numToHex16(hight);
        if("0000".equals(hightHex)) {
            result = "0x"+numToHex16(low);
        } else {
            result = "0x"+hightHex+numToHex16(low);
        }
        LogUtils.d(LogUtils.TAG, "EvmeroDevices--convert2Hex result=" + result);
        return result;
    }

    /**
     * Integer转换成为 0000 格式的十六进制数
     */
    public static String numToHex16(int value) {
        // Pads to at least four lowercase hex digits; values above 0xFFFF print more digits.
        return String.format("%04x", value);
    }

    /**
     * Filled with the product key, the device id and System.currentTimeMillis(), like the ads
     * query topic.
     */
    private static final String MDM_DEVICES_TOPIC = "$evmero/%s/device/%s/devices/task/%s";

    /**
     * Sends the app's client and model with the tuner's vid and pid as hex; publishFinished turns
     * true once the broker has taken the message.
     */
    public void publish(Context context, int vid, int pid) {
        map.put(MAP_KEY_PRODUCT_CLIENT, DeviceInfoUtils.getMobileCustomID(context, Constant.APP_CUSTOM_ID));
        map.put(MAP_KEY_RPODUCT_MODEL, DeviceInfoUtils.getMobileCustomID(context, Constant.APP_MODEL_ID));
        map.put(MAP_KEY_VID, convert2Hex(vid));
        map.put(MAP_KEY_PID, convert2Hex(pid));
        // The millisecond timestamp gives each publish call its own task topic.
        String topic = String.format(MDM_DEVICES_TOPIC, MqttConfig.getInstance().getEncryptionKey(),
                MqttConfig.getInstance().getDeviceId(), System.currentTimeMillis());
        String msg = new Gson().toJson(map);
        LogUtils.d(LogUtils.TAG, "EvmeroDevices--publish topic=" + topic + " msg=" + msg);
        MqttManager.getInstance().publish(topic, msg, new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken asyncActionToken) {
                publishFinished = true;
            }

            @Override
            public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                // A failure is only logged, leaving publishFinished unchanged.
                LogUtils.e(LogUtils.TAG, "EvmeroDevices--publish ", exception);
            }
        });
    }

    public boolean isPublishFinished() {
        return publishFinished;
    }
}
