/*
 * Groups a device's identifiers, online value, last active time, channel and client address,
 * through getters and setters that store values unchanged. The fields have package-private access,
 * so other classes in com.evmero.mdmlibrary.bean can read or write them directly without the
 * accessors. There is no toString override, so printing an instance shows only the class name and
 * hash code.
 */
package com.evmero.mdmlibrary.bean;

public class DeviceOfflineData {
    String custom_id;
    String device_identifier;
    int online;
    String last_active_time;
    String custom_key;
    String channel;
    String client_ip;

    public String getCustom_id() {
        return custom_id;
    }

    public void setCustom_id(String custom_id) {
        this.custom_id = custom_id;
    }

    public String getDevice_identifier() {
        return device_identifier;
    }

    public void setDevice_identifier(String device_identifier) {
        this.device_identifier = device_identifier;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public String getCustom_key() {
        return custom_key;
    }

    public void setCustom_key(String custom_key) {
        this.custom_key = custom_key;
    }

    public String getClient_ip() {
        return client_ip;
    }

    public void setClient_ip(String client_ip) {
        this.client_ip = client_ip;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getLast_active_time() {
        return last_active_time;
    }

    public void setLast_active_time(String last_active_time) {
        this.last_active_time = last_active_time;
    }


}
