/*
 * Keeps a device's TV channel list in step with a remote channel service over HTTPS, keyed by the
 * device's latitude and longitude. Background work runs as ChannelTask jobs on a shared cached
 * thread pool. The info task fetches server records, rewrites the local channel file when the
 * server has more channels, and makes PlayerController reload it. The auto-handle task compares
 * local and server counts, then posts either the whole local file or only the local channels the
 * server lacks. setLatLng must supply both coordinates first, and the static enabled flag makes
 * most methods return early with a default.
 */
package unnamed;

import android.content.Context;

import com.Evtatro.tvapp.R;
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

public class ChannelManager {
    /**
     * Request kinds understood by configUrl; any other value yields a null URL.
     */
    private static final int REQUEST_CHANNELS_AMOUNT = 0;
    private static final int REQUEST_CHANNELS_INFO = 1;

    public String deviceId;
    /**
     * An empty string means the coordinate is unknown, and both background tasks skip network work
     * until setLatLng fills it.
     */
    public volatile String latitude = "";
    public volatile String longitude = "";
    public PlayerController repository = null;
    public Context context = null;
    /**
     * Country name to TV standard string, filled in the constructor by handleTvStandard from the
     * resource array.
     */
    public Map countryStandards = new HashMap();
    /**
     * Sent as tv_standard in every posted JSON body; stays "N/A" when the current country has no
     * entry in countryStandards.
     */
    public volatile String tvStandard = "N/A";
    /**
     * Static, so every ChannelManager instance submits its tasks to the same pool.
     */
    public static final ExecutorService executor = Executors.newCachedThreadPool();

    public static volatile boolean running = false;
    public static volatile boolean pending = false;

    /**
     * Global switch: when false, most methods return at once with null, false, the amount sentinel
     * or no action.
     */
    public static boolean enabled = true;

    /**
     * Set by MainActivity from the answer to its location permission request.
     */
    public static volatile boolean locationPermissionGranted = false;

    /**
     * On failure, result is a message string and amount is 0; on success, result is the list of
     * channel-name maps and amount is the server's count.
     */
    public interface ChannelCallback {
        void onResult(Object result, int amount);
    }

    public enum ChannelTaskType {
        TYPE_CHANNEL_DATA_POST, TYPE_CHANNEL_DATA_GET_INFO, TYPE_CHANNEL_DATA_GET_AMOUNT, TYPE_CHANNEL_AUTO_HANDLE_FOR_LOCAL
    }

    /**
     * Inner (non-static) class so run can call the enclosing manager's methods; tag is only a
     * label and is not read by run.
     */
    public class ChannelTask implements Runnable {
        public ChannelTaskType type = null;
        public String tag = null;

        // the callback argument is not kept; tasks run without a callback
        public ChannelTask(ChannelTaskType type, ChannelCallback callback, String tag) {
            this.type = type;
            this.tag = tag;
        }

        @Override
        public void run() {
            if (!enabled)
                return;
            LogUtils.d(LogUtils.TAG, "MyRunable--run type=" + this.type);
            // The switch acts on two task types; any other type leaves run with no work.
            switch (type) {
                case TYPE_CHANNEL_DATA_GET_INFO:
                    // A null callback means results reach the player only through
                    // autoHandleDataForNetScan's file rewrite and reload.
                    realGetChannelInfo(null);
                    break;
                case TYPE_CHANNEL_AUTO_HANDLE_FOR_LOCAL:
                    autoHandleLocalData();
                    break;
            }
        }

    }

    /**
     * Builds countryStandards before calling chooseCountry, because chooseCountry looks the
     * country up in that map; reversing the two calls would always give "N/A".
     */
    public ChannelManager(Context context, PlayerController player) {
        if (!enabled)
            return;
        LogUtils.d(LogUtils.TAG, "ChannelManager--ChannelManager ");
        this.repository = player;
        this.running = false;
        this.pending = false;
        this.context = context;
        // Each resource entry is expected as "Country:Standard".
        handleTvStandard(context.getResources().getStringArray(R.array.tv_standard));
        chooseCountry((String) this.repository.getCountryInfo().get("country_name"));
    }

