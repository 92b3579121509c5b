/*
 * Carries one client's device, network, location and status details as plain mutable fields, read
 * and written only through paired getters and setters or summarised by toString. No setter checks
 * or converts its argument, so nulls, empty strings and out-of-range numbers are stored as given.
 * String fields start as null and the numeric fields latitude, longitude and online start at zero,
 * so a new object reports zero coordinates and an online value of 0 until they are set.
 */
package com.evmero.mdmlibrary.bean;

public class ClientData {
    /**
     * Version, platform and display details are free-form strings; the class parses none of them,
     * so their format is whatever the caller supplies.
     */
    private String service_version;
    private String platform;
    private String os_version;
    private String os_addtional;
    private String resolution;
    private String language;
    private String device_name;
    /**
     * device_identifier and salt are plain strings here; nothing in this class derives one from
     * the other or ties them together.
     */
    private String device_identifier;
    private String salt;

    private String model;
    private String imei;
    private String imsi;
    private String wifi_mac;
    /**
     * Unset coordinates read as 0.0, which cannot be told apart from a real position at latitude
     * 0, longitude 0.
     */
    private double latitude;
    private double longitude;
    /**
     * memory and flash are strings with no unit field, so any unit or number format travels inside
     * the text itself.
     */
    private String memory;
    private String flash;

    private String netspeed;
    private String client_ip;
    /**
     * last_active_time is stored as text; no date parsing or time zone handling happens here.
     */
    private String last_active_time;
    private String custom_key;
    private String version;
    private String channel;
    private String country;
    private String region;
    private String city;
    /**
     * online is an int rather than a boolean, so any value is accepted; the class gives no meaning
     * to the values callers assign.
     */
    private int online;
    private String alias;

    private String wifi_name;
    private String active_interface;//wlan0
    private String login_ip;//登陆ip

    /**
     * custom_id sits apart from custom_key; the class keeps both as independent strings with no
     * link between them.
     */
    private String custom_id;


    @Override
    public String toString() {
        // Builds a one-line summary of every field in declaration order; unset strings appear as
        // the text null, for example device_name='null', and doubles print in Java's default form
        // such as latitude=0.0. The output contains salt, imei, imsi and wifi_mac in full.
        return "ClientData{" +
                "service_version='" + service_version + '\'' +
                ", platform='" + platform + '\'' +
                ", os_version='" + os_version + '\'' +
                ", os_addtional='" + os_addtional + '\'' +
                ", resolution='" + resolution + '\'' +
                ", language='" + language + '\'' +
                ", device_name='" + device_name + '\'' +
                ", device_identifier='" + device_identifier + '\'' +
                ", salt='" + salt + '\'' +
                ", model='" + model + '\'' +
                ", imei='" + imei + '\'' +
                ", imsi='" + imsi + '\'' +
                ", wifi_mac='" + wifi_mac + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", memory='" + memory + '\'' +
                ", flash='" + flash + '\'' +
                ", netspeed='" + netspeed + '\'' +
                ", client_ip='" + client_ip + '\'' +
                ", last_active_time='" + last_active_time + '\'' +
                ", custom_key='" + custom_key + '\'' +
                ", version='" + version + '\'' +
                ", channel='" + channel + '\'' +
                ", country='" + country + '\'' +
                ", region='" + region + '\'' +
                ", city='" + city + '\'' +
                ", online=" + online +
                ", alias='" + alias + '\'' +
                ", wifi_name='" + wifi_name + '\'' +
                ", active_interface='" + active_interface + '\'' +
                ", login_ip='" + login_ip + '\'' +
                ", custom_id='" + custom_id + '\'' +
                '}';
    }

    /**
     * Accessors below are not in field order; each getter returns the stored reference or value
     * and each setter simply overwrites it.
     */
    public String getLast_active_time() {
        return last_active_time;
    }

    public void setLast_active_time(String last_active_time) {
        this.last_active_time = last_active_time;
    }

    public String getCustom_key() {
        return custom_key;
    }

    public void setCustom_key(String custom_key) {
        this.custom_key = custom_key;
    }

    public String getActive_interface() {
        return active_interface;
    }

    public void setActive_interface(String active_interface) {
        this.active_interface = active_interface;
    }

    public String getLogin_ip() {
        return login_ip;
    }

    public void setLogin_ip(String login_ip) {
        this.login_ip = login_ip;
    }

    public String getCustom_id() {
        return custom_id;
    }

    public void setCustom_id(String custom_id) {
        this.custom_id = custom_id;
    }

    public String getWifi_name() {
        return wifi_name;
    }

    public void setWifi_name(String wifi_name) {
        this.wifi_name = wifi_name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public int getOnline() {
        return online;
    }

    /**
     * Stores any int without a range check; a value such as 2 or -1 is kept as is.
     */
    public void setOnline(int online) {
        this.online = online;
    }

    public String getService_version() {
        return service_version;
    }

    public void setService_version(String service_version) {
        this.service_version = service_version;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getOs_version() {
        return os_version;
    }

    public void setOs_version(String os_version) {
        this.os_version = os_version;
    }

    public String getOs_addtional() {
        return os_addtional;
    }

    public void setOs_addtional(String os_addtional) {
        this.os_addtional = os_addtional;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getDevice_identifier() {
        return device_identifier;
    }

    public void setDevice_identifier(String device_identifier) {
        this.device_identifier = device_identifier;
    }

    public String getSalt() {
        return salt;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getWifi_mac() {
        return wifi_mac;
    }

    public void setWifi_mac(String wifi_mac) {
        this.wifi_mac = wifi_mac;
    }

    public double getLatitude() {
        return latitude;
    }

    /**
     * No range check: setLatitude(200.0) stores 200.0 even though latitudes lie between -90 and
     * 90.
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getFlash() {
        return flash;
    }

    public void setFlash(String flash) {
        this.flash = flash;
    }

    public String getMemory() {
        return memory;
    }

    public void setMemory(String memory) {
        this.memory = memory;
    }

    public String getNetspeed() {
        return netspeed;
    }

    public void setNetspeed(String netspeed) {
        this.netspeed = netspeed;
    }

    public String getClient_ip() {
        return client_ip;
    }

    /**
     * client_ip is taken as an arbitrary string; it is not parsed or validated as an address.
     */
    public void setClient_ip(String client_ip) {
        this.client_ip = client_ip;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getCity() {
        return city;
    }

    /**
     * city, like country and region, is free text with no lookup against a list of places.
     */
    public void setCity(String city) {
        this.city = city;
    }

}
