/*
 * Keeps the device's TV channel list and a remote channel service in step. The constructor builds
 * a country-to-TV-standard table from a string array resource and picks the standard for the
 * current country. setLatLng supplies the position that every request carries. The async methods
 * submit MyRunable tasks to a shared thread pool; those tasks use HTTPS GET to fetch the server's
 * channel amount and channel list, and HTTPS POST to send local channels as JSON. Local channels
 * live in a text file in the app's files directory, which is read into one '&'-joined string per
 * channel and written back in the same line layout; depending on which side holds more channels,
 * the code either rewrites that file from the server list and has the view chooser load it, or
 * posts local records to the server.
 */
package com.Evtatro.tvapp.chanSerIInteractive;

import android.app.Activity;
import android.content.Context;

import com.Evtatro.tvapp.R;
import com.Evtatro.tvapp.interfaces.IForViewChooser;
import com.evmero.common.utils.LogUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelManager implements IDataProtocol {
    /**
     * parseChannelNameFromData stores each name under this key, and checkIfHasDiffer reads it back
     * from the same maps; callers receive maps keyed by it as well.
     */
    public static final String MAP_CHANNEL_KEY = "channelName";
    /**
     * Mode codes for configUrl; any other value gives a null URL, which doGet then turns into a
     * null response.
     */
    private static final int CONFIG_MODE_AMOUNT = 0;
    private static final int CONFIG_MODE_CHANNELS_INFO = 1;
    /**
     * Each template takes four %s values in order: lat, lng, current time and secret. configUrl
     * fills the last two with the same millisecond string.
     */
    private static final String URL_REQUEST_AMOUNT_HTTPS = "https://channels-api.example/mdm/tvchannel/channels?lat=%s&lng=%s&current=%s&type=amount&secret=%s";
    private static final String URL_REQUEST_CHANNEL_INFO_HTTPS = "https://channels-api.example/mdm/tvchannel/channels?lat=%s&lng=%s&current=%s&type=channels&secret=%s";
    private static final String URL_REQUEST_POST_LOCAL_DATA_HTTPS = "https://channels-api.example/mdm/tvchannel/channels";
    private static final String URL_REQUEST_AMOUNT = "http://channels-test.example/tvchannel/channels?lat=%s&lng=%s&current=%s&type=amount&secret=%s";
    private static final String URL_REQUEST_CHANNEL_INFO = "http://channels-test.example/tvchannel/channels?lat=%s&lng=%s&current=%s&type=channels&secret=%s";
    private static final String URL_REQUEST_POST_LOCAL_DATA = "http://channels-test.example/tvchannel/channels";

    /**
     * These handle_way values go into the post body. delAdd goes with the whole local list when
     * the device has more channels than the server, and onlyAdd goes with only the records whose
     * names the server lacks.
     */
    private static final String HANDLE_WAY_ADD = "onlyAdd";
    private static final String HANDLE_WAY_DELETE_ADD = "delAdd";
    /**
     * These extras are handed to MyRunable as its params string.
     */
    private static final String AUTO_HANDLE_FOR_LOCAL_SCAN = "autoHandleForLocalScan";
    private static final String AUTO_HANDLE_FOR_NET_SCAN = "autoHandleForNetScan";

    /**
     * The file sits in the app's internal files directory, and getChannelFile joins the two, so
     * reading, rewriting and loading all use one path.
     */
    private static final String CHANNEL_FILE_NAME = "Genia_dvb_channel_list";
    /**
     * realGetChannelsAmount returns this sentinel for any failed or disabled lookup. It is
     * compared by value, so a server that reports exactly this count looks the same as a failure.
     */
    private static final int AMOUNT_UNKNOWN = 10000000;
    /**
     * A single static cached pool is shared by every instance. Each submit may get its own thread,
     * so tasks from separate calls can run at the same time.
     */
    private static final ExecutorService mExecutorService = Executors.newCachedThreadPool();
    public static final String NO_COUNTRY_NAME = "N/A";

    /**
     * Volatile static flags; every constructor call sets both back to false.
     */
    public static volatile boolean isNetworkScanStart = false;
    public static volatile boolean isUsingNetworkScan = false;

    /**
     * When false, every method returns at once (with null, false or AMOUNT_UNKNOWN), and the
     * constructor leaves all fields unset.
     */
    public static boolean OPEN_CHANNEL_FUNCTION = true;

    private Context context;
    private IForViewChooser mIForViewChooser;


    private String deviceID;
    /**
     * An empty string means no position yet, and realGetChannelInfo and autoHandleLocalChannelData
     * stop when either value is empty. The fields are volatile because setLatLng writes them on
     * the caller's thread while pooled tasks read them.
     */
    private volatile String lat = "";
    private volatile String lng = "";
    /**
     * Maps country name to TV standard; the constructor fills it once from a string array
     * resource.
     */
    private Map<String, String> countriesAndTVStandard = new HashMap<>();
    /**
     * chooseCountry sets this, and every post body carries it as tv_standard; it stays "N/A" for a
     * country with no entry.
     */
    private volatile String CURRENT_TV_STANDARD = "N/A";

    /**
     * Resets both static scan flags, so creating a new instance clears whatever an earlier one
     * left in them.
     */
    public ChannelManager(Context context, IForViewChooser iForViewChooser) {
        if (!OPEN_CHANNEL_FUNCTION) {
            return;
        }
        LogUtils.d(LogUtils.TAG, "ChannelManager--ChannelManager ");
        mIForViewChooser = iForViewChooser;
        isNetworkScanStart = false;
        isUsingNetworkScan = false;
        this.context = context;

        String[] countriesAndStandard = context.getResources().getStringArray(R.array.tv_standard);
        handleTVStandard(countriesAndStandard);

        // The standards table must be filled before this lookup; otherwise every country would
        // miss and fall back to "N/A".
        String currentCountry = (String) iForViewChooser.getCurrentCountryData().get("country_name");
        chooseCountry(currentCountry);
    }

    /**
     * Each entry has the form "country:standard" and is split on ':'. Part 0 becomes the key and
     * part 1 the value, so "CountryA:DVB-T" maps CountryA to DVB-T. Anything after a second colon
     * is dropped, and a later entry for the same country replaces the earlier one.
     */
    private void handleTVStandard(String[] countriesAndStandard) {
        if (!OPEN_CHANNEL_FUNCTION) {
            return;
        }
        if (countriesAndStandard == null) {
            return;
        }
        for (int i = 0; i < countriesAndStandard.length; i++) {
            String info = countriesAndStandard[i];
            String[] strings = info.split(":");
            String countryName = strings[0];
            String tvStandard = strings[1];
            LogUtils.d(LogUtils.TAG, "ChannelManager--handleTVStandard countryName=" + countryName + " tvStandard=" + tvStandard);
            countriesAndTVStandard.put(countryName, tvStandard);
        }
    }

    /**
     * Returns this so calls can be chained. It must be called with non-empty values before the
     * async requests, which otherwise stop early.
     */
    public ChannelManager setLatLng(String lat, String lng) {
        if (!OPEN_CHANNEL_FUNCTION) {
            return this;
        }
        LogUtils.d(LogUtils.TAG, "ChannelManager--setLatLng lat=" + lat + " lng=" + lng);
        this.lat = lat;
        this.lng = lng;

        return this;
    }

    public ChannelManager setDeviceID(Activity context) {
        return this;
    }

    /**
     * Builds the post body: lat, lng, device_id, current, secret (the same millisecond string as
     * current), handle_way, tv_standard, and a channels array of {channel, channel_name}. A null
     * array gives null, but an empty array still gives a body with an empty channels list.
     * org.json's put removes the key when the value is null, so a record without a parsable name
     * is sent without channel_name.
     */
    private String convertToJson(String[] channels, String handleWay) {
        if (!OPEN_CHANNEL_FUNCTION) {
            return null;
        }
        if (channels == null) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("lat", lat);
            jsonObject.put("lng", lng);
            jsonObject.put("device_id", deviceID);
            String currentMillis = System.currentTimeMillis() + "";
            jsonObject.put("current", currentMillis);
            jsonObject.put("secret", currentMillis);
            jsonObject.put("handle_way", handleWay);
            LogUtils.d(LogUtils.TAG,"ChannelManager--convertToJson CURRENT_TV_STANDAR=" + CURRENT_TV_STANDARD);
            jsonObject.put("tv_standard", CURRENT_TV_STANDARD);
            JSONArray jsonArray = new JSONArray();
            for (String channel : channels) {
                JSONObject object = new JSONObject();
                object.put("channel", channel);
                object.put("channel_name", getChannelName(channel));
                jsonArray.put(object);
            }
            jsonObject.put("channels", jsonArray);
            return jsonObject.toString();
        } catch (JSONException e) {
            LogUtils.e(LogUtils.TAG, "ChannelManager--parse ", e);
        }
        return null;
    }

    /**
     * Builds the same body as the array version, but from a list of record strings, and casts each
     * element to String. An empty list gives null, which doPost rejects without connecting.
     */
    private String convertToJson(List channels, String handleWay) {
        if (!OPEN_CHANNEL_FUNCTION) {
            return null;
        }
        int len = channels.size();
        if (len == 0) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("lat", lat);
            jsonObject.put("lng", lng);
            jsonObject.put("device_id", deviceID);
            String currentMillis = System.currentTimeMillis() + "";
            jsonObject.put("current", currentMillis);
            jsonObject.put("secret", currentMillis);
            jsonObject.put("handle_way", handleWay);
            LogUtils.d(LogUtils.TAG,"ChannelManager--convertToJson CURRENT_TV_STANDAR=" + CURRENT_TV_STANDARD);
            jsonObject.put("tv_standard", CURRENT_TV_STANDARD);
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < len; i++) {
                JSONObject object = new JSONObject();
                String channel = (String) channels.get(i);
                object.put("channel", channel);
                object.put("channel_name", getChannelName(channel));
                jsonArray.put(object);
            }
            jsonObject.put("channels", jsonArray);
            return jsonObject.toString();
        } catch (JSONException e) {
            LogUtils.e(LogUtils.TAG, "ChannelManager--parse ", e);
        }
        return null;
    }

    /**
     * Expects {"channels":[{"channel":"..."},...]} and returns the channel strings in order. A
     * missing "channels" key gives null. A missing "channel" in any element throws JSONException,
     * which also gives null and discards the entries already read.
     */
    private String[] parseJsonFromServer(String s) {
        if (!OPEN_CHANNEL_FUNCTION) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(s);
            if (jsonObject.has("channels")) {
                JSONArray jsonArray = jsonObject.getJSONArray("channels");
                int len = jsonArray.length();
                LogUtils.d(LogUtils.TAG, "ChannelManager--parseJsonFromServer length=" + len);
                String[] tempChannels = new String[len];
                for (int i = 0; i < len; i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    String channel = object.getString("channel");
                    LogUtils.d(LogUtils.TAG, "ChannelManager--parseJsonFromServer channel=" + channel);
                    tempChannels[i] = channel;
                }
                return tempChannels;
            }
        } catch (JSONException e) {
            LogUtils.e(LogUtils.TAG, "ChannelManager--parseJsonFromServer ", e);
        }
        return null;
    }

    public void asyncAutoHandleData(boolean isScanFromLocal) {
        if (!OPEN_CHANNEL_FUNCTION) {
            return;
        }
        LogUtils.d(LogUtils.TAG, "ChannelManager--asyncAutoHandleData ");
        String extra = null;
        if (isScanFromLocal) {
            extra = AUTO_HANDLE_FOR_LOCAL_SCAN;
        } else {
            extra = AUTO_HANDLE_FOR_NET_SCAN;
        }
        mExecutorService.submit(new MyRunable(TYPE.TYPE_CHANNEL_AUTO_HANDLE_FOR_LOCAL, null, extra));
    }

    /**
     * An unknown or null name sets NO_COUNTRY_NAME. The new value shows only in post bodies built
     * after this call.
     */
    public void chooseCountry(String countryName) {
        if (!OPEN_CHANNEL_FUNCTION) {
            return;
        }
        LogUtils.d(LogUtils.TAG, "ChannelManager--chooseCountry countryName=" + countryName);
        if (countriesAndTVStandard.containsKey(countryName)) {
            CURRENT_TV_STANDARD = countriesAndTVStandard.get(countryName);
        } else {
            CURRENT_TV_STANDARD = NO_COUNTRY_NAME;
        }
    }

    public void asyncPost(Callback callback) {
        mExecutorService.submit(new MyRunable(TYPE.TYPE_CHANNEL_DATA_POST, callback, null));
    }

    public void asyncGetChannelsAmount(Callback callback) {
        mExecutorService.submit(new MyRunable(TYPE.TYPE_CHANNEL_DATA_GET_AMOUNT, callback, null));
    }

    /**
     * Returns at once, and the callback later runs on a pool thread rather than the caller's. A
     * caller that touches views from the callback has to move to the Android main thread.
     */
    public void asyncGetChannelInfos(Callback callback) {
        mExecutorService.submit(new MyRunable(TYPE.TYPE_CHANNEL_DATA_GET_INFO, callback, null));
    }

    /**
     * A task for the pool that carries the job type, an optional callback and an extra string.
     */
    private class MyRunable implements Runnable {
        private TYPE type;
        private Callback callback;
        private String params;

        public MyRunable(TYPE type, Callback callback, String params) {
            this.type = type;
            this.params = params;
            this.callback = callback;
        }

        /**
         * Checks the flag again at run time, because it can change between submit and run.
         */
        public void run() {
            if (!OPEN_CHANNEL_FUNCTION) {
                return;
            }
            LogUtils.d(LogUtils.TAG, "MyRunable--run type=" + type);
            switch (type) {
                case TYPE_CHANNEL_DATA_GET_INFO:
                    realGetChannelInfo(callback);
                    break;
                case TYPE_CHANNEL_AUTO_HANDLE_FOR_LOCAL:
                    autoHandleLocalChannelData();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Compares the device's channel count with the server's amount. With 12 local and 10 on the
     * server, subtract is 2, so the whole local file is posted with delAdd. With 10 and 10, a
     * name-by-name check follows. With 8 local, nothing happens here.
     */
    private void autoHandleLocalChannelData() {
        if (!OPEN_CHANNEL_FUNCTION) {
            return;
        }
        LogUtils.d(LogUtils.TAG, "ChannelManager--autoHandleLocalChannelData lat=" + lat + " lng=" + lng);
        if ("".equals(lat) || "".equals(lng)) {
            return;
        }
        int localChannelSize = mIForViewChooser.getChannelSize();
        int serverChannelSize = realGetChannelsAmount();
        // Stops when the amount is unknown, so AMOUNT_UNKNOWN is never used as a count.
        if (serverChannelSize == AMOUNT_UNKNOWN) {
            return;
        }

        int subtract = localChannelSize - serverChannelSize;
        LogUtils.d(LogUtils.TAG, "ChannelManager--autoHandleLocalChannelData localChannelSize=" + localChannelSize + " serverChannelSize=" + serverChannelSize);
        if (subtract > 0) {
            //handle too large
            String[] channels = readChannelFile(context);
            String info = convertToJson(channels, HANDLE_WAY_DELETE_ADD);
            LogUtils.d(LogUtils.TAG, "ChannelManager--autoHandleLocalChannelData s=" + info);
            boolean b = doPost(URL_REQUEST_POST_LOCAL_DATA_HTTPS, info);
            LogUtils.d(LogUtils.TAG, "ChannelManager--autoHandleLocalChannelData success=" + b);
        } else if (subtract == 0) {
            //check if it has channel differ
            checkIfHasDiffer(localChannelSize);
        }
    }

    /**
     * Replaces the local file with the server list only when the server has strictly more
     * channels, for example 8 local against 10 on the server. Equal or fewer leaves the file
     * alone.
     */
    private void autoHandleDataForNetScan(String[] channels) {
        if (!OPEN_CHANNEL_FUNCTION) {
            return;
        }
        LogUtils.d(LogUtils.TAG, "ChannelManager--autoHandleDataForNetScan serverChannels=" + channels);
        if (channels == null) {
            return;
        }
        int localChannelSize = mIForViewChooser.getChannelSize();
        int serverChannelSize = channels.length;
        LogUtils.d(LogUtils.TAG, "ChannelManager--autoHandleDataForNetScan localChannelSize=" + localChannelSize + " serverChannelSize=" + serverChannelSize);
        boolean needUpdate = localChannelSize < serverChannelSize;
        if (needUpdate) {
            // Deletes and rewrites the file, and the view chooser is told to load it from its
            // absolute path only when that write succeeds.
            boolean success = createNewChannelFile(context, channels);
            if (success) {
                File file = getChannelFile(context);
                String absolutePath = file.getAbsolutePath();
                LogUtils.d(LogUtils.TAG, "ChannelManager--autoHandleDataForNetScan absolutePath=" + absolutePath);
                mIForViewChooser.loadChannelFromFile(absolutePath);
            }
        }
    }

    /**
     * Posts with onlyAdd the local records whose channel name matches no server name after
     * trimming. For example, with local names News and Sport and server names News and Movies,
     * Sport finds no match, so only its record is sent.
     */
    private void checkIfHasDiffer(int localChannelSize) {
        if (!OPEN_CHANNEL_FUNCTION) {
            return;
        }
        LogUtils.d(LogUtils.TAG, "ChannelManager--checkIfHasDiffer channelSize=" + localChannelSize);
        // With zero local channels there is nothing to compare, so no network call is made.
        if (localChannelSize == 0) {
            return;
        }
        List<String> differChannel = null;
        try {
            LogUtils.d(LogUtils.TAG, "ChannelManager--checkIfHasDiffer ");
            String s = doGet(configUrl(CONFIG_MODE_CHANNELS_INFO));
            if (s == null) {
                return;
            }
            s = s.trim();
            String[] serverChannels = parseJsonFromServer(s);
            // Records without a name are dropped here, so this list can be shorter than
            // serverChannels.
            List<Map<String, String>> serverChannelNames = parseChannelNameFromData(serverChannels);
            if (serverChannelNames == null || serverChannelNames.size() == 0) {
                return;
            }
            //init differChannel
            String[] localChannels = readChannelFile(context);
            if (localChannels == null) {
                return;
            }
            List<Map<String, String>> localChannelNames = parseChannelNameFromData(localChannels);
            if (localChannelNames == null) {
                return;
            }
            differChannel = new ArrayList<>();
            // Walks the first localChannelSize records from the file, using the count the view
            // chooser reports rather than the array length.
            for (int i = 0; i < localChannelSize; i++) {
                String localName = getChannelName(localChannels[i]);
                if (localName == null) {
                    continue;
                }
                boolean same = false;
                for (int j = 0; j < serverChannelNames.size(); j++) {
                    Map<String, String> serverNameMap = serverChannelNames.get(j);
                    String serverName = serverNameMap.get(MAP_CHANNEL_KEY);
                    // Each local name is checked against every server name, so the cost grows with
                    // the local count times the server count.
                    boolean b = serverName.trim().equals(localName.trim());
                    LogUtils.d(LogUtils.TAG, "ChannelManager--checkIfHasDiffer equals=" + b + " localChannelName=" + localName + " serverChannelName=" + serverName);
                    if (b) {
                        same = true;
                        break;
                    }
                }
                if (!same) {
                    // The whole trimmed record is kept, not just its name, so the post carries
                    // freq and the other fields too.
                    differChannel.add(localChannels[i].trim());
                }
            }
        } catch (Exception e) {
            LogUtils.e(LogUtils.TAG, "ChannelManager--checkIfHasDiffer ", e);
        }
        int differSize = differChannel.size();
        LogUtils.d(LogUtils.TAG, "ChannelManager--checkIfHasDiffer size=" + differSize);
        if (differSize == 0) {
            return;
        }
        String postParams = convertToJson(differChannel, HANDLE_WAY_ADD);
        LogUtils.d(LogUtils.TAG, "ChannelManager--checkIfHasDiffer postParams=" + postParams);
        boolean b = doPost(URL_REQUEST_POST_LOCAL_DATA_HTTPS, postParams);
        LogUtils.d(LogUtils.TAG, "ChannelManager--checkIfHasDiffer b=" + b);
    }

    /**
     * Failure reasons reach the callback as a String with amount 0. On success the callback gets
     * the name list and the server amount, and the two need not match in size. AMOUNT_UNKNOWN is not
     * 0, so an unknown amount still goes on to fetch the channel list.
     */
    private void realGetChannelInfo(Callback callback) {
        if (!OPEN_CHANNEL_FUNCTION) {
            return;
        }
        LogUtils.d(LogUtils.TAG, "ChannelManager--realGetChannelInfo lat=" + lat + " lng=" + lng);
        if ("".equals(lat) || "".equals(lng)) {
            callbackWithReason(callback, "no lat and lng", 0);
            return;
        }
        String[] tempChannels = null;
        List<Map<String, String>> channelNameList = null;
        int amount = realGetChannelsAmount();
        LogUtils.d(LogUtils.TAG, "ChannelManager--realGetChannelInfo amount=" + amount);
        if (amount == 0) {
            callbackWithReason(callback, "no data in server", 0);
            return;
        } else {
            // This is the second request of the call, coming after the amount request, and it uses
            // the same lat and lng.
            String response = doGet(configUrl(CONFIG_MODE_CHANNELS_INFO));
            if (response == null) {
                callbackWithReason(callback, "can't visit server or connection error", 0);
                return;
            }
            response = response.trim();
            LogUtils.d(LogUtils.TAG, "ChannelManager--realGetChannelInfo s=" + response + "\n+++++++++");
            tempChannels = parseJsonFromServer(response);
            if (tempChannels == null) {
                callbackWithReason(callback, "no channels data", 0);
                return;
            }
            // Records without "ChannelName=" are left out, so the list passed to the callback can
            // be shorter than tempChannels.
            channelNameList = parseChannelNameFromData(tempChannels);
        }
        LogUtils.d(LogUtils.TAG, "ChannelManager--realGetChannelInfo mChannels.length=" + (tempChannels != null ? tempChannels.length + "" : "null"));
        // Runs before the callback, so a larger server list has already been written to file and
        // handed to the view chooser by the time onResult fires.
        autoHandleDataForNetScan(tempChannels);
        LogUtils.d(LogUtils.TAG, "ChannelManager--realGetChannelInfo callback=" + callback);
        if (callback != null) {
            callback.onResult(channelNameList, amount);
        }
    }

    /**
     * Sends the reason string where the name list would go; every caller in this class passes 0 as
     * the amount.
     */
    private void callbackWithReason(Callback callback, String reason, int amount) {
        if (!OPEN_CHANNEL_FUNCTION) {
            return;
        }
        if (callback != null) {
            callback.onResult(reason, amount);
        }
    }

    /**
     * Turns each record into a single-entry map keyed by MAP_CHANNEL_KEY and skips records with no
     * name. Null input gives null, and an empty array gives an empty list.
     */
    private List<Map<String, String>> parseChannelNameFromData(String[] channels) {
        if (!OPEN_CHANNEL_FUNCTION) {
            return null;
        }
        if (channels == null) {
            return null;
        }
        List<Map<String, String>> list = new ArrayList<>();
        for (String s : channels) {
            String channelName = getChannelName(s);
            if (channelName != null) {
                Map<String, String> map = new HashMap<>();
                map.put(MAP_CHANNEL_KEY, channelName);
                list.add(map);
            }
        }
        return list;
    }

    /**
     * Returns the text between "ChannelName=" and the first ';' in the record. Example:
     * "freq=474&ChannelName=News;" gives markerIndex=9 and semicolonIndex=25, so the name is
     * "News". If the first ';' comes before the marker, the result is null even when a later ';'
     * follows it.
     */
    private String getChannelName(String channel) {
        if (!OPEN_CHANNEL_FUNCTION) {
            return null;
        }
        int markerIndex = channel.indexOf("ChannelName=");
        if (markerIndex == -1) {
            return null;
        }
        int semicolonIndex = channel.indexOf(";");
        if (semicolonIndex == -1) {
            return null;
        }
        LogUtils.d(LogUtils.TAG, "ChannelManager--getChannelName i=" + markerIndex + " i1=" + semicolonIndex);
        if (markerIndex > semicolonIndex) {
            return null;
        }
        String channelName = channel.substring(markerIndex + "ChannelName=".length(), semicolonIndex);
        LogUtils.d(LogUtils.TAG, "ChannelManager--getChannelName channelName=" + channelName);
        return channelName;
    }

    private void realGetChannelsAmount(Callback callback) {
        if (!OPEN_CHANNEL_FUNCTION) {
            return;
        }
        String response = doGet(configUrl(CONFIG_MODE_AMOUNT));
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                boolean contain = jsonObject.has("amount");
                if (contain) {
                    String amount = jsonObject.getString("amount");
                    int amountNum = Integer.parseInt(amount);
                }
            } catch (JSONException e) {
                LogUtils.e(LogUtils.TAG, "ChannelManager--realGetChannelsAmount ", e);
            }
        }
    }

    /**
     * Expects {"amount": ...}. org.json's getString also accepts a numeric value and turns it into
     * text before parseInt. Returns AMOUNT_UNKNOWN when the function is disabled, there is no
     * response, the key is missing or the JSON is malformed.
     */
    private int realGetChannelsAmount() {
        if (!OPEN_CHANNEL_FUNCTION) {
            return AMOUNT_UNKNOWN;
        }
        String response = doGet(configUrl(CONFIG_MODE_AMOUNT));
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                boolean contain = jsonObject.has("amount");
                if (contain) {
                    String amount = jsonObject.getString("amount");
                    return Integer.parseInt(amount);
                }
            } catch (JSONException e) {
                LogUtils.e(LogUtils.TAG, "ChannelManager--realGetChannelsAmount ", e);
            }
        }
        return AMOUNT_UNKNOWN;
    }

    /**
     * Fills the chosen template. With lat "31.2", lng "121.5" and time string T, the amount mode
     * gives "...?lat=31.2&lng=121.5&current=T&type=amount&secret=T". Both time slots come from a
     * single currentTimeMillis call, so they always match.
     */
    private String configUrl(int mode) {
        if (!OPEN_CHANNEL_FUNCTION) {
            return null;
        }
        String currentMillis = System.currentTimeMillis() + "";
        String tempUrl = null;
        switch (mode) {
            case CONFIG_MODE_AMOUNT:
                tempUrl = URL_REQUEST_AMOUNT_HTTPS;
                break;
            case CONFIG_MODE_CHANNELS_INFO:
                tempUrl = URL_REQUEST_CHANNEL_INFO_HTTPS;
                break;
            default:
                break;
        }
        String realRequest = null;
        if (tempUrl != null) {
            realRequest = String.format(tempUrl, lat, lng, currentMillis, currentMillis);
        }
        LogUtils.d(LogUtils.TAG, "ChannelManager--configUrl realRequest=" + realRequest);
        return realRequest;
    }

    /**
     * Returns the trimmed body only for status 200. Any other status, a null or empty URL, or any
     * exception gives null. The cast to HttpsURLConnection fits because configUrl only builds
     * https URLs.
     */
    private String doGet(String url) {
        if (!OPEN_CHANNEL_FUNCTION) {
            return null;
        }
        if (url == null || "".equals(url)) {
            return null;
        }

        HttpsURLConnection http = null;
        InputStream is = null;
        try {
            URL urlConn = new URL(url);
            http = (HttpsURLConnection) urlConn.openConnection();
            http.setRequestProperty("Content-Type", "application/json");
            http.setRequestProperty("Charset", "UTF-8");
            http.setConnectTimeout(60 * 1000);
            http.connect();

            int code = http.getResponseCode();
            LogUtils.d(LogUtils.TAG, "ChannelManager--doGet responseCode=" + code);
            if (code == 200) {
                is = http.getInputStream();
                StringBuffer sb = new StringBuffer();
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                // Reads in 10 KB chunks until the end of the stream, then decodes all the bytes at
                // once with the platform default charset. Because decoding happens at the end, a
                // multibyte character is never split across chunks.
                byte[] buffer = new byte[1024 * 10];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                }
                is.close();
                os.close();
                http.disconnect();
                return new String(os.toByteArray()).trim();
            }
        } catch (Exception e) {
            LogUtils.e(LogUtils.TAG, "ChannelManager--doGet ", e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    LogUtils.e(LogUtils.TAG, "ChannelManager--doGet ", e);
                }
            }
            if (http != null) {
                http.disconnect();
            }
        }
        return null;
    }

    /**
     * Returns true only for status 200. Null or blank params, or a null or empty URL, return false
     * before any connection opens, which is how a null body from convertToJson ends up as a quiet
     * false.
     */
    private boolean doPost(String url, String params) {
        if (!OPEN_CHANNEL_FUNCTION) {
            return false;
        }
        if (params == null || "".equals(params.trim())) {
            return false;
        }
        if (url == null || "".equals(url)) {
            return false;
        }
        HttpsURLConnection http = null;
        DataOutputStream dos = null;
        try {
            URL urlConn = new URL(url);
            http = (HttpsURLConnection) urlConn.openConnection();
            http.setConnectTimeout(60 * 1000);
            http.setRequestMethod("POST");
            http.setDoInput(true);
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/json");
            http.setRequestProperty("Connection", "Keep-Alive");
            http.setRequestProperty("Charset", "UTF-8");
            http.connect();

            dos = new DataOutputStream(http.getOutputStream());
            // The body is UTF-8 encoded to match the Charset header. The stream is closed before
            // getResponseCode, so the whole body is sent before the status is read.
            dos.write(params.getBytes("UTF-8"));
            dos.flush();
            dos.close();

            int code = http.getResponseCode();
            LogUtils.d(LogUtils.TAG, "ChannelManager--doPost responseCode=" + code);
            if (code == 200) {
                return true;
            }
            http.disconnect();
        } catch (Exception e) {
            LogUtils.e(LogUtils.TAG, "ChannelManager--doGet ", e);
        } finally {
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException e) {
                    LogUtils.e(LogUtils.TAG, "ChannelManager--doPost ", e);
                }
            }
            if (http != null) {
                http.disconnect();
            }
        }
        return false;
    }

    /**
     * Parses the channel file into one string per channel, joining each channel's lines with '&'.
     * For example, the lines "[CHlist]", "", "freq=474", "ChannelName=News;", "", "freq=482",
     * "ChannelName=Sport;" give "freq=474&ChannelName=News;" and "freq=482&ChannelName=Sport;". A
     * missing file or any read error returns null.
     */
    private String[] readChannelFile(Context context) {
        if (!OPEN_CHANNEL_FUNCTION) {
            return null;
        }
        File file = getChannelFile(context);
        boolean exists = file.exists();
        LogUtils.d(LogUtils.TAG, "ChannelManager--readChannelFile exists=" + exists);
        if (!exists) {
            return null;
        }
        BufferedReader bufferedReader = null;
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream));
            String strLine;
            StringBuilder tempChannel = new StringBuilder();
            List<String> list = new ArrayList<>();
            while ((strLine = bufferedReader.readLine()) != null) {
                // The header and blank lines are skipped. Channels are split only at lines that
                // contain "freq", wherever that text appears in the line.
                if (strLine.contains("[CHlist]") || "".equals(strLine.trim())) {
                    continue;
                } else if (strLine.contains("freq")) {
                    // a "freq" line starts a new channel, so flush the collected one
                    String string = tempChannel.toString();
                    tempChannel.delete(0, tempChannel.length());
                    if (!"".equals(string)) {
                        // Drops the trailing '&' that was appended after the channel's last line.
                        string = string.substring(0, string.length() - 1);
                        LogUtils.d(LogUtils.TAG, "ChannelManager--readChannelFile channelData=" + string);
                        list.add(string);
                    }
                }
                tempChannel.append(strLine).append("&");
            }
            bufferedReader.close();
            String string = tempChannel.toString();
            // The last channel has no "freq" line after it, so it is flushed here once the loop
            // ends.
            string = string.substring(0, string.length() - 1);
            LogUtils.d(LogUtils.TAG, "ChannelManager--readChannelFile channelData=" + string);
            list.add(string);

            int size = list.size();
            String[] channels = new String[size];
            for (int i = 0; i < size; i++) {
                channels[i] = list.get(i);
            }
            return channels;
        } catch (Exception e) {
            LogUtils.e(LogUtils.TAG, "ChannelManager--readChannelFile ", e);
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    LogUtils.e(LogUtils.TAG, "ChannelManager--readChannelFile ", e);
                }
            }
        }
        return null;
    }

    /**
     * Writes the reverse of readChannelFile: a "[CHlist]" header and a blank line, then each
     * record's '&'-separated fields one per line, followed by two blank lines. For example,
     * "freq=474&ChannelName=News;" becomes "freq=474" and "ChannelName=News;" on separate lines.
     * The old file is deleted first, and the method returns false if createNewFile fails or an
     * IOException occurs.
     */
    private boolean createNewChannelFile(Context context, String[] channels) {
        if (!OPEN_CHANNEL_FUNCTION) {
            return false;
        }
        File file = getChannelFile(context);
        boolean exists = file.exists();
        if (exists) {
            file.delete();
        }
        BufferedWriter bufferedWriter = null;
        try {
            boolean newFile = file.createNewFile();
            LogUtils.d(LogUtils.TAG, "ChannelManager--writeNewChannelFile newFile" + newFile);
            if (newFile) {
                boolean first = true;
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                bufferedWriter = new BufferedWriter(new OutputStreamWriter(fileOutputStream));
                for (String s : channels) {
                    LogUtils.d(LogUtils.TAG, "ChannelManager--createNewChannelFile data=" + s);
                    String[] params = s.split("&");
                    // The header is written only once, before the first record. An empty array
                    // therefore leaves an empty file and still returns true.
                    if (first) {
                        LogUtils.d(LogUtils.TAG, "ChannelManager--createNewChannelFile first");
                        first = false;
                        bufferedWriter.write("[CHlist]");
                        bufferedWriter.newLine();
                        bufferedWriter.newLine();
                        bufferedWriter.flush();
                    }
                    for (int i = 0; i < params.length; i++) {
                        String param = params[i];
                        bufferedWriter.write(param);
                        bufferedWriter.newLine();
                    }
                    bufferedWriter.flush();
                    bufferedWriter.newLine();
                    bufferedWriter.newLine();
                }
                bufferedWriter.close();
                return true;
            }
        } catch (IOException e) {
            LogUtils.e(LogUtils.TAG, "ChannelManager--writeNewChannelFile ", e);
        } finally {
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (IOException e) {
                    LogUtils.e(LogUtils.TAG, "ChannelManager--createNewChannelFile ", e);
                }
            }
        }
        return false;
    }

    private File getChannelFile(Context context) {
        File filesDir = context.getFilesDir();
        return new File(filesDir, CHANNEL_FILE_NAME);
    }

    /**
     * The kinds of work a MyRunable can carry; run() switches on this value.
     */
    private enum TYPE {
        TYPE_CHANNEL_DATA_POST,
        TYPE_CHANNEL_DATA_GET_INFO,
        TYPE_CHANNEL_DATA_GET_AMOUNT,
        TYPE_CHANNEL_AUTO_HANDLE_FOR_LOCAL
    }

    public interface Callback {
        //object is the list of channel names or an error string, integer for amount of channels
        void onResult(Object o, int i);
    }
}
