/*
 * Abstract settings store for the app: typed getters and setters for flags, indices, server
 * addresses and cached values, plus generic getValue/setValue. newInstance returns
 * SharePreferenceManager, so with the shown code every instance is backed by shared preferences.
 * Each setter pairs with a getter on the same setting.
 */
package com.Evtatro.tvapp.data;

import android.content.Context;

import java.util.List;
import java.util.Map;

public abstract class DataManager {

	/**
	 * Each call builds a new object. Instances share the persisted file but not in-memory state
	 * such as subtitle languages.
	 */
	public static DataManager newInstance(Context context) {
		return new SharePreferenceManager(context);
	}

	/**
	 * The base class keeps nothing from the context; subclasses store what they need.
	 */
	protected DataManager(Context context) {

	}

	public abstract boolean getHWDecode();

	public abstract void setHWDecode(boolean decode);

	public abstract void setCountryIndex(int countryIndex);

	public abstract void setChannelShappness(String channelName, boolean isHD);

	public abstract boolean getChannelShappness(String channelName);

	public abstract int getTheme();

	public abstract void setTheme(int theme);

	public abstract int getCountryIndex();

	public abstract void setDeleteScanResult(boolean isDeleted);

	public abstract void setScanService(int position);

	public abstract int getScanService();

	public abstract boolean getDeleteScanResult();

	public abstract String getPCSecret();

	public abstract void setPCSecret(String secret);

	/**
	 * In the shown implementation this map lives only in the instance and is not persisted.
	 */
	public abstract Map<String, List<String>> getSubtitleLangs();

	public abstract void setSubtitleLangs(Map<String, List<String>> tempdata);

	public abstract boolean getSubtitleOnOff();

	public abstract void setSubtitleOnOff(boolean isOn);

	public abstract boolean isParentControlOn();

	public abstract void setParentControlOn(boolean isOn);

	public abstract String getAdsContentAppendix();

	public abstract void putLatLng(double lat, double lng);

	public abstract String getLat();

	public abstract String getLng();

	public abstract boolean isAppFirstRun();

	public abstract void clearAppFirstRunStatus();

	public abstract boolean isFirstShowConfigure();

	public abstract void clearFirstShowConfigure();

	public abstract void setProviderAndChannelsStampInResponse(String inResponse);

	public abstract String getProviderAndChannelsStampInResponse();

	// 认证服务器地址
	public abstract void setEPGServerAuthAddress(String serverAuth);

	// 内容服务器地址
	public abstract void setEPGServerAddress(String server);

	public abstract String getEPGServerAuthAddress();

	public abstract String getEPGServerAddress();

	public abstract void setLoginState(boolean isLogin);

	public abstract boolean isLoginState();

	public abstract void saveMediaDuration(String url, String duration);

	public abstract String getMediaDuration(String url);

	public abstract void setCurrentChooseChannelType(int type);

	public abstract int getCurrentChooseChannelType();

	/**
	 * The type of the default value decides which kind of value is read.
	 */
	public abstract Object getValue(String key, Object defValue);

	public abstract void setValue(String key, Object value);

	/**
	 * The base returns null, and SharePreferenceManager does not override it, so an instance from
	 * newInstance returns null here.
	 */
	public SqliteManager getmSqliteManager() {
		return null;
	}
}