    /**
     * isLocalScan only changes the task's tag; both branches submit the same auto-handle task.
     */
    public void asyncAutoHandleData(boolean isLocalScan) {
        if (!enabled)
            return;
        LogUtils.d(LogUtils.TAG, "ChannelManager--asyncAutoHandleData ");
        String tag = "autoHandleForNetScan";
        if (isLocalScan) {
            tag = "autoHandleForLocalScan";
        }
        executor.submit(new ChannelTask(ChannelTaskType.TYPE_CHANNEL_AUTO_HANDLE_FOR_LOCAL, null, tag));
    }

    /**
     * Replaces the local channel file only when the server has strictly more channels: 12 local
     * against 15 server rewrites and reloads, while 15 against 15 leaves everything alone. A null
     * array is ignored.
     */
    public final void autoHandleDataForNetScan(String[] serverChannels) {
        if (!enabled)
            return;
        LogUtils.d(LogUtils.TAG, "ChannelManager--autoHandleDataForNetScan serverChannels=" + serverChannels);
        if (serverChannels == null) {
            return;
        }
        int localChannelSize = this.repository.getChannelSize();
        int serverChannelSize = serverChannels.length;
        LogUtils.d(LogUtils.TAG, "ChannelManager--autoHandleDataForNetScan localChannelSize=" + localChannelSize + " serverChannelSize=" + serverChannelSize);
        if (localChannelSize < serverChannelSize) {
            boolean written = writeNewChannelFile(this.context, serverChannels);
                if (written) {
                    File file = getChannelFile(this.context);
                    String absolutePath = file.getAbsolutePath();
                    LogUtils.d(LogUtils.TAG, "ChannelManager--autoHandleDataForNetScan absolutePath=" + absolutePath);
                    // Reloading from the file's absolute path is what makes the player use the
                    // list just written.
                    this.repository.loadChannelFromFile(absolutePath);
                }
        }
    }

    public final void autoHandleLocalData() {
        if (!enabled)
            return;
        // Requires both coordinates to be non-empty, since the server requests are keyed by them.
        LogUtils.d(LogUtils.TAG, "ChannelManager--autoHandleLocalChannelData lat=" + latitude + " lng=" + longitude);
        if (!"".equals(latitude) && !"".equals(longitude)) {
            int localChannelSize = this.repository.getChannelSize();
            int serverChannelSize = getChannelsAmount();
            // getChannelsAmount returns 10000000 when disabled, when the request fails, or when
            // the reply lacks a usable amount; that value ends the task here.
            if (serverChannelSize == 10000000) {
                return;
            }
            // Positive means the device has more channels than the server, so the whole local file
            // is posted as "delAdd". Zero leads to a name-by-name check. Negative does nothing
            // here.
            int dis = localChannelSize - serverChannelSize;
            LogUtils.d(LogUtils.TAG, "ChannelManager--autoHandleLocalChannelData localChannelSize=" + localChannelSize + " serverChannelSize=" + serverChannelSize);
            if (dis > 0) {
                String[] channelsForLocal = readChannelFile(this.context);
                // When the channel file is missing, readChannelFile gives null, buildJsonFromArray
                // gives null and doPost returns false without connecting.
                String post = buildJsonFromArray(channelsForLocal, "delAdd");
                LogUtils.d(LogUtils.TAG, "ChannelManager--autoHandleLocalChannelData s=" + post);
                boolean success = doPost("https://channels.example/mdm/tvchannel/channels", post);
                LogUtils.d(LogUtils.TAG, "ChannelManager--autoHandleLocalChannelData success=" + success);
            } else if (dis == 0) {
                checkIfHasDiffer(localChannelSize);
            }
        }
    }

