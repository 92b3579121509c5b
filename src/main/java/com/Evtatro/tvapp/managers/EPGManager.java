/*
 * Reads programme-guide events for one service from the event table through the ContentResolver
 * and turns each one into a map of display values. getEpgInfo picks the events that are running at
 * a given second or start after it, in start order. It formats each time range through the static
 * helpers refresh_event_time and formate_event_time, which treat times as seconds since the epoch.
 */
package com.Evtatro.tvapp.managers;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.Evtatro.tvservice.DVBClient;
import com.evmero.common.utils.LogUtils;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class EPGManager {
	private Context mContext;
    private ContentResolver mContentResolver;

	/**
	 * Map keys filled by getEpgInfo; KEY_EPG_DESC is present only when the row has a description.
	 */
	public static final String KEY_EPG_START_TIME = "epg_start_time";
	public static final String KEY_EPG_END_TIME = "epg_end_time";
	public static final String KEY_EPG_INTERVAL_TIME = "epg_interval_time";
	public static final String KEY_EPG_NAME = "epg_name";
	public static final String KEY_EPG_DESC = "epg_desc";
	
	public EPGManager(Context context) {
		mContext = context;
		mContentResolver = context.getContentResolver();
	}
	
	public ArrayList<HashMap<String, Object>> getEpgInfo(int offsetInSec, int db_id, int db_ts_id,
														 int time, Integer epg_num) {
		ArrayList<HashMap<String, Object>> epgList = new ArrayList<HashMap<String,Object>>();
		HashMap<String, Object> map = null;
		LogUtils.d(LogUtils.TAG, "EPGManager--getEpgInfo time=" + time);
		// A time of 0 yields an empty list without touching the database.
		if(0 == time)
			return epgList;
		ContentResolver resolver = mContentResolver;
		String order = "start ASC";
		// A non-null epg_num adds "limit epg_num" after the sort key, which caps the row count
		// when the provider puts the order text into its SQL as written.
		if(epg_num!=null) {
			order = "start ASC" + ",start limit "+epg_num;
		}
		// Selects rows of this service and transport that are either running at time (start <=
		// time < end) or start later.
		Cursor cur = resolver.query(DVBClient.TABLE_EVENT, null, "(db_srv_id="+db_id+" and db_ts_id="+db_ts_id+") and ((start <="+time+" and end>"+time+") or (start >"+time+"))", null, order);
		LogUtils.d(LogUtils.TAG, "EPGManager--getEpgInfo cursor=" + cur);
		// A null cursor returns the empty list; past this point the cursor is closed before
		// returning.
		if(cur == null)
			return epgList;
		if ( cur.getCount() == 0) {
			LogUtils.d(LogUtils.TAG, "EPGManager--getEpgInfo cur is cur.getCount() == 0");
		} else {
			if ( cur.moveToFirst() ) {
				boolean isFirstOne = true;
				do {
					int start_index = cur.getColumnIndex("start");
					int start_time = cur.getInt(start_index);
					int end_index = cur.getColumnIndex("end");
					int end_time = cur.getInt(end_index);				
					int evt_name_index = cur.getColumnIndex("name");
					String event_name = cur.getString(evt_name_index);
					int desc_index = cur.getColumnIndex("ext_descr");
					String event_desc = cur.getString(desc_index);				
					// Rows without a name are skipped and do not count as the first one.
					if(event_name!=null) {
						map = new HashMap<String, Object>();
						map.put(KEY_EPG_START_TIME, start_time);
						map.put(KEY_EPG_END_TIME, end_time);
						// The first kept row may be the event already running; if so, its range starts
						// at `time` rather than at its own start. For example, an event from 20:00
						// to 21:00 queried at 20:15 shows "20:15--21:00".
						if(isFirstOne) {
							isFirstOne = false;
							map.put(KEY_EPG_INTERVAL_TIME,refresh_event_time(offsetInSec, Math.max(time, start_time),end_time));
						}else {
							map.put(KEY_EPG_INTERVAL_TIME,refresh_event_time(offsetInSec, start_time,end_time));
						}
						map.put(KEY_EPG_NAME, event_name);
						if(event_desc!=null)
							map.put(KEY_EPG_DESC, event_desc);
						epgList.add(map);
					}
				} while(cur.moveToNext());
			}
		}
		cur.close();
		return epgList;
	}
	
	public static String refresh_event_time(int now_time, int start_time, int end_time) {
    	Date start, end;
    	String start_times, end_times;
    	start = formate_event_time(start_time);
    	end = formate_event_time(end_time);
    	// Both ends print as HH:mm in the default locale and time zone, joined by "--", e.g.
    	// "20:00--21:00".
    	SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    	start_times = timeFormat.format(start);
    	end_times = timeFormat.format(end);
    	return start_times + "--" + end_times;
    }
	
	public static Date formate_event_time(int time) {
    	long times;
    	times  = time;
    	// Widen to long before multiplying: 1,700,000,000 seconds times 1000 overflows int but
    	// fits in long as 1,700,000,000,000 ms.
    	times = times *1000;
    	return new Date(times);
    }
}
