/*
 * Subscribes to device task topics through the shared MqttManager and hands incoming payloads to a
 * MqttReceiveCallback. getInstance refreshes the static MqttManager reference that both subscribe
 * methods use, so the instance must be obtained through it before subscribing. It also splits
 * topic strings to pull out individual path segments.
 */
package com.evmero.mdmlibrary.mqtt;

import com.evmero.common.utils.LogUtils;
import com.evmero.mdmlibrary.mqtt.Callback.MqttReceiveCallback;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttMessageListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class MqttReceiveManage {
    private static final String TAG = "MqttReceiveManage";
    private static MqttManager sMqttManager;
    private String mCurrentProductKey;

    public static MqttReceiveManage getInstance() {
        sMqttManager = MqttManager.getInstance();
        return MqttReceiverManagerHolder.INSTANCE;
    }

    private static final class MqttReceiverManagerHolder {
        private static final MqttReceiveManage INSTANCE = new MqttReceiveManage();
    }

    /**
     * Variant without a callback: the subscription is made but arriving messages are discarded.
     */
    public void subscribeDeviceTopic(String topic) {
        IMqttActionListener iMqttActionListener = new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken asyncActionToken) {
                LogUtils.d(TAG + "--subscribe--onSuccess  topic=" + asyncActionToken.getTopics()[0]);
            }

            @Override
            public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                LogUtils.d(TAG + "--subscribe--onFailure  topic=" + asyncActionToken.getTopics()[0]);
            }
        };

        IMqttMessageListener iMqttMessageListener = new IMqttMessageListener() {
            @Override
            public void messageArrived(String topic, MqttMessage message) throws Exception {

            }
        };
        sMqttManager.subscribe(topic, iMqttActionListener, iMqttMessageListener);
    }

    /**
     * Returns the second slash-separated segment, e.g. a/pk1/task/+ gives pk1; a topic without a
     * slash throws ArrayIndexOutOfBoundsException.
     */
    public String getCurrentProductKey(String topic) {
        return topic.split("/")[1];
    }


    public void subscribeDeviceTopic(String topic, final MqttReceiveCallback callback) {
        IMqttActionListener iMqttActionListener = new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken asyncActionToken) {
                LogUtils.d(TAG + "--subscribe--onSuccess  topic=" + asyncActionToken.getTopics()[0]);
            }

            @Override
            public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                LogUtils.d(TAG + "--subscribe--onFailure  topic=" + asyncActionToken.getTopics()[0]);
            }
        };

        IMqttMessageListener iMqttMessageListener = new IMqttMessageListener() {
            @Override
            public void messageArrived(String topic, MqttMessage message) throws Exception {
                // Only the raw payload bytes reach the callback; QoS, retained flag and message id
                // are dropped.
                byte[] payload = message.getPayload();
                callback.messageArrived(topic, payload);
            }
        };
        sMqttManager.subscribe(topic, iMqttActionListener, iMqttMessageListener);
    }

    /**
     * Returns the last slash-separated segment, e.g. a/pk1/task/42 gives 42; for a topic ending in
     * a slash, split removes the trailing empty part, so the segment before it is returned.
     */
    private String getTaskId(String topic) {
        String[] strings = topic.split("/");
        return strings[strings.length - 1];
    }
}
