package com.evmero.mdmlibrary.api;

import com.evmero.mdmlibrary.Constant;

/**
 * Chooses the device category and the server set (NetMode) before MdmManager starts.
 */
public class MdmApi {

    public static class Builder {
        private int mMode = Constant.DEVICE_MODE;
        private int mNetMode = Constant.NET_MODE;

        public Builder setMode(int mode) {
            mMode = mode;
            return this;
        }

        public Builder setNetMode(int netMode) {
            mNetMode = netMode;
            return this;
        }

        /**
         * Writes the choices into Constant: the product-key server (BASE_URL) follows the net
         * mode, as MqttConfig picks the MQTT host from it.
         */
        public void builder() {
            Constant.DEVICE_MODE = mMode;
            Constant.NET_MODE = mNetMode;
            if (mNetMode == NetMode.LOCAL_HOST) {
                Constant.BASE_URL = Constant.GET_PRODUCTKEY_URL_LOCAL;
            } else if (mNetMode == NetMode.RELEASE_HOST) {
                Constant.BASE_URL = Constant.GET_PRODUCTKEY_URL_RELEASE;
            } else if (mNetMode == NetMode.NEW_LOCAL_HOST) {
                Constant.BASE_URL = Constant.GET_PRODUCTKEY_URL_LOCAL_TEST;
            } else if (mNetMode == NetMode.NEW_RELEASE_HOST) {
                Constant.BASE_URL = Constant.GET_PRODUCTKEY_URL_RELEASE_TEST;
            }
        }
    }
}
