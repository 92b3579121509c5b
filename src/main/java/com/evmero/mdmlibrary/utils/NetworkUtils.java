/*
 * Static network helpers for Android. They read connectivity state from ConnectivityManager and
 * WifiManager, find IPv4 and MAC addresses by walking NetworkInterface, and test reachability with
 * DNS lookups and sockets. They also parse and check dotted IPv4 addresses and masks as text, and
 * read the ARP cache and sysfs nodes. Calls with no Context parameter get the system services from
 * MdmConfig.getApplicationContext(), so that context must be available first. Failures are logged
 * and turned into fallback values such as false, null, "", "0" or "N/A" rather than thrown.
 */
package com.evmero.mdmlibrary.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.NetworkOnMainThreadException;
import android.util.Log;

import com.evmero.common.utils.LogUtils;
import com.evmero.mdmlibrary.bean.NetInfos;
import com.evmero.mdmlibrary.core.MdmConfig;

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

public class NetworkUtils {
	private static final String TAG = NetworkUtils.class.getSimpleName();
	private static final String DEFAULT_VALUE = "N/A";
	public static final Uri INTERNET_CHECK_URI = Uri.parse("http://www.google.com");
	public static final String INTERNET_CHECK_HOST = INTERNET_CHECK_URI.getHost();

	public static String ETHERNET = "Ethernet";
	public static String WIFI = "WiFi";

	/**
	 * Returns true only when an active connected network exists and the host of INTERNET_CHECK_URI
	 * resolves. The lookup is a blocking DNS query.
	 */
	public static boolean hasInternet() {
		boolean returnValue = false;
		boolean isConnected = isConnected();
		if (isConnected) {
			try {
				// An unresolvable host makes getByName throw, which the generic catch below turns
				// into false.
				InetAddress ipAddr = InetAddress.getByName(INTERNET_CHECK_HOST);
				if (ipAddr != null) {
					returnValue = true;
					LogUtils.d(LogUtils.TAG, "hasInternet() - true");
					return returnValue;
				}
			} catch (NetworkOnMainThreadException e) {
				LogUtils.d(LogUtils.TAG,
						"NetworkUtils--hasInternet() - INTERNET ACCESS NOT ALLOWED IN MAIN THREAD: "
								+ e.toString());
				// The lookup cannot run here; assume internet access since a
				// connection was found above.
				returnValue = isConnected;
				LogUtils.d(LogUtils.TAG, "NetworkUtils--hasInternet() - "
						+ (returnValue ? "true" : "false") + "(assumed)");
				return returnValue;
			} catch (Exception e) {
				LogUtils.d(LogUtils.TAG, "NetworkUtils--hasInternet() - EXCEPTION" + e.toString());
				returnValue = false;
			}
		}
		LogUtils.d(LogUtils.TAG, "NetworkUtils--hasInternet() - false");
		return returnValue;
	}

	public static boolean isConnected() {
		// Returns false when there is no active network, because getActiveNetworkInfo returns null
		// in that case.
		NetworkInfo info = getActiveNetworkInfo();
		return isConnected(info);
	}

	/**
	 * Determine if an instance of {@link NetworkInfo} is both non-null and
	 * connected.
	 * 
	 * @param info
	 *            the {@link NetworkInfo} instance.
	 * @return {@code true} if {@code info} non-null and connected,
	 *         {@code false} otherwise.
	 */
	public static boolean isConnected(NetworkInfo info) {
		if (info == null) {
			return false;
		}
		if (!info.isConnected()) {
			return false;
		}
		return true;
	}

	public static NetworkInfo getActiveNetworkInfo() {
		ConnectivityManager cm = (ConnectivityManager) MdmConfig
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		// Returns null when no network is currently active.
		return cm.getActiveNetworkInfo();
	}

	/**
	 * Scans the array in order and returns the dotted text of the first IPv4 entry, skipping IPv6
	 * entries; returns null if there is none.
	 */
	public static String getFirstIp4Address(InetAddress[] pAddresses) {

		for (InetAddress addr : pAddresses) {
			if (addr instanceof Inet4Address) {
				return addr.getHostAddress().toString();
			}
		}

		return null;
	}