    /**
     * A null callback is silently skipped, so callers can pass null freely.
     */
    public final void notifyCallback(ChannelCallback callback, String object, int amount) {
        if (!enabled)
            return;
        if (callback != null) {
            callback.onResult(object, amount);
        }
    }

    /**
     * Matches local and server channels by trimmed channel name, read from each raw local record;
     * a local record without a ChannelName is skipped.
     */
    public final void checkIfHasDiffer(int localChannelSize) {
        // Posts, as "onlyAdd", the raw local records whose channel name is not among the server's
        // names; nothing is posted if none are missing or if any fetch or read step returns null.
        if (!enabled)
            return;
        LogUtils.d(LogUtils.TAG, "ChannelManager--checkIfHasDiffer channelSize=" + localChannelSize);
        // With no local channels there is nothing to compare or post.
        if (localChannelSize == 0) {
            return;
        }
        List<String> localChannelList = new ArrayList<String>();
        try {
            LogUtils.d(LogUtils.TAG, "ChannelManager--checkIfHasDiffer ");
            // doGet gives null on a non-200 reply or a connection error, which ends the check
            // without posting.
            String s = doGet(configUrl(REQUEST_CHANNELS_INFO));
            if (s == null) {
                return;
            }
            s = s.trim();
            String[] serverChannelArray = parseJsonFromServer(s);
            List localChannelMaps, serverChannelMaps;
            serverChannelMaps = toChannelMaps(serverChannelArray);
            // An empty server name list also returns, so nothing is posted in that case.
            if (serverChannelMaps == null || serverChannelMaps.size() == 0) {
                return;
            }
            String[] localChannelArray = readChannelFile(this.context);
            if (localChannelArray == null) {
                return;
            }
            localChannelMaps = toChannelMaps(localChannelArray);
            if (localChannelMaps == null) {
                return;
            }
            // collect the local channels whose name is not found on the server
            for (int i = 0; i < localChannelSize; i++) {
                String localChannelName = getChannelName(localChannelArray[i]);
                if (localChannelName == null) {
                    continue;
                }
                boolean found = false;
                for (int j = 0; j < serverChannelMaps.size(); j++) {
                    // The server name comes from toChannelMaps, which drops null names, so it can
                    // be trimmed without a null check.
                    String serverChannelName = (String) ((Map) serverChannelMaps.get(j)).get("channelName");
                    // Both sides are trimmed, so "One " locally matches "One" on the server.
                    boolean sameName = serverChannelName.trim().equals(localChannelName.trim());
                    LogUtils.d(LogUtils.TAG, "ChannelManager--checkIfHasDiffer equals=" + sameName + " localChannelName=" + localChannelName + " serverChannelName=" + serverChannelName);
                    if (sameName) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    // The whole raw record is kept, not just its name, so the post carries the
                    // full channel data.
                    localChannelList.add(localChannelArray[i].trim());
                }
            }
        } catch (Exception e) {
            LogUtils.e(LogUtils.TAG, "ChannelManager--checkIfHasDiffer ", e);
        }

            // Reached after success or after a logged exception, and works with whatever was
            // collected.
            int missingCount = localChannelList.size();
        LogUtils.d(LogUtils.TAG, "ChannelManager--checkIfHasDiffer size=" + missingCount);
        if (missingCount == 0) {
            return;
        }
        // "onlyAdd" differs from the "delAdd" that autoHandleLocalData sends for a full upload.
        String postParams = buildJsonFromList(localChannelList, "onlyAdd");
        LogUtils.d(LogUtils.TAG, "ChannelManager--checkIfHasDiffer postParams=" + postParams);
        boolean success = doPost("https://channels.example/mdm/tvchannel/channels", postParams);

                LogUtils.d(LogUtils.TAG, "ChannelManager--checkIfHasDiffer b=" + success);


    }

