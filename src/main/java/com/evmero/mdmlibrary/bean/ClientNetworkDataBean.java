/*
 * Holds a device's runtime status snapshot, namely boot time, hardware and firmware versions,
 * online value and usage figures, together with the identifiers custom_key, custom_id and
 * device_identifier. All usage values are strings, so percentages or other formats pass through
 * without arithmetic or checks. Each setter stores its argument unchanged, and every field is null
 * or zero until set.
 */
package com.evmero.mdmlibrary.bean;

public class ClientNetworkDataBean {
    private String custom_key;
    private String custom_id;
    private String device_identifier;

    private String last_boot_time;//内部最后启动时间
    private String hardware_version;//内部硬件版本号
    private String firmware_version;//内部软件版本号
    private int online;//是否在线
    private String mem_usage;//内部内存使用率

    /**
     * sto_usage, bandwidth_usage and cpu_usage are text like mem_usage, so values written as 45%
     * and as 0.45 would both be stored exactly as given.
     */
    private String sto_usage;
    private String bandwidth_usage;
    private String cpu_usage;
    /**
     * login_time is text, independent of last_boot_time; nothing here compares or orders the two.
     */
    private String login_time;

    @Override
    public String toString() {
        // Field order in this summary differs from declaration order, starting with last_boot_time
        // and ending with firmware_version, so logged output does not follow the declared layout.
        return "ClientNetworkDataBean{" +
                "last_boot_time='" + last_boot_time + '\'' +
                ", hardware_version='" + hardware_version + '\'' +
                ", mem_usage='" + mem_usage + '\'' +
                ", sto_usage='" + sto_usage + '\'' +
                ", bandwidth_usage='" + bandwidth_usage + '\'' +
                ", cpu_usage='" + cpu_usage + '\'' +
                ", device_identifier='" + device_identifier + '\'' +
                ", custom_key='" + custom_key + '\'' +
                ", custom_id='" + custom_id + '\'' +
                ", login_time='" + login_time + '\'' +
                ", online=" + online +
                ", firmware_version='" + firmware_version + '\'' +
                '}';
    }

    public String getCustom_id() {
        return custom_id;
    }

    public void setCustom_id(String custom_id) {
        this.custom_id = custom_id;
    }

    public String getFirmware_version() {
        return firmware_version;
    }

    public void setFirmware_version(String firmware_version) {
        this.firmware_version = firmware_version;
    }

    public int getOnline() {
        return online;
    }

    /**
     * Any int is accepted; with no call, online stays 0.
     */
    public void setOnline(int online) {
        this.online = online;
    }

    public String getLogin_time() {
        return login_time;
    }

    public void setLogin_time(String login_time) {
        this.login_time = login_time;
    }

    public String getDevice_identifier() {
        return device_identifier;
    }

    public void setDevice_identifier(String device_identifier) {
        this.device_identifier = device_identifier;
    }

    public String getCustom_key() {
        return custom_key;
    }

    public void setCustom_key(String custom_key) {
        this.custom_key = custom_key;
    }

    public String getLast_boot_time() {
        return last_boot_time;
    }

    public void setLast_boot_time(String last_boot_time) {
        this.last_boot_time = last_boot_time;
    }

    public String getHardware_version() {
        return hardware_version;
    }

    public void setHardware_version(String hardware_version) {
        this.hardware_version = hardware_version;
    }

    public String getMem_usage() {
        return mem_usage;
    }

    public void setMem_usage(String mem_usage) {
        this.mem_usage = mem_usage;
    }

    public String getSto_usage() {
        return sto_usage;
    }

    public void setSto_usage(String sto_usage) {
        this.sto_usage = sto_usage;
    }

    public String getBandwidth_usage() {
        return bandwidth_usage;
    }

    public void setBandwidth_usage(String bandwidth_usage) {
        this.bandwidth_usage = bandwidth_usage;
    }

    public String getCpu_usage() {
        return cpu_usage;
    }

    /**
     * Like the other setters, this overwrites cpu_usage with no validation, null included.
     */
    public void setCpu_usage(String cpu_usage) {
        this.cpu_usage = cpu_usage;
    }
}
