package com.evmero.mdmlibrary.mqtt.Callback;

import org.eclipse.paho.client.mqttv3.IMqttToken;

/**
 * 描述：Mqtt连接回调
 */
public interface MqttConnectCallback {

    void onSuccess(IMqttToken iMqttToken);

    void onFailure(IMqttToken iMqttToken, Throwable throwable);

}
