package com.evmero.mdmlibrary.bean;

/**
 * Network details of the device, filled by NetworkUtils.
 */
public class NetInfos {
    private String mac_address;
    private String ip_address;
    private String link_speed;
    private String hidden_ssid;
    private String ssid;
    private String bssid;
    private String frequency;
    private String level;
    private String channel_width;
    private String capabilities;

    public void setMac_address(String mac_address) {
        this.mac_address = mac_address;
    }

    public void setIp_address(String ip_address) {
        this.ip_address = ip_address;
    }

    public void setLink_speed(String link_speed) {
        this.link_speed = link_speed;
    }

    public void setHidden_ssid(String hidden_ssid) {
        this.hidden_ssid = hidden_ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setChannel_width(String channel_width) {
        this.channel_width = channel_width;
    }

    public void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }
}
