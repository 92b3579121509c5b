/*
 * Stand-in for the TV service com.Evtatro.tvservice.tvservice, the device's side: on a real box it
 * drives the USB tuner through the native PadTV_jni driver. This one simulates a tuner from a
 * plain-text broadcast file named by the system property tvservice.broadcast.file (a sample is
 * stubs/broadcast.txt). Without a readable file there is no device: open_device returns 100.
 *
 * One record a line, fields split by '|', '#' starts a comment:
 *   T|frequency|quality|strength|ts id|network id      a transponder; the C and E lines below it belong to it
 *   C|service id|name|pmt pid|video pid|audio pid:language,...|free or scrambled    a channel; video pid 0 = radio
 *   E|service id|start|end|name|description|rating   an EPG event of that channel; start and end in epoch
 *                                                     seconds, or +/- seconds from the time it is read;
 *                                                     rating: "region dimension value" items, comma separated
 *
 * Scanning stores the found channels in srv_table; playing a channel stores its EPG in evt_table.
 * While the device is open it reports the broadcast clock (the system time). Choosing an audio
 * track sets the playing channel's aud_pid; recording writes its pids' TS packets into the file.
 * Events go to the registered callbacks as DVBEvents: 2 scan progress ("frequency;percent", 101 when
 * done), 3 channel found, 4 receiver state (1 locked, 0 no signal), 81 stream cut (scrambled
 * channel), 82 EPG updated.
 */
