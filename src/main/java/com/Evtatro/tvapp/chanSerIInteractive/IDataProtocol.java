/*
 * Holds shared string constants: keys for HTTP data and channel-attribute maps, TV standard names,
 * time labels, list headers and HTTP error messages. The interface declares no methods, so
 * referencing or implementing it only supplies these fixed values.
 */
package com.Evtatro.tvapp.chanSerIInteractive;

public interface IDataProtocol {
    // -------http data key-------
    String NOT_AVAILABLE = "N/A";
    String BAND_WIDTH = "bandwidth";
    String HANDLE_WAY = "handle_way";
    String LAT = "lat";
    String LNG = "lng";

    // --------channel detial attribute key----------------
    String CHANNEL_NAME_MAP = "channel_name";
    String CHANNELS = "channels";
    String CHANNEL_NAME = "ChannelName";
    String FREE_CA = "free_ca";
    String VIDEO_ID = "video_id";
    String AUDIO_ID = "audio_id";
    String AUDIO_TYPE = "audio_type";
    String VIDEO_TYPE = "video_type";
    String DISQEC = "disqec";
    String LOF1 = "lof1";
    String LOF2 = "lof2";
    String MODULATION = "modulation";
    String SUBTITLE = "subtitle";
    String FREQ = "freq";
    String POL = "pol";
    String SRATE = "srate";
    String CHANNEL = "channel";
    String FAVORITE = "favorite";
    String DVBS_MODE = "dvbs_mode";
    String ENCODE_FORMAT = "encode_format";
    String DEVICE_ID = "device_id";
    String LOF = "lof";
    String SCREEN_MODE = "screen_mode";
    String TS_ID = "ts_id";
    String SERVICE_ID = "service_id";
    String NETWORK_ID = "network_id";
    /**
     * These two values are camel-case, unlike the snake_case keys around them; string keys match
     * exactly, so the case must stay as written.
     */
    String ECM_PID = "EcmPid";
    String EMM_PID = "EmmPid";
    String PMT_PID = "pmt_pid";
    String PCR_PID = "pcr_pid";
    // --------channel detial attribute value----------------
    String TV_SIGNAL_STANDARD = "tv_standard";
    String LCN = "LCN"; // LCN index
    String DVBT_STANDARD = "DVB-T";
    String DVBT2_STANDARD = "DVB-T2";
    String ISDBT_STANDARD = "ISDB-T";
    String ATSC_STANDARD = "ATSC";
    String TDMB_STANDARD = "T-DMB";
    String T2 = "T2";

    String SECRET_LABLE_OF_TIME = "secret";
    String CURRENT_LABLE_OF_TIME = "current";

    /**
     * Bracketed header text, distinct from the plain keys below it.
     */
    String HEAD = "[CHlist]";
    String AUDIO_PID_LIST = "audio_pid_list";
    String AUDIO_PID_LISTS = "audio_pid_lists";
    String SUBTITLE_PID_LIST = "subtitle_pid_list";
    String SUBTITLE_PID_LISTS = "subtitle_pid_lists";

    String AMOUNT = "amount";

    // --------errors for http data------------------
    String ERROR_GET_REQUEST = "can't visit server or connection error";
    String ERROR_NO_DATA_IN_SERVER = "no data in server";
    String ERROR_CHANNEL_NO_DATA = "no channels data";
    String ERROR_NO_LAT_LNG = "no lat and lng";

    String MAJOR_MAJOR_CHANNEL = "majorChannel";
    String MINOR_MINOR_CHANNEL = "minorChannel";
}
