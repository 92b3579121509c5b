package com.evmero.mdmlibrary.api;

/**
 * Device categories sent as product_category when fetching the product key; 2 is the default
 * (Constant.DEVICE_MODE).
 */
public class DeviceMode {
    public final static int TV_BOX = 1;
}
