/*
 * Implements DataManager on one private SharedPreferences file named "config". Every typed
 * accessor goes through getValue/setValue. The runtime type of the default value, or of the value
 * being written, selects which SharedPreferences getter or Editor put is used. Each key must
 * therefore be read with the same type it was written with. Writes are committed synchronously one
 * key at a time. Subtitle languages are the exception: they are held in a field of this instance
 * and are never written to the file.
 */
package com.Evtatro.tvapp.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.evmero.common.utils.GTDevice;
import com.evmero.common.utils.LogUtils;

import java.util.List;
import java.util.Map;

final class SharePreferenceManager extends DataManager {

	private Context mContext;
	/**
	 * Obtained once in the constructor and used by every read and write.
	 */
	private SharedPreferences mSharedPreferences;

	/**
	 * All keys live in this one file; renaming it starts from empty settings.
	 */
	private static final String SHARE_NAME = "config";
	private static final String SHARE_KEY_COUNTRY_INDEX = "key_country_index";
	private static final String SHARE_KEY_SCAN_SERVICE_INDEX = "key_scan_service_index";
	private static final String SHARE_KEY_DELETE_SCAN_RESULT = "if_delete_scan_result";
	private static final String SHARE_KEY_PARENT_CONTROL_ON = "key_parent_control_on_off";
	private static final String SHARE_KEY_SUBTITLE_ON_OFF = "key_subtitle_on_off";
	private static final String SHARE_KEY_PC_SECRET = "key_parent_control_secret_result";
	private static final String SHARE_KEY_DECODEC = "key_decode";
	private static final String SHARE_KEY_THEME = "key_theme";
	private static final String SHARE_UPDATE_FILE_NAME_KEY = "update_file";
	private static final String SHARE_UPDATE_FORCE_KEY = "update_force";
	private static final String KEY_ADS_APPENDIX_NAME = "ads_content_appendix";
	private static final String SHARE_LAT_KEY = "lat";
	private static final String SHARE_LNG_KEY = "lng";
	private static final String SHARE_ONLINE_EPG_FIRST_RUN = "share_online_epg_first_run";
	private static final String SHARE_ONLINE_EPG_FIRST_SCAN_CONIFGURE = "share_online_epg_first_scan_conifgure";
	private static final String SHARE_ONLINE_EPG_PROVIDER = "share_online_epg_provider";
	private static final String SHARE_ONLINE_EPG_EMAIL = "share_online_epg_email";
	private static final String SHARE_ONLINE_EPG_POSTAL_CODE = "share_online_epg_postal_code";
	private static final String SHARE_ONLINE_EPG_PROVIDER_ID = "share_online_epg_provider_id";
	private static final String SHARE_ONLINE_EPG_STAMP = "share_online_epg_stamp";
	private static final String SHARE_ONLINE_EPG_TOKEN2 = "share_online_epg_token2";
	private static final String SHARE_ONLINE_EPG_VALID_DATE = "share_online_epg_valid_date";
	private static final String SHARE_ONLINE_EPG_AUTH = "share_online_epg_auth";
	private static final String SHARE_ONLINE_EPG_INTERRUPT_STATE = "share_online_epg_interrupt_state";
	private static final String SHARE_ONLINE_EPG_DETAIL_STAMP = "share_online_epg_detail_stamp";
	private static final String SHARE_ONLINE_EPG_SWITCH_STATES = "share_online_epg_switch_states";
	private static final String SHARE_SETPROVIDERANDCHANNELSSTAMPINRESPONSE = "setProviderAndChannelsStampInResponse";
	private static final String SHARE_SETEPGSERVERADDRESS = "setEPGServerAddress";
	private static final String SHARE_SETEPGSERVERAUTHADDRESS = "setEPGServerAuthAddress";
	private static final String SHARE_LOGIN_STATE = "setLoginState";
	private static final String SHARE_CHANNEL_TYPE = "share_channel_type";

	/**
	 * Null until setSubtitleLangs is called, and lost when this instance is discarded.
	 */
	private Map<String, List<String>> mTempdata;

	public SharePreferenceManager(Context context) {
		super(context);
		mContext = context;
		mSharedPreferences = mContext.getSharedPreferences(SHARE_NAME,
				Context.MODE_PRIVATE);
	}

