package com.evmero.mdmlibrary.receiver.manager;

import android.content.Intent;

import com.evmero.mdmlibrary.core.MdmConfig;

/**
 * 描述：Broadcast管理类
 */
public class ReceiverManager {

    private static final class ReceiverManagerHolder {
        private static final ReceiverManager INSTANCE = new ReceiverManager();
    }

    public static ReceiverManager getInstance() {
        return ReceiverManagerHolder.INSTANCE;
    }

    public void sendOnlineBroadcast() {

        Intent onlineIntent = new Intent();
        onlineIntent.setAction("com.evmero.mdm.online");
        MdmConfig.getApplicationContext().sendBroadcast(onlineIntent);
    }

    public void sendOfflineBroadcast() {

        Intent offlineIntent = new Intent();
        offlineIntent.setAction("com.evmero.mdm.offline");
        MdmConfig.getApplicationContext().sendBroadcast(offlineIntent);
    }

    public void sendMessageInfo(String topic, String messageJson) {

        Intent messageIntent = new Intent();
        messageIntent.setAction("com.evmero.mdm.message");
        messageIntent.putExtra("topic", topic);
        messageIntent.putExtra("message", messageJson);
        MdmConfig.getApplicationContext().sendBroadcast(messageIntent);

    }
}
