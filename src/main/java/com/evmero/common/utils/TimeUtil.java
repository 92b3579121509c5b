/*
 * Converts event and EPG times between epoch seconds, epoch milliseconds and display strings, and
 * finds day boundaries. Event times arrive as int seconds and are multiplied into a millisecond
 * Date before a SimpleDateFormat turns them into hour and minute text. The day-boundary helpers
 * move a Calendar in the default zone and return int seconds. The offset helpers add or subtract
 * the default zone's raw offset.
 */
package com.evmero.common.utils;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtil {
	private static Date formate_event_time(int time){
		// The cast to long comes before the multiply so large second counts do not overflow int,
		// e.g. 1,700,000,000 s becomes 1,700,000,000,000 ms.
		return new Date((long)time * 1000);
	}
	
	/*
	 * 刷新event的时间显示
	 */
	public static String refresh_event_time(int start, int end){
		Date event_start = formate_event_time(start);
		Date event_end = formate_event_time(end);
		// The formatter uses the JVM default time zone, so both ends show local wall-clock time,
		// e.g. "09:00--10:30".
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
		String S_start = sdf.format(event_start);
		String S_end = sdf.format(event_end);
		return S_start + "--" + S_end;
	}

	/*
	 * 获取某EVENT的12小时起始时间
	 */
	public static String getEventStartEndTime12(int time, Locale mLocale) {
		Date date = formate_event_time(time);
		// "hh" is the 12-hour clock and "aa" the AM/PM marker in the given locale, so 13:05 shows
		// as "01:05 PM" in an English locale.
		SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa",mLocale);
		return sdf.format(date);
	}
	
	/*
	 * 获取某EVENT的24小时起始时间
	 */
     public static String getEventStartEndTime24(int time,Locale mLocale) {
         Date date = formate_event_time(time);
         LogUtils.d(LogUtils.TAG,"TimeUtil--getEventStartEndTime24 time="+date.getTime()+" currentTime="+System.currentTimeMillis());
         SimpleDateFormat sdf = new SimpleDateFormat("HH:mm",mLocale);
         // SimpleDateFormat.format accepts a Number, which it treats as epoch milliseconds, so
         // passing getTime() gives the same text as passing the Date.
         return sdf.format(date.getTime());
     }
     
     public static float get_epg_time_interval_minutes(int start, int end){
    	 int intervalSec = end - start;
    	// The division is in float, so start 3600 and end 5400 give 1800/60 = 30.0; the result is
    	// negative if end is before start.
    	return ((float)intervalSec) / 60;
     }
     
     /*
      * 获得时间上限
      */
     public static int getMaxTime(long utcTime,int day){
    	 Calendar calendar = Calendar.getInstance(); 
    	 Date date=new Date(utcTime);
    	 calendar.setTime(date);
    	 // Both branches add day+1, so day 0 gives the next midnight and day 2 gives midnight
    	 // three days later; a lenient Calendar rolls day 32 into the next month.
    	 if (day==0){
    		 calendar.set(Calendar.DAY_OF_MONTH,calendar.get(Calendar.DAY_OF_MONTH)+1);
    	 } else {
    		 calendar.set(Calendar.DAY_OF_MONTH,calendar.get(Calendar.DAY_OF_MONTH)+day+1);
    	 }
    	 calendar.set(Calendar.HOUR_OF_DAY,0);
    	 calendar.set(Calendar.MINUTE,0);
    	 calendar.set(Calendar.SECOND,0);
    	 // MILLISECOND is not reset, but the integer division by 1000 drops it for times after the
    	 // epoch.
    	 return (int)(calendar.getTime().getTime()/1000);
     }
     
     /*
      * 获得某天0点时间
      */
     public static int getStandardStartTime(long utcTime,int day){
    	 LogUtils.d(LogUtils.TAG,"EPGFragment--getStandardStartTime utcTime="+utcTime);
    	 if (day == 0){
    		 // Day 0 returns the given moment in seconds, not that day's midnight.
    		 return (int)(utcTime/1000);
    	 } else {
    		 Calendar mCalendar = Calendar.getInstance(TimeZone.getDefault());
    		 mCalendar.setTime(new Date(utcTime));
    		 // Day 2 from any time today gives local midnight two days ahead, in seconds.
    		 mCalendar.set(Calendar.DAY_OF_MONTH,mCalendar.get(Calendar.DAY_OF_MONTH)+day);
    		 mCalendar.set(Calendar.HOUR_OF_DAY,0);
        	 mCalendar.set(Calendar.MINUTE,0);
        	 mCalendar.set(Calendar.SECOND,0);
    		 int result = (int)(mCalendar.getTime().getTime()/1000);
    		 LogUtils.d(LogUtils.TAG,"EPGFragment--getStandardStartTime result="+result);
    		 return result;
    	 }
     }
     
     /*
      * 获得标准格式时间
      */
     public static String getTimeInHM(long difference){
    	 SimpleDateFormat sdf=new SimpleDateFormat("HH:mm",Locale.getDefault());
    	 // With UTC, a duration is formatted as hours and minutes with no zone offset, e.g.
    	 // 5,400,000 ms gives "01:30"; spans of 24 hours or more wrap around.
    	 sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
    	 Date date=new Date(difference);
    	 return sdf.format(date);
     }
     
     public static long Local2UTC( long localTimeMillionseconds ){  
    	 // getRawOffset excludes daylight saving, so during DST the result is off by the DST
    	 // amount.
    	 int rawOffset = TimeZone.getDefault().getRawOffset();
    	 LogUtils.d(LogUtils.TAG,"TimeUtil--Local2UTC rawOffset=" + rawOffset);
    	 return  (localTimeMillionseconds - rawOffset);   
     } 
     
     public static long utc2LocalMillions(long utcTimeMilliseconds){
     	int rawOffset = TimeZone.getDefault().getRawOffset();
     	LogUtils.d(LogUtils.TAG,"TimeUtil--utc2LocalMillions rawOffset=" + rawOffset);
     	return (utcTimeMilliseconds + rawOffset);
     }
     
     public static int utc2LocalSeconds(long utcTimeMilliseconds){
     	// Inputs below 100,000,000 ms, which is about 27.8 hours after the epoch, return 0 instead
     	// of being converted.
     	if(utcTimeMilliseconds<100000000){
     		return 0;
     	}
      	int rawOffset = TimeZone.getDefault().getRawOffset();
      	long currentTime = System.currentTimeMillis();
      	LogUtils.d(LogUtils.TAG,"TimeUtil--utc2LocalMillions rawOffset=" + rawOffset+" utcTimeMilliseconds="+utcTimeMilliseconds+" l="+currentTime);
      	// The local milliseconds are divided into seconds before the int cast.
      	return (int)((utcTimeMilliseconds + rawOffset)/1000);
      }
}