	@Override
	public boolean getHWDecode() {
		// When the key was never written, the device check supplies the default; the Boolean
		// default routes to getBoolean.
		return (Boolean) getValue(SHARE_KEY_DECODEC,
				GTDevice.needOpenHardwareDecode());
	}

	@Override
	public void setHWDecode(boolean decode) {
		setValue(SHARE_KEY_DECODEC, decode);
	}

	@Override
	public void setCountryIndex(int countryIndex) {
		setValue(SHARE_KEY_COUNTRY_INDEX, countryIndex);
	}

	@Override
	public void setChannelShappness(String channelName, boolean isHD) {
		// The channel name itself is the key, so it shares the key space with the constants above.
		// A channel named "key_theme" would map to the same entry as the int theme, and reading it
		// as boolean would throw ClassCastException.
		setValue(channelName, isHD);
	}

	@Override
	public boolean getChannelShappness(String channelName) {
		return (Boolean) getValue(channelName, false);
	}

	@Override
	public int getTheme() {
		// The int literal autoboxes to Integer, which selects getInt; the result is cast back and
		// unboxed.
		return (Integer) getValue(SHARE_KEY_THEME, 0);
	}

	@Override
	public void setTheme(int theme) {
		setValue(SHARE_KEY_THEME, theme);
	}

	@Override
	public int getCountryIndex() {
		return (Integer) getValue(SHARE_KEY_COUNTRY_INDEX, 0);
	}

	@Override
	public void setDeleteScanResult(boolean isDeleted) {
		setValue(SHARE_KEY_DELETE_SCAN_RESULT, isDeleted);
	}

	@Override
	public void setScanService(int position) {
		setValue(SHARE_KEY_SCAN_SERVICE_INDEX, position);
	}

	@Override
	public int getScanService() {
		return (Integer) getValue(SHARE_KEY_SCAN_SERVICE_INDEX, 0);
	}

	@Override
	public boolean getDeleteScanResult() {
		return (Boolean) getValue(SHARE_KEY_DELETE_SCAN_RESULT, false);
	}

	@Override
	public String getPCSecret() {
		// "-1" is returned when no secret has been stored.
		return (String) getValue(SHARE_KEY_PC_SECRET, "-1");
	}

	@Override
	public void setPCSecret(String secret) {
		setValue(SHARE_KEY_PC_SECRET, secret);
	}

	@Override
	public Map<String, List<String>> getSubtitleLangs() {
		return mTempdata;
	}

	@Override
	public void setSubtitleLangs(Map<String, List<String>> tempdata) {
		this.mTempdata = tempdata;
	}

	@Override
	public boolean getSubtitleOnOff() {
		return (Boolean) getValue(SHARE_KEY_SUBTITLE_ON_OFF, false);
	}

	@Override
	public void setSubtitleOnOff(boolean isOn) {
		setValue(SHARE_KEY_SUBTITLE_ON_OFF, isOn);
	}

	@Override
	public boolean isParentControlOn() {
		return (Boolean) getValue(SHARE_KEY_PARENT_CONTROL_ON, false);
	}

	@Override
	public void setParentControlOn(boolean isOn) {
		setValue(SHARE_KEY_PARENT_CONTROL_ON, isOn);
	}

	@Override
	public String getAdsContentAppendix() {
		return (String) getValue(KEY_ADS_APPENDIX_NAME, "jpg");
	}

	@Override
	public void putLatLng(double lat, double lng) {
		// Stored as decimal strings through concatenation; for example, lat 31.5 is stored as
		// "31.5". Both getters return "" before the first put, so callers must handle that before
		// parsing.
		setValue(SHARE_LAT_KEY, "" + lat);
		setValue(SHARE_LNG_KEY, "" + lng);
	}

	@Override
	public String getLat() {
		return (String) getValue(SHARE_LAT_KEY, "");
	}

	@Override
	public String getLng() {
		return (String) getValue(SHARE_LNG_KEY, "");
	}

	@Override
	public boolean isAppFirstRun() {
		// Defaults to true, so the app counts as on its first run until clearAppFirstRunStatus
		// writes false.
		return (Boolean) getValue(SHARE_ONLINE_EPG_FIRST_RUN, true);
	}

