package com.evmero.splash_ads.ads.vendor;

import com.evmero.common.utils.LogUtils;

import java.util.HashMap;

public class EvmeroDevices {
    private static final String MAP_KEY_PRODUCT_CLIENT = "product_client";
    private static final String MAP_KEY_RPODUCT_MODEL = "product_model";
    private static final String MAP_KEY_VID = "vid";
    private static final String MAP_KEY_PID = "pid";
    private static final HashMap<String, String> map = new HashMap<String, String>();

    public boolean publishFinished = false;

    /**
     * Splits the value into 16-bit halves and drops a zero high half, so 0x1A2B gives "0x1a2b" and
     * 0x00011A2B gives "0x00011a2b".
     */
    private static String convert2Hex(int numSrc) {
        String result = "";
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
        // Pads to at least four lowercase digits; larger values print more.
        return String.format("%04x", value);
    }

    public boolean isPublishFinished() {
        return publishFinished;
    }
}
