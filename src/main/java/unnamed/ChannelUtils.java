/*
 * Static helpers that pass channel info, channel name, channel count and EPG UTC time queries
 * straight to a DVBClient, and build an in-memory EPG list that never queries the client.
 * buildEpgList makes ten program maps whose times are counted from the current wall-clock second.
 * stopPlayback hands off to PlayerScreenController.showSplashDialog. isTimeShifting and
 * isRecording return a constant false.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.Evtatro.tvapp.test.TesterSettings;
import com.Evtatro.tvservice.DVBClient;
import com.evmero.common.utils.GTDevice;
import com.evmero.common.utils.LocaleUtils;
import com.evmero.common.utils.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class ChannelUtils extends TesterSettings {


    public static Bundle getChannelInfo(DVBClient client, int channelIndex) {
        return client.get_channel_info(channelIndex);
    }

    public static String getChannelName(DVBClient client, int channelIndex) {
        return client.getChannelName(channelIndex);
    }

    public static int getChannelCount(DVBClient client) {
        return client.getChannelSize();
    }

    /**
     * Returns a raw List of maps, one per program, with the epg_* keys below; channelIndex only
     * feeds the epg_content text.
     */
    public static List buildEpgList(Context context, int channelIndex) {
        Locale loc = LocaleUtils.getCurrentLocale(context);
        int i;
        // Current time in whole seconds, cast to int; every start and end time below is counted
        // from it.
        int origin = (int) (System.currentTimeMillis() / 1000L);
        List<Map<String, Object>> list = new ArrayList<>();
        for (i = 0; i < 10; i++) {
            Map<String, Object> currentEPGProgramInfo = new HashMap<>();
            // Starts are spaced 1800 seconds apart, so entry 0 starts at origin and entry 9 starts
            // at origin + 16200.
            int start = i * 1800 + origin;
            // Duration is 20000 seconds plus a random 0 to 1800 seconds, so it is always longer
            // than the 1800-second spacing and neighbouring entries overlap; for example, start
            // 1000 and random 0.5 give end 1000 + 900 + 20000 = 21900.
            int end = (int) (start + Math.random() * 1800.0D + 20000.0D);
            currentEPGProgramInfo.put("epg_time", TimeUtil.refresh_event_time(start, end));
            currentEPGProgramInfo.put("epg_time_interval_in_mins", TimeUtil.get_epg_time_interval_minutes(start, end));
            currentEPGProgramInfo.put("epg_time_event_start_time", TimeUtil.getEventStartEndTime24(start, loc));
            currentEPGProgramInfo.put("epg_time_event_end_time", TimeUtil.getEventStartEndTime24(end, loc));
            currentEPGProgramInfo.put("epg_time_event_start_time_in_sec", start);
            currentEPGProgramInfo.put("epg_time_event_end_time_in_sec", end);
            // Content combines index and channel index, e.g. "Name3&5".
            currentEPGProgramInfo.put("epg_content", "Name" + i + "&" + channelIndex);
            // Every entry stores the same origin, not its own start.
            currentEPGProgramInfo.put("epg_origin_time_event_start_time_in_sec", origin);
            currentEPGProgramInfo.put("epg_description", "I am desc ,hello man!!");
            list.add(currentEPGProgramInfo);
        }
        return list;
    }

    public static int getEpgUtcTime(DVBClient client) {
        return client.epg_get_utc_time();
    }

    public static boolean isAtscDevice(int vid, int pid) {
        return GTDevice.isATSCModel(vid, pid);
    }

    public static void stopPlayback(PlayerScreenController controller) {
        controller.showSplashDialog(false, true, true, null);
    }


    public static boolean isTimeShifting() {
        return false;
    }

    public static boolean isRecording() {
        return false;
    }

}
