package com.evmero.mdmlibrary.mqtt.Builder;

import com.evmero.common.utils.LogUtils;
import com.evmero.mdmlibrary.mqtt.Callback.MqttConnectCallback;
import com.evmero.mdmlibrary.mqtt.MqttManager;

import org.eclipse.paho.client.mqttv3.MqttException;

/**
 * 描述：组装配iMqtt连接
 */
public final class MqttConnector {

    private static final String TAG = "MqttConnector";

    public static final class Builder {

        private String mqttHost = null;
        private String mqttUsername = null;
        private String mqttPassword = null;
        private int mqttQos = 2;
        private boolean isCleanSession = true;
        private boolean isReconnect = true;
        private int mqttConnectionTimeout = 60;
        private int mqttKeepAliveInterval = 30;
        private String willTopic = null;
        private byte[] willMessage = null;
        private boolean traceEnable = false;

        public Builder() {

        }

        /**
         * mqtt address with port
         */
        public Builder setHost(String host) {
            this.mqttHost = host;
            return this;
        }

        public Builder setUserName(String userName) {
            this.mqttUsername = userName;
            return this;
        }

        public Builder setPassword(String password) {
            this.mqttPassword = password;
            return this;
        }

        /**
         * 服务质量0，1，2
         *
         * @param qos
         * @return
         */
        public Builder setQos(int qos) {
            this.mqttQos = qos;
            return this;
        }


        /**
         * @param cleanSession 默认为true
         */
        public Builder isCleanSession(boolean cleanSession) {
            this.isCleanSession = cleanSession;
            return this;
        }

        public Builder isReconnect(boolean reconnect) {
            this.isReconnect = reconnect;
            return this;
        }

        /**
         * set connection timeout
         *
         * @param timeout default 60 seconds
         * @return
         */
        public Builder setConnectionTimeout(int timeout) {
            this.mqttConnectionTimeout = timeout;
            return this;
        }

        /**
         * set the Will message to be published in case the MQTT client shutdown in an unclean way.
         *
         * @param topic   topic on which the Will message should be published
         * @param message Will message to be published
         * @return
         */
        public Builder setWill(String topic, byte[] message) {
            this.willTopic = topic;
            this.willMessage = message;
            return this;
        }

        /**
         * set keep alive time interval in seconds, default 30
         */
        public Builder setKeepAliveInterval(int keepAliveInterval) {
            this.mqttKeepAliveInterval = keepAliveInterval;
            return this;
        }


        /**
         * 是否启用日志
         * @param isEnable
         * @return
         */
        public Builder setTraceEnable(boolean isEnable) {
            this.traceEnable = isEnable;
            return this;
        }

        public MqttManager connect(MqttConnectCallback mqttConnectCallback) {
            MqttManager mqttManager = MqttManager.getInstance();

            mqttManager.setParams(mqttHost,
                    mqttUsername,
                    mqttPassword,
                    mqttQos,
                    isCleanSession,
                    isReconnect,
                    mqttConnectionTimeout,
                    mqttKeepAliveInterval,
                    willTopic,
                    willMessage,
                    traceEnable);

            try {
                mqttManager.connect(mqttConnectCallback);
            } catch (MqttException e) {
                LogUtils.e(TAG +"--connect " + " error=" + e.getMessage());
                e.printStackTrace();
            }

            return mqttManager;
        }
    }


}
