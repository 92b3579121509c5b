/*
 * Carries one EPG event: display strings, start and end times in seconds, an interval, a picture
 * URL and an optional map of online details attached after construction. Fields are public, and
 * only the constructor and setOnlineEpgInfo assign them here. The detail dialogs read channel,
 * program, startTime, epgEndTime, desc, url and the second values.
 */
package com.Evtatro.tvapp.views.data;

import java.util.HashMap;

public class EpgInfoTagWrap {
    public String url;
    public int id = 0;
    public String desc = "";
    public String channel = "";
    public String program = "";
    public String startTime = "";
    public String epgEndTime = "";
    public int startTimeInsec = -1;
    public int epgStartTimeInSec;
    public int epgEndTimeInSec;
    public float epgInterval;
    public HashMap<String , String> onlineEpgInfos;
    /**
     * Parameter order differs from field order: originStartTimeInsec goes to startTimeInsec, while
     * epgStartTimeInSec is stored in its own field.
     */
    public EpgInfoTagWrap(int id, int epgStartTimeInSec,int epgEndTimeInSec,float epgInterval,String desc, String channel, String program ,String startTime , String epgEndTime, int originStartTimeInsec ,String url) {
        this.id = id;
        this.desc = desc;
        this.channel = channel;
        this.program = program;
        this.startTime = startTime;
        this.epgStartTimeInSec = epgStartTimeInSec;
        this.epgEndTimeInSec = epgEndTimeInSec;
        this.epgInterval = epgInterval;
        this.startTimeInsec = originStartTimeInsec;
        this.epgEndTime= epgEndTime;
        this.url = url;
    }

    /**
     * Keeps the given map reference; onlineEpgInfos stays null until this is called.
     */
    public void setOnlineEpgInfo(HashMap<String , String> epgInfoMap) {
        this.onlineEpgInfos = epgInfoMap;
    }
}
