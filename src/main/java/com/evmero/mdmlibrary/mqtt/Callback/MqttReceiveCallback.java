package com.evmero.mdmlibrary.mqtt.Callback;

/**
 * 描述：订阅主题的消息回调
 */
public interface MqttReceiveCallback {

    void messageArrived(String topic, byte[] message);
}