package com.Evtatro.tvservice;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class tvservice extends Service {
    public static final String BROADCAST_FILE_PROPERTY = "tvservice.broadcast.file";

    static class Transponder {
        int frequency, quality, strength, tsId, networkId;
        final List<Channel> channels = new ArrayList<>();
    }

    static class Channel {
        Transponder transponder;
        int serviceId, pmtPid, videoPid;
        String name;
        int[] audioPids;
        String[] audioLanguages;
        boolean scrambled;
        final List<String[]> events = new ArrayList<>();
    }

    private final List<Transponder> transponders = new ArrayList<>();
    private final List<ItvserviceCallback> callbacks = new CopyOnWriteArrayList<>();
    private DVBDatabase database;
    private volatile boolean opened;
    private volatile boolean stopScan;
    /** Row index in srv_table of the playing channel, -1 when none plays. */
    private volatile int current = -1;
    private volatile int previous = -1;
    private volatile Thread recorder;
    private int countryIndex, aspectRatio, scanMode, deliverSysType, subtitleIndex;

    @Override
    public void onCreate() {
        super.onCreate();
        database = new DVBDatabase(this, DVBDataProvider.DB_NAME);
    }

    @Override
    public void onDestroy() {
        stopScan = true;
        recorder = null;
        database.close();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Reads the broadcast file; transponders are kept in frequency order.
     */
    private void load(String path) throws IOException {
        List<Transponder> read = new ArrayList<>();
        long now = System.currentTimeMillis() / 1000;
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            Transponder transponder = null;
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] f = line.split("\\|", -1);
                if (f[0].equals("T")) {
                    transponder = new Transponder();
                    transponder.frequency = Integer.parseInt(f[1]);
                    transponder.quality = Integer.parseInt(f[2]);
                    transponder.strength = Integer.parseInt(f[3]);
                    transponder.tsId = Integer.parseInt(f[4]);
                    transponder.networkId = Integer.parseInt(f[5]);
                    read.add(transponder);
                } else if (f[0].equals("C")) {
                    Channel channel = new Channel();
                    channel.transponder = transponder;
                    channel.serviceId = Integer.parseInt(f[1]);
                    channel.name = f[2];
                    channel.pmtPid = Integer.parseInt(f[3]);
                    channel.videoPid = Integer.parseInt(f[4]);
                    String[] tracks = f[5].isEmpty() ? new String[0] : f[5].split(",");
                    channel.audioPids = new int[tracks.length];
                    channel.audioLanguages = new String[tracks.length];
                    for (int i = 0; i < tracks.length; i++) {
                        String[] track = tracks[i].split(":");
                        channel.audioPids[i] = Integer.parseInt(track[0]);
                        channel.audioLanguages[i] = track.length > 1 ? track[1] : "";
                    }
                    channel.scrambled = f[6].equals("scrambled");
                    transponder.channels.add(channel);
                } else if (f[0].equals("E")) {
                    Channel channel = find(transponder, Integer.parseInt(f[1]));
                    channel.events.add(new String[]{"" + time(f[2], now), "" + time(f[3], now), f[4], f[5], f[6]});
                }
            }
        }
        read.sort((a, b) -> Integer.compare(a.frequency, b.frequency));
        synchronized (transponders) {
            transponders.clear();
            transponders.addAll(read);
        }
    }

    private static long time(String value, long now) {
        return value.startsWith("+") || value.startsWith("-") ? now + Long.parseLong(value.replace("+", "")) : Long.parseLong(value);
    }

    private static Channel find(Transponder transponder, int serviceId) {
        for (Channel channel : transponder.channels) {
            if (channel.serviceId == serviceId) {
                return channel;
            }
        }
        return null;
    }

    private Channel find(int tsId, int serviceId) {
        synchronized (transponders) {
            for (Transponder transponder : transponders) {
                if (transponder.tsId == tsId && find(transponder, serviceId) != null) {
                    return find(transponder, serviceId);
                }
            }
        }
        return null;
    }

    private void post(int type, int value, String msg) {
        for (ItvserviceCallback callback : callbacks) {
            try {
                callback.onEvt(new DVBEvent(type, value, msg));
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * Runs the scan on its own thread, as the driver does: the previous channel list is dropped,
     * the channels of every transponder from start to end are stored, and progress is reported
     * after each transponder, then 101 at the end (also after stopSeachChannel).
     */
    private int scan(final int start, final int end) {
        if (!opened) {
            return -1;
        }
        stopScan = false;
        final List<Transponder> list;
        synchronized (transponders) {
            list = new ArrayList<>(transponders);
        }
        new Thread(() -> {
            SQLiteDatabase db = database.getWritableDatabase();
            db.delete("srv_table", null, null);
            current = -1;
            previous = -1;
            int found = 0;
            for (Transponder transponder : list) {
                if (stopScan) {
                    break;
                }
                if (transponder.frequency < start || transponder.frequency > end) {
                    continue;
                }
                for (Channel channel : transponder.channels) {
                    ContentValues values = new ContentValues();
                    values.put("db_ts_id", transponder.tsId);
                    values.put("network_id", transponder.networkId);
                    values.put("db_srv_id", channel.serviceId);
                    values.put("name", channel.name);
                    values.put("freq", transponder.frequency);
                    values.put("pmt_pid", channel.pmtPid);
                    values.put("video_pid", channel.videoPid);
                    values.put("aud_pid", channel.audioPids.length > 0 ? channel.audioPids[0] : 0);
                    StringBuilder pids = new StringBuilder();
                    for (int pid : channel.audioPids) {
                        pids.append(pids.length() > 0 ? "," : "").append(pid);
                    }
                    values.put("aud_pids", pids.toString());
                    values.put("free_ca", channel.scrambled ? 1 : 0);
                    db.insert("srv_table", null, values);
                    found++;
                    post(3, found, channel.name);
                }
                int progress = end > start ? (int) ((transponder.frequency - (long) start) * 100 / (end - (long) start)) : 100;
                post(2, 0, transponder.frequency + ";" + progress);
            }
            post(2, 0, end + ";" + 101);
        }, "tvservice-scan").start();
        return 0;
    }

    /**
     * The srv_table row at index (scan order), or null.
     */
    private ContentValues row(int index) {
        if (index < 0) {
            return null;
        }
        try (Cursor cursor = database.getReadableDatabase().query("srv_table", null, null, null, null, null, "db_id", index + ",1")) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            ContentValues values = new ContentValues();
            DatabaseUtils.cursorRowToContentValues(cursor, values);
            return values;
        }
    }

    private Channel channelAt(int index) {
        ContentValues row = row(index);
        return row == null ? null : find(row.getAsInteger("db_ts_id"), row.getAsInteger("db_srv_id"));
    }

    /**
     * Replaces the channel's events in evt_table with those of the file and reports 82.
     */
    private void storeEpg(Channel channel) {
        SQLiteDatabase db = database.getWritableDatabase();
        Transponder transponder = channel.transponder;
        db.delete("evt_table", "db_srv_id=? and db_ts_id=?", new String[]{"" + channel.serviceId, "" + transponder.tsId});
        for (int i = 0; i < channel.events.size(); i++) {
            String[] event = channel.events.get(i);
            ContentValues values = new ContentValues();
            values.put("db_ts_id", transponder.tsId);
            values.put("network_id", transponder.networkId);
            values.put("db_srv_id", channel.serviceId);
            values.put("event_id", i + 1);
            values.put("start", Long.parseLong(event[0]));
            values.put("end", Long.parseLong(event[1]));
            values.put("name", event[2]);
            values.put("ext_descr", event[3]);
            values.put("rrt_ratings", event[4].isEmpty() ? null : event[4]);
            db.insert("evt_table", null, values);
        }
        post(82, 0, null);
    }

    private int play(int index) {
        Channel channel = channelAt(index);
        if (!opened || channel == null) {
            return -1;
        }
        if (current != index) {
            previous = current;
        }
        current = index;
        storeEpg(channel);
        post(4, channel.transponder.strength > 0 ? 1 : 0, null);
        if (channel.scrambled) {
            post(81, 0, null);
        }
        return 0;
    }

    /**
     * Writes the playing channel's stream until stopRecord: every 100 ms a 188-byte TS packet for
     * each of its PMT, video and audio pids (none while nothing plays).
     */
    private void record(FileOutputStream out) {
        byte[] packet = new byte[188];
        Arrays.fill(packet, (byte) 0xff);
        packet[0] = 0x47;
        try (FileOutputStream file = out) {
            for (int count = 0; recorder == Thread.currentThread(); count++) {
                ContentValues row = row(current);
                for (String column : new String[]{"pmt_pid", "video_pid", "aud_pid"}) {
                    int pid = row == null ? 0 : row.getAsInteger(column);
                    packet[1] = (byte) (pid >> 8 & 0x1f);
                    packet[2] = (byte) pid;
                    packet[3] = (byte) (0x10 | count & 0xf);
                    if (pid != 0) {
                        file.write(packet);
                    }
                }
                Thread.sleep(100);
            }
        } catch (IOException | InterruptedException e) {
        }
    }

    private Transponder playing() {
        Channel channel = current < 0 ? null : channelAt(current);
        return channel == null ? null : channel.transponder;
    }

    private final Itvservice.Stub binder = new Itvservice.Stub() {
        @Override
        public void registerCallback(ItvserviceCallback callback) {
            callbacks.add(callback);
        }

        @Override
        public int open_device() {
            try {
                String path = System.getProperty(BROADCAST_FILE_PROPERTY);
                if (path == null) {
                    throw new IOException("no broadcast file");
                }
                load(path);
            } catch (IOException | RuntimeException e) {
                opened = false;
                return 100;
            }
            opened = true;
            return 0;
        }

        @Override
        public int close_device() {
            stopScan = true;
            current = -1;
            opened = false;
            return 0;
        }

        @Override
        public int scan_transponder(int startFrequency, int endFrequency, int symbolRate, int modulation) {
            return scan(startFrequency, endFrequency);
        }

        @Override
        public int startSearchChannel() {
            return scan(Integer.MIN_VALUE, Integer.MAX_VALUE);
        }

        @Override
        public int stopSeachChannel() {
            stopScan = true;
            return 0;
        }

        @Override
        public int getChannelSize() {
            return (int) DatabaseUtils.queryNumEntries(database.getReadableDatabase(), "srv_table");
        }

        @Override
        public String getChannelName(int index) {
            ContentValues row = row(index);
            return row == null ? "" : row.getAsString("name");
        }

        @Override
        public long getLocalChannelID(int index) {
            ContentValues row = row(index);
            return row == null ? 0 : row.getAsLong("db_id");
        }

        @Override
        public int get_channel_serviceId(int index) {
            ContentValues row = row(index);
            return row == null ? 0 : row.getAsInteger("db_srv_id");
        }

        @Override
        public int getPmtPid(int index) {
            ContentValues row = row(index);
            return row == null ? 0 : row.getAsInteger("pmt_pid");
        }

        @Override
        public Bundle get_channel_info(int index) {
            ContentValues row = row(index);
            Bundle bundle = new Bundle();
            if (row == null) {
                return bundle;
            }
            bundle.putInt("ServiceId", row.getAsInteger("db_srv_id"));
            bundle.putInt("ts_id", row.getAsInteger("db_ts_id"));
            bundle.putInt("network_id", row.getAsInteger("network_id"));
            bundle.putInt("Video_pid", row.getAsInteger("video_pid"));
            bundle.putInt("Audio_pid", row.getAsInteger("aud_pid"));
            Channel channel = find(row.getAsInteger("db_ts_id"), row.getAsInteger("db_srv_id"));
            if (channel != null) {
                bundle.putStringArray("aud_langArray", channel.audioLanguages);
            }
            return bundle;
        }

        @Override
        public int get_channel_audiolist(int index) {
            Channel channel = channelAt(index);
            return channel == null ? 0 : channel.audioPids.length;
        }

        @Override
        public int set_channel_audiolist(int index) {
            Channel channel = channelAt(current);
            if (channel == null || index < 0 || index >= channel.audioPids.length) {
                return -1;
            }
            ContentValues values = new ContentValues();
            values.put("aud_pid", channel.audioPids[index]);
            database.getWritableDatabase().update("srv_table", values, "db_id=?", new String[]{"" + getLocalChannelID(current)});
            return 0;
        }

        @Override
        public int get_channel_subtitlelist(int index) {
            return subtitleIndex;
        }

        @Override
        public int set_channel_subtitlelist(int index) {
            subtitleIndex = index;
            return 0;
        }

        @Override
        public int startPlay(int index) {
            return play(index);
        }

        @Override
        public int stopPlay() {
            current = -1;
            return 0;
        }

        @Override
        public int setchannelUp() {
            int size = getChannelSize();
            return size == 0 ? -1 : play((current + 1) % size) == 0 ? current : -1;
        }

        @Override
        public int setchannelDown() {
            int size = getChannelSize();
            return size == 0 ? -1 : play(current <= 0 ? size - 1 : current - 1) == 0 ? current : -1;
        }

        @Override
        public int setBackChannel() {
            return previous < 0 ? -1 : play(previous);
        }

        @Override
        public void setCurrentChannelData(int serviceId, int tsId) {
            Channel channel = find(tsId, serviceId);
            if (channel != null) {
                storeEpg(channel);
            }
        }

        @Override
        public int epg_get_utc_time() {
            return opened ? (int) (System.currentTimeMillis() / 1000) : 0;
        }

        @Override
        public int getQuality() {
            Transponder transponder = playing();
            return transponder == null ? 0 : transponder.quality;
        }

        @Override
        public int get_quality() {
            return getQuality();
        }

        @Override
        public int getStrength() {
            Transponder transponder = playing();
            return transponder == null ? 0 : transponder.strength;
        }

        @Override
        public int getTransponderlist(int satId) {
            synchronized (transponders) {
                return transponders.size();
            }
        }

        @Override
        public int startRecord(String name) {
            if (current < 0) {
                return -1;
            }
            new File(name).getParentFile().mkdirs();
            try {
                FileOutputStream out = new FileOutputStream(name);
                recorder = new Thread(() -> record(out), "tvservice-record");
            } catch (IOException e) {
                return -1;
            }
            recorder.start();
            return 0;
        }

        @Override
        public int stopRecord() {
            recorder = null;
            return 0;
        }

        @Override
        public int loadChannelFromFile(String fileName) {
            return getChannelSize();
        }

        @Override
        public int setCountryIndex(int country_index) {
            countryIndex = country_index;
            return 0;
        }

        @Override
        public int getCountryIndex() {
            return countryIndex;
        }

        @Override
        public int getCountrylist() {
            return 0;
        }

        @Override
        public int setAspectRatio(int value) {
            aspectRatio = value;
            return 0;
        }

        @Override
        public int getAspectRatio() {
            return aspectRatio;
        }

        @Override
        public int set_scan_mode(int mode) {
            scanMode = mode;
            return 0;
        }

        @Override
        public int get_scan_mode() {
            return scanMode;
        }

        @Override
        public int setDeliverSysType(int a) {
            deliverSysType = a;
            return 0;
        }

        @Override
        public int GetDeliverSysType() {
            return deliverSysType;
        }

        @Override
        public int SetHardDecode(int decoder) {
            return 0;
        }

        // The tuner in the file has no time shift, satellite or transponder editing, EWBS or probe:
        // these calls change nothing.

        @Override
        public int setEwbsEnable(int flag) {
            return 0;
        }

        @Override
        public int addTransponder(int frequency, int symbolRate, int type) {
            return -1;
        }

        @Override
        public int setTransponder(int a, int b, int c, int d) {
            return -1;
        }

        @Override
        public int removeTransponder(int a) {
            return -1;
        }

        @Override
        public void syncDatabase(String path, int dbId) {
        }

        @Override
        public int stopTimeShifting() {
            return -1;
        }

        @Override
        public int seekTimeshift(int seek_seconds, int drop_build) {
            return -1;
        }

        @Override
        public int startTimeShifting(int flags, String url) {
            return -1;
        }

        @Override
        public int pauseTimeshift() {
            return -1;
        }

        @Override
        public int playTimeshift() {
            return -1;
        }

        @Override
        public int resumeTimeshift() {
            return -1;
        }

        @Override
        public int fastForwardTimeshift(int value) {
            return -1;
        }

        @Override
        public int fastBackwardTimeshift(int value) {
            return -1;
        }

        @Override
        public int setProbe(int check) {
            return 0;
        }

        @Override
        public int getdvbInfo() {
            return 0;
        }

        @Override
        public int getDev_no() {
            return 0;
        }

        @Override
        public int SetChannelScreenMode(int channelIndex, int ratio, int mode) {
            return 0;
        }

        @Override
        public int SetDVBMode(int system_mode, int tuning_mode) {
            return 0;
        }
    };
}
