/*
 * Static helpers that answer network questions for an Android app. They cover connectivity state
 * from ConnectivityManager and WifiManager, and interface addresses and MACs from
 * NetworkInterface. They also parse dotted-quad strings and masks, read the kernel ARP table, and
 * read and write sysfs files. Nothing is cached between calls, so each method queries the system
 * afresh. Several methods block on network I/O: the DNS lookup in hasInternet, the TCP connect in
 * isPortOpen, and host-name resolution in getInetAddressFromAddress. Most failures are logged and
 * turned into a fallback value (false, null, 0, "0", "", "N/A" or a fixed MAC string) instead of
 * being thrown.
 */
package com.evmero.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.NetworkOnMainThreadException;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.math.BigInteger;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.nio.ByteOrder;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

/**
 * Network相关工具类
 */
public class NetworkUtils {

    /**
     * Only the host part is used: hasInternet resolves INTERNET_CHECK_HOST by DNS and never
     * fetches the URI itself.
     */
    public final static Uri INTERNET_CHECK_URI = Uri.parse("http://www.google.com");
    public final static String INTERNET_CHECK_HOST = INTERNET_CHECK_URI.getHost();

    /**
     * Returns true only when an active network is connected and INTERNET_CHECK_HOST resolves to an
     * address, so it proves that DNS works, not that HTTP traffic gets through.
     */
    public static boolean hasInternet(Context context) {
        boolean result = false;
        boolean nwConnected = isConnected(context);
        if (nwConnected) {
            try {
                InetAddress inetAddr = InetAddress.getByName(INTERNET_CHECK_HOST);
                if (inetAddr != null) {
                    result = true;
                    LogUtils.d(LogUtils.TAG, "hasInternet() - true");
                }
            } catch (NetworkOnMainThreadException ex) {
                LogUtils.d(LogUtils.TAG, "NetworkUtils--hasInternet() - INTERNET ACCESS NOT ALLOWED IN " + "MAIN THREAD: " + ex.toString());
                LogUtils.d(LogUtils.TAG, "NetworkUtils--hasInternet() - " + (nwConnected ? "true" : "false") + "(assumed)");
                return nwConnected;
            } catch (Exception ex) {
                LogUtils.d(LogUtils.TAG, "NetworkUtils--hasInternet() - EXCEPTION" + ex.toString());
            }
        }
        if (!result){
            LogUtils.d(LogUtils.TAG, "NetworkUtils--hasInternet() - false");
        }
        return result;
    }

    /**
     * Based on the default active network only, so a connected but non-default interface is not
     * counted.
     */
    public static boolean isConnected(Context context) {
        NetworkInfo ni = getActiveNetworkInfo(context);
        return isConnected(ni);
    }

    /**
     * A null NetworkInfo, as returned when there is no active network, counts as disconnected.
     */
    public static boolean isConnected(NetworkInfo ni) {
        boolean result = true;
        if (ni == null) {
            result = false;
        } else {
            result = ni.isConnected();
        }
        return result;
    }

