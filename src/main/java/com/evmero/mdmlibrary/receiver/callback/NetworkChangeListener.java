package com.evmero.mdmlibrary.receiver.callback;

/**
 * 描述：网络及连接回调
 */
public interface NetworkChangeListener {

     void connectedStatus(boolean connected);
}