	public static boolean isEthernetConnected() {
		// ConnectivityManager.TYPE_ETHERNET exists only from API 13, so older devices always
		// report no Ethernet.
		if (!ApiLevel.isEqualOrAbove(13)) {
			return false;
		}

		boolean ethernetConnected = false;

		ConnectivityManager connMgr = (ConnectivityManager) MdmConfig
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);

		if (connMgr != null) {
			NetworkInfo eth = connMgr
					.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);

			if (eth != null) {
				ethernetConnected = eth.isConnected();
			}
		}

		return ethernetConnected;
	}

	/**
	 * Returns the first non-loopback IPv4 address found on any interface, in enumeration order,
	 * not only on an Ethernet interface. Returns null if none exists or the enumeration fails.
	 */
	public static InetAddress getEthernetIp4Address() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& inetAddress instanceof Inet4Address) {
						return inetAddress;
					}
				}
			}
		} catch (SocketException ex) {

			LogUtils.e(LogUtils.TAG, "NetworkUtils--getEthernetIp4Address", ex);
		}
		return null;
	}

	public static boolean isWiFiConnected() {
		boolean result = false;

		ConnectivityManager connMgr = (ConnectivityManager) MdmConfig
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		if (connMgr != null) {
			NetworkInfo wifi = connMgr
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			if (wifi != null) {
				result = wifi.isConnected();
			}
		}

		return result;
	}

	/**
	 * True if either the WiFi or the Ethernet network reports connected, whichever of them is
	 * active.
	 */
	public static boolean isNetworkConnected() {
		boolean wifi = isWiFiConnected();
		boolean eth = isEthernetConnected();

		return wifi || eth;
	}

	/**
	 * Package-private helper: non-null and at least one character.
	 */
	static boolean isValidString(String string) {
		return (string != null && !string.isEmpty());
	}

	public static boolean checkSSIDStartsWith(String ssidPrefix, String refSSID) {
		boolean isMatch = false;

		// both strings must be valid
		if (isValidString(ssidPrefix) && isValidString(refSSID)) {
			// Also accepts a reference that starts with a double quote, so prefix Office matches
			// the quoted form "Office-5G" as well as Office-5G.
			isMatch = (refSSID.startsWith(ssidPrefix) || refSSID
					.startsWith('"' + ssidPrefix));
		}

		return isMatch;
	}

	public static boolean checkSSIDEquals(String ssid1, String ssid2) {
		boolean isMatch = false;

		// both strings must be valid
		if (isValidString(ssid1) && isValidString(ssid2)) {
			// Quotes are stripped from both sides first, so "Home" and Home compare equal.
			isMatch = (removeSSIDQuotes(ssid1).equals(removeSSIDQuotes(ssid2)));
		}

		return isMatch;
	}
	
	public static String NoNullString( String source )
	{
	    if( source == null )
	        return "";

	    return source;
	}

	/**
	 * This will remove the double quotes around the SSID returned from the
	 * wifiManager.
	 *
	 * Example: "Some SSID" -> Some SSID
	 *
	 * @param ssid
	 *            SSID name
	 * @return SSID name without quotes
	 */
	public static String removeSSIDQuotes(String ssid) {
	    // The regex removes one leading and one trailing double quote independently, so a string
	    // quoted on one side only loses that single quote; null becomes "".
	    return NoNullString(ssid).replaceAll("^\"|\"$", "");
	}

	public static String getSSID(Context context) {
		// checkConnected is fixed to true, so the SSID is read only while WiFi is connected;
		// otherwise the result is "".
		boolean checkConnected = true;
		String ssidName = "";
		boolean isConnected = false;
		if (checkConnected) {
			isConnected = isWiFiConnected();
		}

		if (isConnected || !checkConnected) {
			WifiManager wifiMgr = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			if (wifiMgr != null) {
				WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
				if (wifiInfo != null) {
					ssidName = wifiInfo.getSSID();
					// "0x" is treated the same as a missing SSID.
					if (ssidName == null || ssidName.equals("0x")) {
						ssidName = "";
					}
				}
			}
		}

		return removeSSIDQuotes(ssidName);
	}

	/**
	 * Returns "" when WiFi is not connected or no BSSID is reported. Uses the MdmConfig context
	 * rather than a caller-supplied one.
	 */
	public static String getBSSID() {
		String result = "";

		if (isWiFiConnected()) {
			WifiManager wifiMgr = (WifiManager) MdmConfig
					.getApplicationContext().getSystemService(
							Context.WIFI_SERVICE);
			if (wifiMgr != null) {
				WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
				if (wifiInfo != null) {
					result = wifiInfo.getBSSID();
					result = NoNullString(result);
				}
			}
		}
		return result;
	}

	/**
	 * Returns the results of the most recent scan without starting a new one, or null when the
	 * WiFi service is unavailable.
	 */
	public static List<ScanResult> getWifiList(Context context) {

		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		List<ScanResult> listInfo = null;
		if (wifiManager != null) {
			listInfo = wifiManager.getScanResults();
		}
		return listInfo;
	}

	public static int getIpAddressAsInt(final Inet4Address address) {

		if (address == null) {
			return 0;
		}

		final byte[] pAddressBuffer = address.getAddress();

		return (pAddressBuffer[3] & 0xff) << 24
				| (pAddressBuffer[2] & 0xff) << 16
				| (pAddressBuffer[1] & 0xff) << 8
				| (pAddressBuffer[0] & 0xff) << 0;
	}

	/**
	 * A hostname is resolved through DNS. A failed lookup, or an IPv6 result that fails the
	 * Inet4Address cast, is caught and logged, and gives null. Null or empty input also gives
	 * null.
	 */
	public static Inet4Address getInetAddressFromAddress(String pAddress) {
		Inet4Address result = null;

		try {
			if (pAddress != null && pAddress.length() > 0) {
				result = (Inet4Address) Inet4Address.getByName(pAddress);
			}
		} catch (Exception ex) {
			LogUtils.e(LogUtils.TAG,
					"NetworkUtils--Inet4Address", ex);
		}

		return result;
	}

	/**
	 * Opens a blocking TCP connection with the default timeout and closes it at once. Any failure,
	 * including refused, unreachable or unknown host, counts as closed.
	 */
	public static boolean isPortOpen(String ipAddress, final int port) {

		try {

			Socket ss = new Socket(ipAddress, port);
			ss.close();
			return true;
		} catch (Exception e) {

			LogUtils.e(LogUtils.TAG, "NetworkUtils--isPortOpen", e);
			return false;
		}
	}

	public static long getMacAddressAsLong(String pMacAddress) {
		long result = 0;

		// The dots accept any character, so only the shape of six colon-separated pairs is checked
		// here. Each pair is turned into one byte and shifted in from the right, so
		// 00:1A:2B:3C:4D:5E becomes 0x001A2B3C4D5E. Input without that shape gives 0.
		if (pMacAddress.matches("..:..:..:..:..:..")) {
			String s = pMacAddress.replaceAll(":", "");
			if (s.length() == 12) {
				int i = 0;
				while (i < s.length()) {
					int d = (Character.digit(s.charAt(i), 16) << 4)
							| (Character.digit(s.charAt(i + 1), 16));
					result <<= 8;
					result |= d;
					i += 2;
				}
			}
		}

		return result;

	}

	/**
	 * Reads the kernel ARP table line by line and splits each line on runs of spaces. Column 0 is
	 * taken as the IP and column 3 as the MAC. If several lines match, the last one wins. The
	 * header line never equals an IP, so it is skipped in practice. Returns 0 when nothing matches
	 * or reading fails.
	 */
	public static long getMacAddressFromArpCache(String pIpAddress) {
		if (pIpAddress == null) {
			return 0;
		}
		long result = 0;

		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader("/proc/net/arp"));
			String line;
			while ((line = br.readLine()) != null) {
				String[] splitted = line.split(" +");
				if (splitted != null && splitted.length >= 4) {
					String device = splitted[0];
					if (pIpAddress.equals(device)) {
						String mac = splitted[3];
						result = getMacAddressAsLong(mac);
					}
				}
			}
			br.close();
		} catch (Exception e) {

			LogUtils.e(LogUtils.TAG, "NetworkUtils--getMacAddressFromArpCache", e);
		}

		return result;

	}

	/*
	 * Rejects malformed addresses, loopback (127.x.x.x), 0.x.x.x and the
	 * multicast range 224.x.x.x - 239.x.x.x.
	 */
	public static boolean validPrivateIpAdress(String ipAdress) {
		Vector<Integer> ipAddressVec = splitIPAdress(ipAdress);
		// splitIPAdress returns fewer than four values for any malformed input, so a size other
		// than 4 means the text is not a valid dotted address.
		if (ipAddressVec.size() != 4) {
			return false;
		} else {
			Integer oct = ipAddressVec.elementAt(0);
			if (127 == oct) {
				// loop back address
				return false;
			} else if (0 == oct) {
				return false;
			} else if (oct >= 224 && oct <= 239) {
				return false;
			} else {
				return true;
			}
		}
	}

	/*
	 * A valid mask is a run of 255 octets, then at most one octet of 128, 192,
	 * 224, 240, 248, 252 or 254, then only 0 octets. 255.255.255.255 is
	 * rejected.
	 */
	public static boolean validPrivateMask(String mask) {
		int i;
		Vector<Integer> maskVec = splitIPAdress(mask);

		if (maskVec.size() != 4) {
			return false;
		}

		for (i = 0; (i < 4 && maskVec.elementAt(i) == 255); i++) {
		}
		if (i == 4) {
			return false;
		}

		if (maskVec.elementAt(i) != 0) {
			if (maskVec.elementAt(i) == 128 || maskVec.elementAt(i) == 192
					|| maskVec.elementAt(i) == 224
					|| maskVec.elementAt(i) == 240
					|| maskVec.elementAt(i) == 248
					|| maskVec.elementAt(i) == 252
					|| maskVec.elementAt(i) == 254) {

				i += 1;
			} else {
				return false;
			}

		}

		for (; i < 4; i++) {
			if (maskVec.elementAt(i) != 0) {
				return false;
			}
		}
		return true;
	}

	/*
	 * Both addresses are in the same subnet if they match on every octet
	 * after applying the mask.
	 */
	public static boolean ipAdressesInSameSubnet(String ipAdress1,
			String ipAdress2, String mask) {
		boolean inSameSubNet = false;
		Vector<Integer> ipAdress1Vec = splitIPAdress(ipAdress1);
		Vector<Integer> ipAdress2Vec = splitIPAdress(ipAdress2);
		Vector<Integer> maskVec = splitIPAdress(mask);
		if ((ipAdress1Vec.size() != 4) || (ipAdress2Vec.size() != 4)
				|| (maskVec.size() != 4)) {
			return false;
		}
		inSameSubNet = true;
		for (int i = 0; i < 4; i++) {

			if ((ipAdress1Vec.elementAt(i) & maskVec.elementAt(i)) != (ipAdress2Vec
					.elementAt(i) & maskVec.elementAt(i))) {
				inSameSubNet = false;
				break;
			}
		}
		return inSameSubNet;
	}

	/**
	 * Needs exactly four dot-separated parts. Empty parts are skipped rather than rejected, so
	 * "1..2.3" yields three values. The first part with non-digit characters, an unparsable value
	 * (a part padded with spaces passes the digit check but fails parseInt) or a value outside 0
	 * to 255 returns the values collected so far. Callers detect this by checking the size. A null
	 * argument is not handled.
	 */
	private static Vector<Integer> splitIPAdress(String ipAddr) {
		Vector<Integer> retvalue = new Vector<Integer>();
		String[] components = ipAddr.split("\\.");

		if (4 == components.length) {
			for (String comp : components) {
				if (0 < comp.length()) {
					if (0 != comp.replaceAll("\\s+", "").replaceAll("\\d", "")
							.length()) {
						// there are not only digits in comp
						return retvalue;
					} else {
						int value;
						try {
							value = Integer.parseInt(comp);
						} catch (NumberFormatException e) {
							return retvalue;
						}
						if ((value < 0) || (value > 255)) {
							return retvalue;
						} else {
							retvalue.add(value);
						}
					}

				}
			}

		}
		return retvalue;
	}

	/**
	 * Maps only the active network's type: WiFi and Ethernet get their labels, and anything else
	 * or no active network gives "N/A".
	 */
	public static String getNetworkType(Context context) {
		int nType;
		String netType = DEFAULT_VALUE;

		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo == null) {
			return netType;
		}
		nType = networkInfo.getType();
		LogUtils.d(LogUtils.TAG, "NetUtils--getNetworkType nType="
				+ nType);
		if (nType == ConnectivityManager.TYPE_WIFI) {
			netType = WIFI;
		} else if (nType == ConnectivityManager.TYPE_ETHERNET) {
			netType = ETHERNET;
		}
		return netType;
	}

	/**
	 * Resets every field to "N/A" first, then fills in only the IP address, and only when an
	 * active network exists. No scan is started here.
	 */
	public static void startScanAndFilterForEth(Context context,
			NetInfos netInfos) {
		defaultConfigure(netInfos);

		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo == null) {
			return;
		}

		netInfos.setIp_address(getLocalIpAddress());

	}

	/**
	 * Sets all ten NetInfos fields to "N/A" so that callers that fill only some fields never leave
	 * stale values behind.
	 */
	public static void defaultConfigure(NetInfos netInfos) {
		LogUtils.d(LogUtils.TAG, "NetUtils--defaultConfigure ");
		netInfos.setMac_address(DEFAULT_VALUE);
		netInfos.setIp_address(DEFAULT_VALUE);
		netInfos.setLink_speed(DEFAULT_VALUE);
		netInfos.setHidden_ssid(DEFAULT_VALUE);
		netInfos.setSsid(DEFAULT_VALUE);
		netInfos.setBssid(DEFAULT_VALUE);
		netInfos.setFrequency(DEFAULT_VALUE);
		netInfos.setLevel(DEFAULT_VALUE);
		netInfos.setChannel_width(DEFAULT_VALUE);
		netInfos.setCapabilities(DEFAULT_VALUE);
	}

	/**
	 * Channel width codes 0 to 4 that getBandWidth turns into labels.
	 */
	private static final int CHANNEL_WIDTH_20MHZ = 0;
	private static final int CHANNEL_WIDTH_40MHZ = 1;
	private static final int CHANNEL_WIDTH_80MHZ = 2;
	private static final int CHANNEL_WIDTH_160MHZ = 3;
	private static final int CHANNEL_WIDTH_80MHZ_PLUS_MHZ = 4;

	/**
	 * Any code outside 0 to 4 falls back to "20MHz".
	 */
	private static String getBandWidth(int bandWidth) {
		String result;
		switch (bandWidth) {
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
			break;
		}
		return result;
	}

	private static String convertIpAddress(int ipAddress) {
		String value;
		try {
			// Reverses the int's bytes on little-endian hardware before turning it into a byte
			// array and resolving it to dotted text. Any exception, such as a byte array of the
			// wrong length, gives "N/A".
			byte[] bytes = BigInteger
					.valueOf(
							ByteOrder.LITTLE_ENDIAN.equals(ByteOrder
									.nativeOrder()) ? Integer
									.reverseBytes(ipAddress) : ipAddress)
					.toByteArray();
			value = InetAddress.getByAddress(bytes).getHostAddress();
			LogUtils.d(LogUtils.TAG, "NetUtils--convertIpAddress hostAddress="
					+ value);
		} catch (Exception e) {
			return DEFAULT_VALUE;
		}
		return value;
	}

	/**
	 * Same search as getEthernetIp4Address, but returns the dotted text and returns "0" instead of
	 * null when no address is found or the enumeration fails.
	 */
	public static String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface ni = en.nextElement();
				for (Enumeration<InetAddress> enIp = ni.getInetAddresses(); enIp
						.hasMoreElements();) {
					InetAddress inet = enIp.nextElement();
					if (!inet.isLoopbackAddress()
							&& inet instanceof Inet4Address) {
						return inet.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {

			LogUtils.e(LogUtils.TAG,
					"NetUtils--getLocalIpAddress ", ex);
		}
		return "0";
	}

	/**
	 * Walks every interface that has a hardware address and formats each one as uppercase
	 * colon-separated hex, logging them all. Only the interface named wlan0 sets the result, so
	 * "N/A" is returned when it is missing.
	 */
	public static String getWifiMacAddress1() throws SocketException {
		String WifiAddress = DEFAULT_VALUE;
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface
					.getNetworkInterfaces();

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
					// Removes the trailing colon left by the last "%02X:" append.
					builder.deleteCharAt(builder.length() - 1);
				}
				String mac = builder.toString();
				Log.d("mac",
						"interfaceName=" + netWork.getName() + ", mac=" + mac);

				if (netWork.getName().equals("wlan0")) {
					Log.d("mac", " interfaceName =" + netWork.getName() + ", "
							+ "mac=" + mac);
					WifiAddress = mac;

				}

			}

		} catch (Exception e) {

			LogUtils.e(LogUtils.TAG,
					"NetUtils--getWifiMacAddress1 ", e);
		}
		return WifiAddress;
	}

	/**
	 * Tries wlan0 first, then eth1. Returns the fixed defaultMac string when neither interface
	 * exists, when it has no hardware address, or when the lookup throws.
	 */
	public static String getWifiMacAddress() {
		LogUtils.d(LogUtils.TAG, "NetUtils--getWifiMacAddress ");
		NetworkInterface networkInterface = null;
		final String defaultMac = "02:00:00:00:00:02";
		StringBuffer buf = new StringBuffer();
		try {
			networkInterface = NetworkInterface.getByName("wlan0");
			if (networkInterface == null) {
				networkInterface = NetworkInterface.getByName("eth1");
			}
			LogUtils.d(LogUtils.TAG, "NetUtils--getWifiMacAddress networkInterface="
					+ networkInterface);
			if (networkInterface == null) {
				return defaultMac;
			}
			byte[] addr = networkInterface.getHardwareAddress();
			if (addr == null) {
				return defaultMac;
			}
			for (byte b : addr) {
				buf.append(String.format("%02X:", b));
			}
			if (buf.length() > 0) {
				buf.deleteCharAt(buf.length() - 1);
			}
			return buf.toString();
		} catch (SocketException e) {
			LogUtils.e(LogUtils.TAG, "NetUtils--getWifiMacAddress ", e);
			return defaultMac;
		}
	}

	/**
	 * The order matters: attach is set to 1 and the key name is selected before the read node is
	 * read, and attach is reset to 0 afterwards. The result is the first line of the read node, ""
	 * if reading fails, or null if the node is empty.
	 */
	public static String getEthMacAddress() {
		String mac;
		setBuffer("/sys/class/unifykeys/attach", "1");
		setBuffer("/sys/class/unifykeys/name", "mac");
		mac = getBuffer("/sys/class/unifykeys/read");
		setBuffer("/sys/class/unifykeys/attach", "0");
		return mac;
	}

	/**
	 * Writes val to the node and closes the writer even if the write fails. Errors are only
	 * logged, so callers cannot tell whether the write took effect.
	 */
	public static void setBuffer(String node, String val) {

		LogUtils.d(LogUtils.TAG, "NetUtils--setBuffer"
				+ " path=" + node + " val=" + val);

		try {
			BufferedWriter buf_wr = new BufferedWriter(new FileWriter(node));

			try {
				buf_wr.write(val);
			} finally {
				buf_wr.close();
			}

		} catch (FileNotFoundException e) {

			LogUtils.e(LogUtils.TAG, "NetUtils--setBuffer ", e);
		} catch (Exception e) {

			LogUtils.e(LogUtils.TAG, "NetUtils--setBuffer ", e);
		}
	}

	/**
	 * Returns only the first line of the node, "" on any error, or null when the node is empty,
	 * since readLine returns null at end of file.
	 */
	private static String getBuffer(String node) {

		String val = "";

		try {
			BufferedReader in = new BufferedReader(new FileReader(node), 1024);

			try {
				val = in.readLine();
			} finally {
				in.close();
			}

		} catch (Exception e) {

			LogUtils.e(LogUtils.TAG, "NetUtils--getBuffer ", e);
		}
		return val;

	}
}
