/*
 * Entry names under which MqttConfig persists its values in XPreference.
 */
package com.evmero.mdmlibrary.mqtt;

public enum MqttConfigKey {
    PRODUCTKEY,
    HOSTS,
    PRODUCTSECRET,
    DEVICEID,
    CUSTOMID,
    ENCRYPTIONKEY,
    SENDPRODUCTKEY
}
