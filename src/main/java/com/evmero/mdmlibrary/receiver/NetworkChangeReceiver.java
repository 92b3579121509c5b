package com.evmero.mdmlibrary.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evmero.common.utils.LogUtils;
import com.evmero.mdmlibrary.receiver.callback.NetworkChangeListener;
import com.evmero.mdmlibrary.utils.NetworkUtils;

public class NetworkChangeReceiver extends BroadcastReceiver {

    private static final String TAG = "NetworkChangeReceiver";

    private static NetworkChangeListener mNetworkChangeListener;

    public NetworkChangeReceiver(NetworkChangeListener networkChangeListener) {
        mNetworkChangeListener = networkChangeListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean connected = NetworkUtils.isConnected();
        LogUtils.d(TAG + "--NetworkChangeReceiver " + " onReceive " + " connected=" + connected);
        try {
            mNetworkChangeListener.connectedStatus(connected);
        } catch (Exception e) {
        }
    }

}
