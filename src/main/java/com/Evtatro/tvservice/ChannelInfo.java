package com.Evtatro.tvservice;

/**
 * What the native driver returns for one channel (PadTVJni.native_Genia_get_channel_info).
 */
public class ChannelInfo {
    public int ServiceId;
}