	@Override
	public void clearAppFirstRunStatus() {
		setValue(SHARE_ONLINE_EPG_FIRST_RUN, false);
	}

	@Override
	public boolean isFirstShowConfigure() {
		return (Boolean) getValue(SHARE_ONLINE_EPG_FIRST_SCAN_CONIFGURE, true);
	}

	@Override
	public void clearFirstShowConfigure() {
		setValue(SHARE_ONLINE_EPG_FIRST_SCAN_CONIFGURE, false);
	}

	@Override
	public void setProviderAndChannelsStampInResponse(String inResponse) {
		setValue(SHARE_SETPROVIDERANDCHANNELSSTAMPINRESPONSE, inResponse);
	}

	@Override
	public String getProviderAndChannelsStampInResponse() {
		// The fixed default is returned when no stamp has been stored.
		return (String)getValue(SHARE_SETPROVIDERANDCHANNELSSTAMPINRESPONSE,"1000000000");
	}

	@Override
	public void setEPGServerAuthAddress(String serverAuth) {
		setValue(SHARE_SETEPGSERVERAUTHADDRESS, serverAuth);
	}

	@Override
	public void setEPGServerAddress(String server) {
		setValue(SHARE_SETEPGSERVERADDRESS, server);
	}

	@Override
	public String getEPGServerAuthAddress() {
		return (String)getValue(SHARE_SETEPGSERVERAUTHADDRESS,"");
	}

	@Override
	public String getEPGServerAddress() {
		return (String)getValue(SHARE_SETEPGSERVERADDRESS,"");
	}

	@Override
	public void setLoginState(boolean isLogin) {
		setValue(SHARE_LOGIN_STATE, isLogin);
	}

	@Override
	public boolean isLoginState() {
		return (Boolean)getValue(SHARE_LOGIN_STATE,false);
	}

	@Override
	public void saveMediaDuration(String mediaName, String duration) {
		LogUtils.d(LogUtils.TAG,
				"SharePreferenceManager--saveMediaDuration duration="
						+ duration + " mediaName=" + mediaName);
		// The trimmed name is the key, and getMediaDuration trims as well, so " a.mp4 " and
		// "a.mp4" share one entry; mediaName must be non-null because trim() is called on it.
		setValue(mediaName.trim(), duration);
	}

	@Override
	public String getMediaDuration(String mediaName) {
		// "0" is returned for a media name with no saved duration.
		String value = (String) getValue(mediaName.trim(), "0");
		LogUtils.d(LogUtils.TAG,
				"SharePreferenceManager--getMediaDuration mediaName="
						+ mediaName + " value=" + value);
		return value;
	}

	@Override
	public void setCurrentChooseChannelType(int type) {
		setValue(SHARE_CHANNEL_TYPE, type);
	}

	@Override
	public int getCurrentChooseChannelType() {
		return (Integer) getValue(SHARE_CHANNEL_TYPE,0);
	}

	@Override
	public Object getValue(String key, Object defValue) {
		// Dispatches on the default's type; for example, getValue("key_theme", 0) receives an
		// Integer and calls getInt. A default of any other type, or null, returns null, and a
		// typed getter that casts and unboxes that null throws NullPointerException.
		if (defValue instanceof Boolean) {
			return mSharedPreferences.getBoolean(key, (Boolean) defValue);
		} else if (defValue instanceof Integer) {
			return mSharedPreferences.getInt(key, (Integer) defValue);
		} else if (defValue instanceof String) {
			// Only string reads are logged.
			LogUtils.d(LogUtils.TAG, "SharePreferenceManager--getValue key="
					+ key);
			return mSharedPreferences.getString(key, (String) defValue);
		} else if (defValue instanceof Float) {
			return mSharedPreferences.getFloat(key, (Float) defValue);
		} else if (defValue instanceof Long) {
			return mSharedPreferences.getLong(key, (Long) defValue);
		}
		return null;
	}

	@Override
	public void setValue(String key, Object value) {
		// Each call opens its own editor, so one write commits exactly one key.
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		// A value of another type (for example a Double) or null adds nothing, but commit still
		// runs.
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof String) {
			editor.putString(key, (String) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		}
		// commit writes to disk before returning, so the caller's thread waits for each setting.
		editor.commit();
	}
}