    /**
     * Unknown or null country names set "N/A" instead of keeping the previous standard.
     */
    public void chooseCountry(String countryName) {
        if (!enabled)
            return;
        LogUtils.d(LogUtils.TAG, "ChannelManager--chooseCountry countryName=" + countryName);

            if (this.countryStandards.containsKey(countryName)) {
                this.tvStandard = (String) countryStandards.get(countryName);
            } else {
                this.tvStandard = "N/A";
            }


    }

    /**
     * Both URLs carry the same query and differ only in type=channels or type=amount; current and
     * secret both carry the same millisecond timestamp. Coordinates are inserted as-is.
     */
    public final String configUrl(int type) {
                if (!enabled)
            return null;
        String ts = "" + System.currentTimeMillis();
        String realRequest = null;
        switch (type) {
            case REQUEST_CHANNELS_INFO:
                realRequest = String.format("https://channels.example/mdm/tvchannel/channels?lat=%s&lng=%s&current=%s&type=channels&secret=%s", this.latitude, this.longitude, ts, ts);
                break;
            case REQUEST_CHANNELS_AMOUNT:
                realRequest = String.format("https://channels.example/mdm/tvchannel/channels?lat=%s&lng=%s&current=%s&type=amount&secret=%s", this.latitude, this.longitude, ts, ts);
                break;
        }
        LogUtils.d(LogUtils.TAG, "ChannelManager--configUrl realRequest=" + realRequest);
        return realRequest;
    }

    /**
     * Builds the post body
     * {"lat","lng","device_id","current","secret","handle_way","tv_standard","channels":[{"channel":record,"channel_name":name}]}.
     * An empty list returns null, which makes doPost return false.
     */
    public final String buildJsonFromList(List<String> channelList, String handleWay) {
        if (!enabled)
            return null;
        int len = channelList.size();
        if (len == 0) {
            return null;
        }
        JSONObject jo;
        try {
            jo = new JSONObject();
            jo.put("lat", latitude);
            jo.put("lng", longitude);
            jo.put("device_id", deviceId);
            String ts = "" + System.currentTimeMillis();
            jo.put("current", ts);
            jo.put("secret", ts);
            jo.put("handle_way", handleWay);
                LogUtils.d(LogUtils.TAG, "ChannelManager--convertToJson CURRENT_TV_STANDAR=" + tvStandard);
                jo.put("tv_standard", tvStandard);


            JSONObject channel = null;
            JSONArray joa = new JSONArray();
            for (int i = 0; i < len; i++) {
                channel = new JSONObject();
                String s = (String) channelList.get(i);
                channel.put("channel", s);
                // A record without a name gives null here, and org.json's put with a null value
                // drops channel_name from that entry.
                channel.put("channel_name", getChannelName(s));
                joa.put(channel);
            }
            jo.put("channels", joa);
            return jo.toString();

        } catch (JSONException e1) {
            LogUtils.e(LogUtils.TAG, "ChannelManager--parse ", e1);
        }
        return null;
    }

    /**
     * Same body as buildJsonFromList, but only a null array gives null; an empty array yields an
     * object with an empty channels array.
     */
    public final String buildJsonFromArray(String[] channelArray, String handleWay) {
        if (!enabled)
            return null;
        if (channelArray == null) {
            return null;
        }
        JSONObject jo;
        try {
            jo = new JSONObject();
            jo.put("lat", latitude);
            jo.put("lng", longitude);
            jo.put("device_id", deviceId);
            String ts = "" + System.currentTimeMillis();
            jo.put("current", ts);
            jo.put("secret", ts);
            jo.put("handle_way", handleWay);
            LogUtils.d(LogUtils.TAG, "ChannelManager--convertToJson CURRENT_TV_STANDAR=" + tvStandard);
            jo.put("tv_standard", tvStandard);

            JSONObject channel = null;
            JSONArray joa = new JSONArray();
            for (String s : channelArray) {
                channel = new JSONObject();
                channel.put("channel", s);
                channel.put("channel_name", getChannelName(s));
                joa.put(channel);
            }
            jo.put("channels", joa);
            return jo.toString();
        } catch (JSONException e) {
            LogUtils.e(LogUtils.TAG, "ChannelManager--parse ", e);
        }
        return null;
    }

