/*
 * Keeps library-wide settings in one static HashMap reached through a holder-class singleton, and
 * setDeviceType writes Constant.DEVICE_MODE as DeviceMode.TV_BOX when true or 2 otherwise,
 * returning this for chaining; build does nothing.
 */
package com.evmero.mdmlibrary.core;

import com.evmero.mdmlibrary.Constant;
import com.evmero.mdmlibrary.api.DeviceMode;

import java.util.HashMap;

/**
 * Description :初始化配置类，静态内部类单例
 * 配置全局用到的一些公共信息，如 Application
 */

public class ZConfigurator {
    /** 存放所有配置*/
    private static final HashMap<Object,Object> MY_CONFIG = new HashMap<>();

    /**
     * Package-private, returning the static map itself, so every caller in the package reads and
     * changes the same entries.
     */
    final HashMap<Object,Object> getConfigs(){
        return  MY_CONFIG;
    }
    /** 单例模式 */
    public static ZConfigurator getInstance(){
        return  ZConfiguratorHolder.INSTANCE;
    }
    private static final class ZConfiguratorHolder{
        private static final ZConfigurator INSTANCE = new ZConfigurator();
    }

    /***设置设备类型：TV_BOX 或 2*/
    public ZConfigurator setDeviceType(boolean isEvmeroTvBox){
        if (isEvmeroTvBox) {
            Constant.DEVICE_MODE = DeviceMode.TV_BOX;
        } else {
            Constant.DEVICE_MODE = 2;
        }
        return this;
    }
    /***配置完成，当前无操作*/
    public void build() {
    }

}