    public static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cmgr = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cmgr.getActiveNetworkInfo();
    }

    /**
     * Picks the first IPv4 entry in array order and skips IPv6 ones; returns null when there is
     * none. The array must not be null.
     */
    public static String getFirstIp4Address(InetAddress[] hostAddresses) {
        String result = null;
        for (InetAddress address : hostAddresses) {
            if (address instanceof Inet4Address) {
                result = address.getHostAddress();
                break;
            }
        }
        return result;
    }



    /**
     * Returns false without querying when ApiLevel.isEqualOrAbove(13) is false; otherwise reports
     * the connected state of the TYPE_ETHERNET network, and false when the service or that network
     * info is missing.
     */
    public static boolean isEthernetConnected(Context context) {
        if (!ApiLevel.isEqualOrAbove(13))
            return false;

        boolean ethernetConnected = false;

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo network = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);

            if (network != null) {
                ethernetConnected = network.isConnected();
            }
        }
        return ethernetConnected;
    }

    /**
     * Returns the first non-loopback IPv4 address of whichever interface enumerates first, so the
     * result is not tied to an Ethernet interface. Returns null if none is found or enumeration
     * fails.
     */
    public static InetAddress getEthernetIp4Address() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
                        .hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress;
                    }
                }
            }
        } catch (SocketException ex) {
            LogUtils.e(LogUtils.TAG, "NetworkUtils--getEthernetIp4Address", ex);
        }
        return null;
    }


    public static boolean isWiFiConnected(Context context) {
        boolean wifiConnected = false;

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            NetworkInfo network = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            if (network != null) {
                wifiConnected = network.isConnected();
            }
        }
        return wifiConnected;
    }

    /**
     * Counts only WiFi and Ethernet, so a device on mobile data alone gets false here, while
     * isConnected would report true.
     */
    public static boolean isNetworkConnected(Context context) {
        boolean wifiConnected = isWiFiConnected(context);
        boolean ethernetConnected = isEthernetConnected(context);
        return wifiConnected || ethernetConnected;
    }

    static boolean isValidString(String str) {
        return (str != null) && (!str.isEmpty());
    }


    /**
     * Matches both raw SSIDs and SSIDs wrapped in double quotes. For example, pattern "Home"
     * matches both Home5G and "Home5G" with quotes.
     */
    public static boolean checkSSIDStartsWith(String pattern, String ssid) {
        if (isValidString(pattern) && isValidString(ssid)) {
            return ssid.startsWith(pattern) || ssid.startsWith("\"" + pattern);
        }
        return false;
    }

    /**
     * Strips one surrounding pair of quotes from both sides before comparing, so "Lab" with quotes
     * equals Lab. The comparison is case-sensitive, and a null or empty argument gives false.
     */
    public static boolean checkSSIDEquals(String patern, String ssid) {
        if (isValidString(patern) && isValidString(ssid)) {
            String patern1 = removeSSIDQuotes(patern);
            String ssid1 = removeSSIDQuotes(ssid);
            return patern1.equals(ssid1);
        }
        return false;
    }

    public static String NoNullString(String s){
        if (s == null){
            return "";
        }else {
            return s;
        }
    }

    /**
     * The regex removes at most one leading and one trailing double quote, so a quoted "My Net"
     * becomes My Net; null becomes an empty string.
     */
    public static String removeSSIDQuotes(String str) {
        return NoNullString(str).replaceAll("^\"|\"$", "");
    }

    public static String getSSID(Context context) {
        // The flag is never changed, so the SSID is only read while WiFi is reported connected;
        // otherwise an empty string is returned.
        boolean checkConnected = true;

        boolean wifiConnected = true;

        String ssidName = "";

        if (checkConnected) {
            wifiConnected = NetworkUtils.isWiFiConnected(context);
        }
        if (wifiConnected || !checkConnected) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    ssidName = wifiInfo.getSSID();
                    // A null SSID or the literal "0x" is treated as having no SSID.
                    if (ssidName == null || ssidName.equals("0x")) {
                        ssidName = "";
                    }
                }
            }
        }
        return removeSSIDQuotes(ssidName);
    }

    /**
     * Returns null when the WiFi service is unavailable, so callers must check for null as well as
     * for an empty list.
     */
    public static List<ScanResult> getWifiList(Context context) {
        List<ScanResult> result = null;

        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        if (wifiManager != null) {
            result = wifiManager.getScanResults();
        }
        return result;
    }

    public static int getIpAddressAsInt(Inet4Address addr) {
        if (addr == null) {
            return 0;
        }
        byte[] bytes = addr.getAddress();
        return ((bytes[3] & 0xFF) << 24) | ((bytes[2] & 0xFF) << 16) | ((bytes[1] & 0xFF) << 8) | ((bytes[0] & 0xFF) << 0);
    }

    /**
     * Null or empty input gives null. A host name triggers a DNS lookup. An IPv6 result fails the
     * cast, and that ClassCastException is caught, so the method also returns null.
     */
    public static Inet4Address getInetAddressFromAddress(String address) {
        Inet4Address inetAddr = null;
        try {
            if (address != null && address.length() > 0) {
                inetAddr = (Inet4Address) Inet4Address.getByName(address);
            }
        } catch (Exception ex) {
            LogUtils.e(LogUtils.TAG, "NetworkUtils--Inet4Address", ex);
        }
        return inetAddr;
    }

    /**
     * Makes a full blocking TCP connect with no timeout and closes the socket at once. Any
     * failure, including refusal, unknown host or a main-thread network call, gives false.
     */
    public static boolean isPortOpen(String host, int port) {
        try {
            Socket s = new Socket(host, port);
            s.close();
            return true;
        } catch (Exception ex) {
            LogUtils.e(LogUtils.TAG, "NetworkUtils--isPortOpen", ex);
            return false;
        }
    }


    /**
     * Builds the 48-bit value one byte per hex pair, most significant first. For example,
     * aa:bb:cc:dd:ee:ff gives 0xAABBCCDDEEFF. Input not shaped like six colon-separated pairs
     * gives 0, and a null argument throws.
     */
    @SuppressWarnings("empty-statement")
    public static long getMacAddressAsLong(String macAddressStr) {
        long macAddress = 0;
        if (macAddressStr.matches("..:..:..:..:..:..")) {
            String mac = macAddressStr.replaceAll(":", "");
            if (mac.length() == 12) {
                int i = 0;
                for (; i < mac.length(); i += 2) {
                    int d = Character.digit(mac.charAt(i), 16) << 4 | Character.digit(mac.charAt(i + 1), 16);
                    macAddress = (macAddress << 8) | d;
                }
            }
        }
        return macAddress;
    }

    /**
     * Scans the kernel ARP table, where column 0 holds the IP and column 3 the MAC. If several
     * rows match, the last one wins. Returns 0 when the IP is null, is not listed, or the file
     * cannot be read; the header row never equals an IP.
     */
    public static long getMacAddressFromArpCache(String ip) {
        if (ip == null) {
            return 0;
        }

        long macAddress = 0;
        try {
            BufferedReader br = new BufferedReader(new FileReader("/proc/net/arp"));

            String line;
            while ((line = br.readLine()) != null) {
                String[] splitted = line.split(" +");

                if (splitted != null && splitted.length >= 4 && ip.equals(splitted[0])) {
                    String mac = splitted[3];
                    macAddress = getMacAddressAsLong(mac);
                }
            }

            br.close();
        } catch (Exception ex) {
            LogUtils.e(LogUtils.TAG, "NetworkUtils--getMacAddressFromArpCache", ex);
        }
        return macAddress;
    }

    public static boolean validPrivateIpAdress(String ipAdress) {
        Vector<Integer> ipAddressVec = splitIPAdress(ipAdress);

        if (ipAddressVec.size() != 4) {
            return false;
        }

        Integer oct = ipAddressVec.elementAt(0);

        if (127 == oct) {
            return false;
        }

        if (oct == 0) {
            return false;
        }

        if (oct >= 224 && oct <= 239) {
            return false;
        }

        return true;
    }

    public static boolean validPrivateMask(String mask) {
        Vector<Integer> maskVec = splitIPAdress(mask);
        if (maskVec.size() != 4) {
            return false;
        }

        int pos = 0;
        while (pos < 4) {
            if (maskVec.elementAt(pos) != 255) {
                break;
            }
            pos++;
        }
        // All four octets are 255 here, which is rejected.
        if (pos == 4) {
            return false;
        }

        // A zero octet skips the switch and is checked again by the trailing-zero loop below.
        if (maskVec.elementAt(pos) != 0) {
            switch (maskVec.elementAt(pos)) {
                case 254:
                case 252:
                case 248:
                case 240:
                case 224:
                case 192:
                case 128:
                    break;
                default:
                    return false;
            }
            pos++;
        }
        while (pos < 4) {
            if (maskVec.elementAt(pos) != 0) {
                return false;
            }
            pos++;
        }

        return true;
    }

    public static boolean ipAdressesInSameSubnet(String ipAdress1, String ipAdress2, String mask) {
        Vector<Integer> ipAdress1Vec = splitIPAdress(ipAdress1);
        Vector<Integer> ipAdress2Vec = splitIPAdress(ipAdress2);
        Vector<Integer> maskVec = splitIPAdress(mask);
        if (ipAdress1Vec.size() == 4 && ipAdress2Vec.size() == 4 && maskVec.size() == 4) {
            int pos = 0;

            while (pos < 4) {
                if ((ipAdress1Vec.elementAt(pos)
                        & maskVec.elementAt(pos)) != (ipAdress2Vec.elementAt(pos)
                        & maskVec.elementAt(pos))) {
                    return false;
                }
                pos++;
            }
            return true;
        }
        return false;
    }

    /**
     * Returns fewer than four values whenever parsing fails, and callers treat a size other than 4
     * as invalid. Whitespace inside a component is ignored. The argument must not be null.
     */
    private static Vector<Integer> splitIPAdress(String ipAddr) {
        Vector<Integer> retvalue = new Vector<Integer>();

        final String[] components = ipAddr.split("\\.");

        // split drops trailing empty strings, so input such as "1.2.3." yields three components
        // and an empty result.
        if (4 == components.length) {
            for (String comp : components) {
                // An empty component, as in "1..2.3", is skipped, so the result ends up shorter
                // than 4.
                if (comp.length() > 0) {
                    String newComp = comp.replaceAll("\\s+", "");
                    // Any character left after removing digits, such as a minus sign or a letter,
                    // rejects the address.
                    newComp = newComp.replaceAll("\\d", "");
                    if (newComp.length() != 0) {
                        return retvalue;
                    }
                    final int value;
                    try {
                        value = Integer.parseInt(comp.replaceAll("\\s+", ""));
                    } catch (NumberFormatException ex) {
                        return retvalue;
                    }

                    if ((value < 0) || (value > 255)) {
                        return retvalue;
                    }
                    retvalue.add(value);
                }
            }
        }
        return retvalue;
    }

    private static final String DEFAULT_VALUE = "N/A";

    public static String ETHERNET = "Ethernet";
    public static String WIFI = "WiFi";

    /**
     * Maps the active network to WiFi or Ethernet. No active network, or any other type such as
     * mobile, gives "N/A".
     */
    public static String getNetworkType(Context context) {
        String netType = DEFAULT_VALUE;

        ConnectivityManager connManager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return netType;
        }

        int nType = networkInfo.getType();

        LogUtils.d(LogUtils.TAG, "NetUtils--getNetworkType nType=" + nType);

        if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = WIFI;
        } else if (nType == ConnectivityManager.TYPE_ETHERNET) {
            netType = ETHERNET;
        }
        return netType;
    }

    private static final int CHANNEL_WIDTH_20MHZ = 0;
    private static final int CHANNEL_WIDTH_40MHZ = 1;
    private static final int CHANNEL_WIDTH_80MHZ = 2;
    private static final int CHANNEL_WIDTH_160MHZ = 3;
    private static final int CHANNEL_WIDTH_80MHZ_PLUS_MHZ = 4;

    /**
     * Any code outside 0–4 falls back to "20MHz".
     */
    private static String getBandWidth(int type) {
        String result;
        switch (type) {
            case CHANNEL_WIDTH_20MHZ:
                result = "20MHz";
                break;
            case CHANNEL_WIDTH_40MHZ:
                result = "40MHz";
                break;
            case CHANNEL_WIDTH_80MHZ:
                result = "80MHz";
                break;
            case CHANNEL_WIDTH_160MHZ:
                result = "160MHz";
                break;
            case CHANNEL_WIDTH_80MHZ_PLUS_MHZ:
                result = "160(80+80)MHz";
                break;
            default:
                result = "20MHz";
        }
        return result;
    }

    /**
     * On a little-endian device the bytes are reversed first, so 0x0A01A8C0 becomes 0xC0A8010A and
     * prints as 192.168.1.10. A value whose minimal two's-complement form is not four bytes, such
     * as 0, makes getByAddress throw, and "N/A" is returned.
     */
    private static String convertIpAddress(int i) {
        try {
            byte[] bytes = BigInteger.valueOf(ByteOrder.LITTLE_ENDIAN.equals(ByteOrder.nativeOrder()) ? Integer.reverseBytes(i) : i)
                    .toByteArray();
            String hostAddress = InetAddress.getByAddress(bytes)
                    .getHostAddress();
            LogUtils.d(LogUtils.TAG, "NetUtils--convertIpAddress hostAddress=" + hostAddress);
            return hostAddress;
        } catch (Exception e) {
            return DEFAULT_VALUE;
        }
    }

    /**
     * Same search as getEthernetIp4Address but returns the text form, or "0" when no address is
     * found or enumeration fails.
     */
    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                         .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface ni = en.nextElement();
                for (Enumeration<InetAddress> enIp = ni.getInetAddresses(); enIp
                        .hasMoreElements(); ) {
                    InetAddress inet = enIp.nextElement();
                    if (!inet.isLoopbackAddress()
                            && (inet instanceof Inet4Address)) {
                        return inet.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            LogUtils.e(LogUtils.TAG, "NetUtils--getLocalIpAddress ", ex);
        }
        return "0";
    }

    /**
     * Walks every interface with a hardware address and keeps the one named wlan0, formatting
     * bytes as uppercase colon-separated hex. %02X prints negative bytes as unsigned, for example
     * AB rather than a sign.
     */
    public static String getWifiMacAddress1() {
        String resultString = DEFAULT_VALUE;
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface netWork = interfaces.nextElement();
                byte[] by = netWork.getHardwareAddress();
                if (by == null || by.length == 0) {
                    continue;
                }
                StringBuilder builder = new StringBuilder();
                for (byte b : by) {
                    builder.append(String.format("%02X:", b));
                }
                if (builder.length() > 0) {
                    builder.deleteCharAt(builder.length() - 1);
                }
                String mac = builder.toString();
                Log.d("mac", "interfaceName=" + netWork.getName() + ", mac=" + mac);
                if (netWork.getName().equals("wlan0")) {
                    Log.d("mac", " interfaceName =" + netWork.getName() + ", mac=" + mac);
                    resultString = mac;
                }
            }
        } catch (Exception e) {
            LogUtils.e(LogUtils.TAG, "NetUtils--getWifiMacAddress1 ", e);
        }
        return resultString;
    }

    /**
     * Tries wlan0 and then eth1. The fixed fallback string is returned when neither interface
     * exists, it has no hardware address, or enumeration throws.
     */
    public static String getWifiMacAddress() {
        LogUtils.d(LogUtils.TAG, "NetUtils--getWifiMacAddress ");
        StringBuffer buf = new StringBuffer();
        try {
            NetworkInterface nif = NetworkInterface.getByName("wlan0");
            if (nif == null) {
                nif = NetworkInterface.getByName("eth1");
            }
            LogUtils.d(LogUtils.TAG, "NetUtils--getWifiMacAddress networkInterface=" + nif);
            if (nif == null) {
                return "02:00:00:00:00:02";
            }
            byte[] addr = nif.getHardwareAddress();
            if (addr == null) {
                return "02:00:00:00:00:02";
            }
            for (byte b : addr) {
                buf.append(String.format("%02X:", b));
            }
            if (buf.length() > 0) {
                buf.deleteCharAt(buf.length() - 1);
            }
            return buf.toString();
        } catch (SocketException ex) {
            LogUtils.e(LogUtils.TAG, "NetUtils--getWifiMacAddress ", ex);
            return "02:00:00:00:00:02";
        }
    }

    /**
     * The order of writes matters: attach and name are set before reading, and attach is cleared
     * afterwards. The result is whatever getBuffer returns, so it can be empty or null.
     */
    public static String getEthMacAddress(){
        setBuffer("/sys/class/unifykeys/attach", "1");
        setBuffer("/sys/class/unifykeys/name", "mac");
        String mac = getBuffer("/sys/class/unifykeys/read");
        setBuffer("/sys/class/unifykeys/attach", "0");
        return mac;
    }

    /**
     * Overwrites the file with the value. Errors are only logged, so callers cannot tell whether
     * the write took effect.
     */
    public static void setBuffer(String filePath, String value){
        LogUtils.d(LogUtils.TAG, "NetUtils--setBuffer path=" + filePath + " val=" + value);
        try{
            BufferedWriter out = new BufferedWriter(new FileWriter(filePath));
            try{
                out.write(value);
            } finally{
                out.close();
            }
        } catch(FileNotFoundException e){
            LogUtils.e(LogUtils.TAG, "NetUtils--setBuffer ", e);
        }catch(Exception e){
            LogUtils.e(LogUtils.TAG, "NetUtils--setBuffer ", e);
        }
    }

    /**
     * Returns only the first line. The result is an empty string on error and null if the file is
     * empty.
     */
    private static String getBuffer(String filePath){
        String value = "";
        try{
            BufferedReader in = new BufferedReader(new FileReader(filePath), 1024);
            try{
                value = in.readLine();
            }finally{
                in.close();
            }
        } catch(Exception e){
            LogUtils.e(LogUtils.TAG, "NetUtils--getBuffer ", e);
        }
        return value;
    }

}
