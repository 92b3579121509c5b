/*
 * Static helpers, most of which forward a single call to DVBClient, GTDevice or ViewShowChooser,
 * while getEPGInfo builds invented programme-guide entries for one channel. The class inherits the
 * TesterSettings flags, and isDebugMode reports DEBUG_MODE from there. The three progress methods
 * have empty bodies, and onFoundDVBEit always returns false.
 */
package com.Evtatro.tvapp.test;

import android.content.Context;
import android.os.Bundle;

import com.Evtatro.tvapp.tvcontrol.TVControl;
import com.Evtatro.tvapp.views.ViewShowChooser;
import com.Evtatro.tvservice.DVBClient;
import com.evmero.common.utils.GTDevice;
import com.evmero.common.utils.LocaleUtils;
import com.evmero.common.utils.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Tester extends TesterSettings{


	private static final int EPG_DEBUG_INFO_COUNT=10;
	private static final int EPG_DEBUG_INFO_TIME_PER_EPG=1800;

	private static int loadingProgress=0;

	public static boolean isDebugMode() {
		return DEBUG_MODE;
	}
	public static int getChannelSize(DVBClient dvbClient){
		return dvbClient.getChannelSize();
	}

	public static boolean onFoundDVBEit() {
		return false;

	}

	public static Bundle getChannelInfo(DVBClient dvbClient,int index){
		return dvbClient.get_channel_info(index);

	}

	public static int getEpgUtcTime(DVBClient dvbClient){
		return dvbClient.epg_get_utc_time();
	}

	public static String getChannelName(DVBClient dvbClient, int index) {
		return dvbClient.getChannelName(index);
	}

	public static boolean isATSCModel(int vid,int device_pid){
		return GTDevice.isATSCModel(vid, device_pid);
	}

	/**
	 * Shows the parent control dialog.
	 */
	public static void showParentControlDialog(ViewShowChooser viewShowChooser){
		viewShowChooser.showParentControlDialog(false, true, true, null);
	}

	public static void moniterLoadingProgress(TVControl tvControl){
	}

	public static void debugProgress(TVControl tvControl){
	}

	public static void moniterLoadingProgressCyclying(TVControl tvControl){
	}
	/**
	 * Builds ten maps whose start times are spaced 1800 seconds apart from now. Each event ends
	 * 20000 seconds plus a random part of 1800 seconds after its start. For example, with i = 2
	 * and a random draw of 0.5, the start is now + 3600 and the end is now + 3600 + 900 + 20000 =
	 * now + 24500.
	 */
	public static List<Map<String, Object>>  getEPGInfo(Context context,int channelIndex) {
		Locale language;
		language = LocaleUtils.getCurrentLocale(context);
		List<Map<String, Object>> singleChannelData = new ArrayList<Map<String, Object>>();
		// Holds seconds since the epoch, truncated to int; every entry stores this value as its
		// origin start time.
		int currentTimeStamp = (int) (System.currentTimeMillis()/1000);
		for(int i=0;i<EPG_DEBUG_INFO_COUNT;i++){
			int startTime = currentTimeStamp+i*EPG_DEBUG_INFO_TIME_PER_EPG;
			int endTime = (int)(currentTimeStamp+i*EPG_DEBUG_INFO_TIME_PER_EPG + Math.random()*EPG_DEBUG_INFO_TIME_PER_EPG + 20000);
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("epg_time", TimeUtil.refresh_event_time(startTime, endTime));
			map.put("epg_time_interval_in_mins", TimeUtil.get_epg_time_interval_minutes(startTime, endTime));
			map.put("epg_time_event_start_time", TimeUtil.getEventStartEndTime24(startTime,language));
			map.put("epg_time_event_end_time", TimeUtil.getEventStartEndTime24(endTime,language));
			map.put("epg_time_event_start_time_in_sec", startTime);
			map.put("epg_time_event_end_time_in_sec", endTime);
			// Gives, for example, Name3&5 for i = 3 on channel 5.
			map.put("epg_content", "Name"+i+"&"+channelIndex);
			map.put("epg_origin_time_event_start_time_in_sec",
					currentTimeStamp);
			map.put("epg_description", "I am desc ,hello man!!");
			singleChannelData.add(map);
		}
		
		return singleChannelData;
	}
	public static long getLocalChannelID(DVBClient dvbClient, int index) {
		return dvbClient.getLocalChannelID(index);
	}
}
