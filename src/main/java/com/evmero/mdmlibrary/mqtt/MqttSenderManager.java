/*
 * Subscribes the device to its status and task topics and publishes its online message.
 * subscribeAllTopic reads the persisted MqttConfig values, builds the topic names, subscribes the
 * online topic here and hands the two task topics to MqttReceiveManage. Once the broker confirms
 * the online-topic subscription, the online message from OnLineConfig is published, so sending
 * depends on that subscription succeeding. The topic built in subscribeAllTopic is kept in a field
 * so the subscription callback can recognise it.
 */
package com.evmero.mdmlibrary.mqtt;

import com.evmero.common.utils.LogUtils;
import com.evmero.mdmlibrary.task.OnLineConfig;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttMessageListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class MqttSenderManager {
    private static final String TAG = "MqttSenderManager";
    private static MqttReceiveManage sMqttReceiveManage;
    private static MqttConfig sMqttConfig;
    private String mProductKey;
    private String mEncryptionKey;
    private String mDeviceId;
    private String mCustomId;
    private OnLineConfig mOnLineConfig;

    /**
     * Each call refreshes the static references to the receive manager and config that
     * subscribeAllTopic and sendOnlineDataAll use.
     */
    public static MqttSenderManager getInstance() {
        sMqttReceiveManage = MqttReceiveManage.getInstance();
        sMqttConfig = MqttConfig.getInstance();
        return MqttSenderManagerHolder.INSTANCE;
    }

    private static final class MqttSenderManagerHolder {
        private static final MqttSenderManager INSTANCE = new MqttSenderManager();
    }

    public void subscribeAllTopic() {
        LogUtils.d(TAG + "--subscribeAllTopic");

        mProductKey = sMqttConfig.getEncryptionKey();
        mDeviceId = sMqttConfig.getDeviceId();
        mCustomId = sMqttConfig.getCustomId();
        mEncryptionKey = sMqttConfig.getEncryptionKey();
        mOnlineTopic = String.format("$evmero/%s/device/%s/online", mProductKey, mDeviceId);
        // The + single-level wildcard matches any one task segment, e.g. key K and device D give a
        // filter ending in K/device/D/task/+ that matches .../task/7 but not .../task/7/x.
        String singleDeviceTopicNew = String.format("$evmero/%s/device/%s/task/+", mEncryptionKey, mDeviceId);
        String multipleDeviceTopicNew = String.format("$evmero/%s/task/+", mEncryptionKey);

        LogUtils.d(TAG + "--subscribeAllTopic  singleDeviceTopicNew=" + singleDeviceTopicNew
                + ",multipleDeviceTopicNew=" + multipleDeviceTopicNew);

        subscribe(mOnlineTopic);
        sMqttReceiveManage.subscribeDeviceTopic(singleDeviceTopicNew);
        sMqttReceiveManage.subscribeDeviceTopic(multipleDeviceTopicNew);
    }

    private String mOnlineTopic;

    private void subscribe(final String topic) {
        IMqttActionListener mqttActionListener = new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken asyncActionToken) {
                //after the subscription is successful, the device online status is sent
                if (asyncActionToken.getTopics()[0].equals(mOnlineTopic)) {
                    sendOnlineDataAll();
                }
                LogUtils.i(TAG + "--onSuccess  asyncActionToken=" + asyncActionToken.getTopics()[0]);
            }

            // A failed subscription is ignored, so the online message is then never published.
            @Override
            public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
            }
        };

        IMqttMessageListener iMqttMessageListener = new IMqttMessageListener() {
            @Override
            public void messageArrived(String topic, MqttMessage message) throws Exception {
                LogUtils.e(TAG + "--subscribe--messageArrived  message=" +
                        new String(message.getPayload()));
            }
        };
        MqttManager.getInstance().subscribe(topic, mqttActionListener, iMqttMessageListener);
    }

    /**
     * send online data
     */
    private void sendOnlineDataAll() {
        mOnLineConfig = OnLineConfig.getInstance();
        // The topic is rebuilt from MqttConfig rather than read from mOnlineTopic.
        String onlineTopic = String.format("$evmero/%s/device/%s/online",
                sMqttConfig.getEncryptionKey(), sMqttConfig.getDeviceId());
        publishMessage(onlineTopic, mOnLineConfig.getOnlineMessage());
    }

    /**
     * send message
     *
     * @param topic   send topic
     * @param message send message
     */
    public void publishMessage(String topic, String message) {
        publishMessage(topic, message.getBytes());
    }

    /**
     * Always publishes with QoS 1 and no retain flag through MqttManager; if the client is
     * disconnected the message is dropped without calling either callback method.
     */
    public void publishMessage(String topic, byte[] message) {
        LogUtils.e(TAG + "--publishMessage  " +
                ",message=" + new String(message));
        IMqttActionListener callback = new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken iMqttToken) {
                LogUtils.i(TAG + "--publishMessage--onSuccess");
            }

            @Override
            public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                LogUtils.e(TAG + "--publishMessage--onFailure  发送消息出现错误");
            }
        };
        MqttManager.getInstance().publish(topic, message, callback);
    }
}