    /**
     * Writes the file that readChannelFile parses: a "[CHlist]" header and a blank line, then each
     * record split on "&" with one field per line, followed by blank lines. For example,
     * "freq=474&ChannelName=One;" becomes the lines "freq=474" and "ChannelName=One;".
     */
    public final boolean writeNewChannelFile(Context context, String[] channels) {
        if (!enabled)
            return false;
        File f = getChannelFile(context);
        if (f.exists()) {
            // Deleting first lets createNewFile return true; if the delete fails, createNewFile
            // returns false and the method reports failure without writing.
            f.delete();
        }

        BufferedWriter out = null;
        try {
            boolean newFile = f.createNewFile();
            LogUtils.d(LogUtils.TAG, "ChannelManager--writeNewChannelFile newFile" + newFile);
            if (!newFile) {
                return false;
            }

            FileOutputStream fos = new FileOutputStream(f);
            out = new BufferedWriter(new OutputStreamWriter(fos));

            String tmp[] = null;
            boolean first = true;
            for (String s : channels) {
                LogUtils.d(LogUtils.TAG, "ChannelManager--createNewChannelFile data=" + s);
                // The header goes out once, before the first record; an empty array leaves a
                // created but empty file and still returns true.
                if (first) {
                        LogUtils.d(LogUtils.TAG, "ChannelManager--createNewChannelFile first");
                        out.write("[CHlist]");
                        out.newLine();
                        out.newLine();
                        out.flush();
                    first = false;
                }
                tmp = s.split("&");
                for (int i = 0; i < tmp.length; i++) {
                    out.write(tmp[i]);
                    out.newLine();
                }
                out.flush();
                out.newLine();
                out.newLine();
            }
            out.close();
            return true;
        } catch (IOException e) {
            LogUtils.e(LogUtils.TAG, "ChannelManager--writeNewChannelFile ", e);
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e1) {
                    LogUtils.e(LogUtils.TAG, "ChannelManager--createNewChannelFile ", e);
                }
            }
            return false;
        }
    }

    /**
     * Returns the trimmed body only on HTTP 200. Any other status or an exception gives null.
     */
    public final String doGet(String realRequest) {
        // Sets a 60-second connect timeout and no read timeout, reads the whole body into memory
        // in 10 KB chunks, and decodes it with the platform default charset.
        if (!enabled)
            return null;
        if (realRequest == null || "".equals(realRequest)) {
            return null;
        }
        HttpsURLConnection httpsconn = null;
        InputStream in = null;
        ByteArrayOutputStream out = null;
        int response = -1;
        String s = null;
        try {
            httpsconn = (HttpsURLConnection) new URL(realRequest).openConnection();
            httpsconn.setRequestProperty("Content-Type", "application/json");
            httpsconn.setRequestProperty("Charset", "UTF-8");
            httpsconn.setConnectTimeout(60000);
            httpsconn.connect();
            response = httpsconn.getResponseCode();
            LogUtils.d(LogUtils.TAG, "ChannelManager--doGet responseCode=" + response);
            // Any other status skips the body and falls through to the null return after finally.
            if (response == HttpsURLConnection.HTTP_OK) {
                in = httpsconn.getInputStream();
                out = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024 * 10];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
                in.close();
                out.close();
                httpsconn.disconnect();
                s = new String(out.toByteArray());
                return s.trim();
            }
        } catch (Exception e) {
            LogUtils.e(LogUtils.TAG, "ChannelManager--doGet ", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    LogUtils.e(LogUtils.TAG, "ChannelManager--doGet ", e);
                }
            }
            if (httpsconn != null) {
                httpsconn.disconnect();
            }
        }
        return null;
    }

    /**
     * @param postParams must be json format string */
    public final boolean doPost(String realRequest, String postParams) {
        // Sends postParams as a UTF-8 body and returns true only on HTTP 200; the response body is
        // never read.
        if (!enabled)
            return false;
        // A null or blank body returns false before any connection is opened, which covers null
        // results from the JSON builders.
        if (postParams == null || "".equals(postParams.trim())) {
            return false;
        }
        if (realRequest == null || "".equals(realRequest)) {
            return false;
        }
        HttpsURLConnection httpsconn = null;
        DataOutputStream out = null;
        int response = -1;

        try {
            httpsconn = (HttpsURLConnection) new URL(realRequest).openConnection();
            httpsconn.setConnectTimeout(60000);
            httpsconn.setRequestMethod("POST");
            httpsconn.setDoInput(true);
            httpsconn.setDoOutput(true);
            httpsconn.setRequestProperty("Content-Type", "application/json");
            httpsconn.setRequestProperty("Connection", "Keep-Alive");
            httpsconn.setRequestProperty("Charset", "UTF-8");
            httpsconn.connect();

            // The body is written and the stream closed before getResponseCode, which is what
            // sends the request.
            out = new DataOutputStream(httpsconn.getOutputStream());
            out.write(postParams.getBytes("UTF-8"));
            out.flush();
            out.close();
            response = httpsconn.getResponseCode();
            LogUtils.d(LogUtils.TAG, "ChannelManager--doPost responseCode=" + response);

            if (response == HttpsURLConnection.HTTP_OK) {
                out.close();
                httpsconn.disconnect();
                return true;
            }
        } catch (Exception e) {
                LogUtils.e(LogUtils.TAG, "ChannelManager--doGet ", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    LogUtils.e(LogUtils.TAG, "ChannelManager--doPost ", e);
                }
            }
            if (httpsconn != null) {
                httpsconn.disconnect();
            }
        }
        return false;
    }

    public final File getChannelFile(Context context) {
        // Both the writer and the reader use this fixed file in the app's private files directory,
        // so they always agree on the location.
        File path = context.getFilesDir();
        return new File(path, "Genia_dvb_channel_list");
    }

    public final String getChannelName(String channelStr) {
        // The name is the text between "ChannelName=" and the first ";" in the whole record. No
        // marker, no ";", or a ";" before the marker (as in "a;ChannelName=One;") gives null.
        // channelStr must not be null.
        if (!enabled)
            return null;
        int nameStart = channelStr.indexOf("ChannelName=");
        if (nameStart == -1) return null;
        int nameEnd = channelStr.indexOf(";");
        if (nameEnd == -1) {
            return null;
        }
        LogUtils.d(LogUtils.TAG, "ChannelManager--getChannelName i=" + nameStart + " i1=" + nameEnd);
        if (nameStart > nameEnd) {
            return null;
        }
        // 12 is the length of "ChannelName=". For "freq=474&ChannelName=One;": nameStart = 9 + 12 =
        // 21 and nameEnd = 24, giving "One".
        nameStart = nameStart + 12;
        String channelName = channelStr.substring(nameStart, nameEnd);
        LogUtils.d(LogUtils.TAG, "ChannelManager--getChannelName channelName=" + channelName);
        return channelName;
    }

    public final void handleTvStandard(String[] countries) {
        // Each entry must contain ":"; the part before it becomes the key, the part after it the
        // standard, and a later duplicate country overwrites an earlier one. An entry without ":"
        // throws when strings[1] is read.
        if (!enabled)
            return;

        if (countries == null) {
            return;
        }
        String countryName = null;
        String entry = null;
        for (int i = 0; i < countries.length; i++) {
            entry = countries[i];
            String[] strings = entry.split(":");
            countryName = strings[0];
            String tvStandard = strings[1];
            LogUtils.d(LogUtils.TAG, "ChannelManager--handleTVStandard countryName=" + countryName + " tvStandard=" + tvStandard);
            countryStandards.put(countryName, tvStandard);
        }

    }

    public final List toChannelMaps(String[] channels) {
        // Gives one map per record that has a name, under key "channelName", so the list can be
        // shorter than the input; a null input gives null.
        if (!enabled)
            return null;
        if (channels == null) {
            return null;
        }
        List<Map> mapList = new ArrayList<Map>();
        Map map = null;
        String channelName = null;
        for (String channel : channels) {
            channelName = getChannelName(channel);
            if (channelName != null) {
                map = new HashMap();
                map.put("channelName", channelName);
                mapList.add(map);
            }
        }
        return mapList;
    }

    public final String[] parseJsonFromServer(String s) {
        // Expects {"channels":[{"channel":"..."}]}. A missing "channels" key leaves the result
        // null, malformed JSON or an entry without "channel" returns null, and an empty array
        // gives a zero-length array.
        if (!enabled)
            return null;
        String[] serverChannels = null;
        JSONObject jsonObj = null;
        JSONArray channelsArray = null;
        String channel = null;
        try {
            jsonObj = new JSONObject(s);
            if (jsonObj.has("channels")) {
                channelsArray = jsonObj.getJSONArray("channels");
                int length = channelsArray.length();
                LogUtils.d(LogUtils.TAG, "ChannelManager--parseJsonFromServer length=" + length);
                serverChannels = new String[length];
                for (int i = 0; i < length; i++) {
                    JSONObject childObj = null;
                    childObj = channelsArray.getJSONObject(i);
                    channel = childObj.getString("channel");
                    LogUtils.d(LogUtils.TAG, "ChannelManager--parseJsonFromServer channel=" + channel);
                    serverChannels[i] = channel;
                }
            }
        } catch (JSONException e) {
            LogUtils.e(LogUtils.TAG, "ChannelManager--parseJsonFromServer ", e);
            return null;
        }
        return serverChannels;
    }

    public final String[] readChannelFile(Context context) {
        // Reverses writeNewChannelFile: it skips the header and blank lines, joins field lines
        // with "&", and starts a new record at each line containing "freq". Lines "freq=474",
        // "ChannelName=One;", "freq=482", "ChannelName=Two;" give "freq=474&ChannelName=One;" and
        // "freq=482&ChannelName=Two;". A missing file or any exception returns null.
        if (!enabled)
            return null;
        File f = getChannelFile(context);
        boolean exists = f.exists();
        LogUtils.d(LogUtils.TAG, "ChannelManager--readChannelFile exists=" + exists);
        if (!exists) {
            return null;
        }
        FileInputStream fis = null;
        BufferedReader br = null;
        StringBuilder sb = null;
        String channelData = null;

        String channelsToBeHandled[] = null;

        try {
            fis = new FileInputStream(f);
            br = new BufferedReader(new InputStreamReader(fis));

            sb = new StringBuilder();
            String line = null;
            final List<String> channelList = new ArrayList<String>();
            while ((line = br.readLine()) != null) {
                if (line.contains("[CHlist]")) continue;
                if ("".equals(line.trim())) {
                    continue;
                }
                // A "freq" line closes the buffered record, trimming its trailing "&", before the
                // new line is appended; the first "freq" line finds an empty buffer and emits
                // nothing.
                if (line.contains("freq")) {
                    String tmp = sb.toString();
                    sb.delete(0, sb.length());
                    if (!"".equals(tmp)) {
                    String entry = tmp.substring(0, tmp.length() - 1);
                        LogUtils.d(LogUtils.TAG, "ChannelManager--readChannelFile channelData=" + entry);
                        channelList.add(entry);
                    }
                }
                sb.append(line + "&");
            }
            br.close();
            channelData = sb.toString();
            // The last record has no following "freq" line, so it is added here. A file holding
            // only the header or blank lines leaves sb empty, substring(0, -1) throws, and the
            // catch leaves the result null.
            channelData = channelData.substring(0, channelData.length() - 1);
            LogUtils.d(LogUtils.TAG, "ChannelManager--readChannelFile channelData=" + channelData);
            channelList.add(channelData);
            channelsToBeHandled = new String[channelList.size()];
            int index = 0;
            for (String s : channelList) {
                channelsToBeHandled[index] = s;
                index++;
            }
        } catch (Exception e) {
            LogUtils.e(LogUtils.TAG, "ChannelManager--readChannelFile ", e);
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e1) {
                    LogUtils.e(LogUtils.TAG, "ChannelManager--readChannelFile ", e);
                }
            }
        }


            return channelsToBeHandled;
    }

    public final void realGetChannelInfo(ChannelCallback callback) {
        // Steps run in order: check coordinates, fetch the amount, fetch and parse records, map
        // names, update the local file, and call back. Each failure reports a message with amount
        // 0.
        if (!enabled)
            return;
        LogUtils.d(LogUtils.TAG, "ChannelManager--realGetChannelInfo lat=" + latitude + " lng=" + longitude);
        if ("".equals(latitude) || "".equals(longitude)) {
            notifyCallback(callback, "no lat and lng", 0);
            return;
        }
        int amount = getChannelsAmount();
        LogUtils.d(LogUtils.TAG, "ChannelManager--realGetChannelInfo amount=" + amount);
        // Only a reported zero stops here; the 10000000 failure value passes and the records are
        // still fetched.
        if (amount == 0) {
            notifyCallback(callback, "no data in server", 0);
            return;
        }
        String s = doGet(configUrl(REQUEST_CHANNELS_INFO));
        if (s == null) {
            notifyCallback(callback, "can't visit server or connection error", 0);
            return;
        }
        s = s.trim();
        LogUtils.d(LogUtils.TAG, "ChannelManager--realGetChannelInfo s=" + s + "\n+++++++++");
        String[] serverChannels = parseJsonFromServer(s);
        if (serverChannels == null) {
            notifyCallback(callback, "no channels data", 0);
            return;
        }
        List<Map> mapList = toChannelMaps(serverChannels);
        LogUtils.d(LogUtils.TAG, "ChannelManager--realGetChannelInfo mChannels.length=" + serverChannels.length);
        // Runs before the callback, so the player may already have reloaded a rewritten file when
        // onResult fires.
        autoHandleDataForNetScan(serverChannels);
        LogUtils.d(LogUtils.TAG, "ChannelManager--realGetChannelInfo callback=" + callback);
        if (callback != null) {
            callback.onResult(mapList, amount);
        }
    }

    public final int getChannelsAmount() {
        // Reads "amount" as a string and parses it as an int. parseInt's NumberFormatException is
        // not a JSONException, so it reaches the caller instead of producing the 10000000 value.
        if (!enabled)
            return 10000000;

        String s = doGet(configUrl(REQUEST_CHANNELS_AMOUNT));
        if (s != null) {
            try {
                JSONObject jo = new JSONObject(s);
                if (jo.has("amount")) {
                    s = jo.getString("amount");
                    return Integer.parseInt(s);
                }
            } catch (JSONException e) {
                LogUtils.e(LogUtils.TAG, "ChannelManager--realGetChannelsAmount ", e);
            }
        }
        return 10000000;
    }

    public ChannelManager setLatLng(String lat, String lng) {
        // Returns this so calls can be chained. Both values go into request URLs and post bodies,
        // and an empty value for either stops the background tasks' network work.
        if (!enabled)
            return this;
        LogUtils.d(LogUtils.TAG, "ChannelManager--setLatLng lat=" + lat + " lng=" + lng);
        this.latitude = lat;
        this.longitude = lng;
        return this;
    }

}
