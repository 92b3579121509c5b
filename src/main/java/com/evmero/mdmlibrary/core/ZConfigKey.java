/*
 * Two enum constants; APPLICATION is the key MdmConfig uses in ZConfigurator's map.
 */
package com.evmero.mdmlibrary.core;

/**
 * Description :   所有初始化对象为key
 */

public enum ZConfigKey {
    APPLICATION,
    DEVICE_TYPE
}
