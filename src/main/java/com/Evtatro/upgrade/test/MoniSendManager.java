/*
 * Supplies canned server payloads as strings: JSON arrays of ad entries and one JSON object asking
 * for an apk install. Each payload is built by plain string concatenation from the constants
 * beside it, so no JSON library is involved and no value is escaped. A quote or backslash added to
 * any inserted constant would break the JSON. The other fields are compile-time constants, so they
 * hold their values before the static block runs, and that block can build UPDATE_MSG from them.
 * MSG and UPDATE_MSG are the only non-final fields; they are assigned once during class
 * initialization, and any code may later replace them.
 */
package com.evtatro.upgrade.test;

public class MoniSendManager {
    /**
     * Ad list with the same array-of-objects shape as the DATA_ constants, but each of its entries
     * also carries an adShowDuration key; the static block fills it in.
     */
    public static String MSG;
    /**
     * Install request object holding the concatenated values of SIZE, DOWNLOADURL, PACKAGENAME,
     * VERSIONNAME, VERSIONCODE, GRADE, NOTICE and MD5 once the class is initialized.
     */
    public static String UPDATE_MSG;

    //服务器下发URL
    public static final String DOWNLOADURL ="http://192.168.10.8:8080/firmware/NewPadTVHD_3.0.0.1updatetest.apk";
    /**
     * Public and also embedded in UPDATE_MSG, so reading it directly gives the same value the
     * message carries.
     */
    public static final String PACKAGENAME ="com.Evtatro.tvapp";
    /**
     * Version name and code are kept as strings, so UPDATE_MSG quotes them; versionCode arrives as
     * the text "1000", not as a JSON number.
     */
    private static final String VERSIONNAME =  "3.0.0.1updatetest";
    private static final String VERSIONCODE = "1000";
    /**
     * Grade and notice are copied verbatim into the grade and notice keys; NOTICE contains a space
     * but no character that would need JSON escaping.
     */
    private static final String GRADE = "2";
    private static final String NOTICE = "update test";
    /**
     * Thirty-two hex characters, the length of a hex MD5 digest (128 bits at 4 bits per
     * character); it is emitted under the key MD5 in capitals, unlike the camel-case keys around
     * it.
     */
    public static final String MD5 = "20a7e82ddc9dac2dba281fe392c3fcbb";
    /**
     * Target of every Html entry in the DATA_ lists.
     */
    public static final String HTML_URL = "https://www.baidu.com/";
    /**
     * Sent as the quoted string value of the size key in UPDATE_MSG, not as a number.
     */
    private static final String SIZE = "29561476";

    /**
     * Target of every Picture entry in the DATA_ lists; its query string holds ampersands and
     * percent-escapes, which are legal inside a JSON string, so splicing it in raw keeps the JSON
     * valid.
     */
    public static final String PIC_URL = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1542277568426&di=f56b794bd09e7e849ec0ef0f04629a96&imgtype=0&src=http%3A%2F%2Fs6.cdn.deahu.com%2Fshow%2Flfile%2F8E9CDE37D4E5AFBFEB9A6FB2CC594187.jpg";

    /**
     * Target of every Video entry in the DATA_ lists.
     */
    public static final String VIDEO_URL = "http://vfx.mtime.cn/Video/2018/04/27/mp4/180427073854894684.mp4";

    /**
     * Nine entries: ids 1-3 are Picture, 4-6 Video and 7-9 Html, and their resolution strings
     * differ (1280x720, 1920x1080, 1280x800, 4096x2160, 2560x1440), so a consumer sees a
     * mixed-resolution list. Show intervals are 2 for pictures, 1 for videos and 4 for pages. Each
     * box is given in its own resolution's pixels: entry 3 spans x 141 to 141+930=1071 and y 106
     * to 106+581=687, inside 1280x800; entry 6 ends at y 620+100=720, exactly the bottom of
     * 1280x720.
     */
    public static final String DATA_MULTIPLE_RESOLUTION = "[{\"adsId\":\"1\",\"adsKey\":\"orysbNYyqqSrLaKbQZMDpJzyeQjGe8nO\",\"displayType\":\"Picture\",\"url\":\""+PIC_URL+"\"" +
            ",\"adStartTime\":\"2018-11-11 20:13:00 \",\"adEndTime\":\"2030-11-30 18:14:00\",\"adShowWay\":\"interval\",\"adShowInterval\":\"2\"," +
            "\"textMsg\":\"\",\"textColor\":\"rgb(0,0,0)\",\"resolution\":\"1280x720\",\"adWidth\":\"100\",\"adHeight\":\"100\",\"adPositionX\":\"0\",\"adPositionY\":\"0\"" +
            ",\"textSize\":\"1\",\"textX\":\"0\",\"textY\":\"0\"},{\"adsId\":\"2\",\"adsKey\":\"orysbNYyqqSrLaKbQZMDpJzyeQjGe8nO\",\"displayType\":\"Picture\"" +
            ",\"url\":\""+PIC_URL+"\",\"adStartTime\":\"2018-11-11 20:13:00" +
            " \",\"adEndTime\":\"2030-11-30 18:14:00\",\"adShowWay\":\"interval\",\"adShowInterval\":\"2\",\"textMsg\":\"hello pic\",\"textColor\":\"rgb(255,0,0)\"" +
            ",\"resolution\":\"1920x1080\",\"adWidth\":\"100\",\"adHeight\":\"100\",\"adPositionX\":\"300\",\"adPositionY\":\"0\",\"textSize\":\"20\",\"textX\":\"500\",\"textY\":\"500\"" +
            "},{\"adsId\":\"3\",\"adsKey\":\"orysbNYyqqSrLaKbQZMDpJzyeQjGe8nO\",\"displayType\":\"Picture\",\"url\":\""+PIC_URL+"\",\"adStartTime\":\"2018-11-11 20:13:00" +
            " \",\"adEndTime\":\"2030-11-30 18:14:00\",\"adShowWay\":\"interval\",\"adShowInterval\":\"2\",\"textMsg\":\"\",\"textColor\":\"rgb(0,0,0)\",\"resolution\":\"1280x800\"" +
            ",\"adWidth\":\"930\",\"adHeight\":\"581\",\"adPositionX\":\"141\",\"adPositionY\":\"106\",\"textSize\":\"1\",\"textX\":\"0\",\"textY\":\"0\"},{\"adsId\":\"4\",\"adsKey\":\"R93A1nhrNu1Kk96SOW8t6Y2GL2gGWWSD\"" +
            ",\"displayType\":\"Video\",\"url\":\""+VIDEO_URL+"\",\"adStartTime\":\"2018-10-02" +
            " 18:43:00 \",\"adEndTime\":\"2030-11-24 02:43:00\",\"adShowWay\":\"interval\",\"adShowInterval\":\"1\",\"textMsg\":\"\",\"textColor\":\"rgb(0,0,0)\",\"resolution\":\"4096x2160\"" +
            ",\"adWidth\":\"1645\",\"adHeight\":\"879\",\"adPositionX\":\"1268\",\"adPositionY\":\"438\",\"textSize\":\"1\",\"textX\":\"0\",\"textY\":\"0\"}," +
            "{\"adsId\":\"5\",\"adsKey\":\"R93A1nhrNu1Kk96SOW8t6Y2GL2gGWWSD\",\"displayType\":\"Video\",\"url\":\""+VIDEO_URL+"\",\"adStartTime\":\"2018-10-02 18:43:00 \",\"adEndTime\":\"2030-11-24 02:43:00\"" +
            ",\"adShowWay\":\"interval\",\"adShowInterval\":\"1\",\"textMsg\":\"hello video\",\"textColor\":\"\",\"resolution\":\"1920x1080\",\"adWidth\":\"100\",\"adHeight\":\"100\"" +
            ",\"adPositionX\":\"145\",\"adPositionY\":\"124\",\"textSize\":\"20\",\"textX\":\"50\",\"textY\":\"400\"},{\"adsId\":\"6\",\"adsKey\":\"R93A1nhrNu1Kk96SOW8t6Y2GL2gGWWSD\",\"displayType\":\"Video\"" +
            ",\"url\":\""+VIDEO_URL+"\",\"adStartTime\":\"2018-10-02 18:43:00 \",\"adEndTime\":\"2030-11-24 " +
            "02:43:00\",\"adShowWay\":\"interval\",\"adShowInterval\":\"1\",\"textMsg\":\"\",\"textColor\":\"\",\"resolution\":\"1280x720\",\"adWidth\":\"1280\",\"adHeight\":\"100\"" +
            ",\"adPositionX\":\"0\",\"adPositionY\":\"620\",\"textSize\":\"1\",\"textX\":\"0\",\"textY\":\"0\"},{\"adsId\":\"7\",\"adsKey\":\"wh9yKEQHSwi58LJu0INt8IMBfKD0TBvT\",\"displayType\":\"Html\"" +
            ",\"url\":\""+HTML_URL+"\",\"adStartTime\":\"2018-10-03" +
            " 02:43:00 \",\"adEndTime\":\"2030-12-02 02:43:00\",\"adShowWay\":\"interval\",\"adShowInterval\":\"4\",\"textMsg\":\"\",\"textColor\":\"\",\"resolution\":\"2560x1440\"," +
            "\"adWidth\":\"2560\",\"adHeight\":\"1440\",\"adPositionX\":\"0\",\"adPositionY\":\"0\",\"textSize\":\"1\",\"textX\":\"0\",\"textY\":\"0\"},{\"adsId\":\"8\",\"adsKey\":\"wh9yKEQHSwi58LJu0INt8IMBfKD0TBvT\",\"displayType\":\"Html\"," +
            "\"url\":\""+HTML_URL+"\",\"adStartTime\":\"2018-10-03 02:43:00 \",\"adEndTime\":\"2030-12-02" +
            " 02:43:00\",\"adShowWay\":\"interval\",\"adShowInterval\":\"4\",\"textMsg\":\"\",\"textColor\":\"rgb(0,0,0)\",\"resolution\":\"1280x720\",\"adWidth\":\"100\",\"adHeight\":\"100\"" +
            ",\"adPositionX\":\"200\",\"adPositionY\":\"0\",\"textSize\":\"1\",\"textX\":\"0\",\"textY\":\"0\"},{\"adsId\":\"9\",\"adsKey\":\"wh9yKEQHSwi58LJu0INt8IMBfKD0TBvT\"" +
            ",\"displayType\":\"Html\",\"url\":\""+HTML_URL+"\",\"adStartTime\":\"2018-10-03" +
            " 02:43:00 \",\"adEndTime\":\"2030-12-02 02:43:00\",\"adShowWay\":\"interval\",\"adShowInterval\":\"4\",\"textMsg\":\"hello html\",\"textColor\":\"rgb(0,255,0)\",\"resolution\":\"1920x1080\"" +
            ",\"adWidth\":\"100\",\"adHeight\":\"100\",\"adPositionX\":\"0\",\"adPositionY\":\"150\",\"textSize\":\"20\",\"textX\":\"50\",\"textY\":\"500\"}]";

    /**
     * 判断分辨率是否全部相同
     */
    public static final String DATA_SINGLE_RESOLUTION_LARGE = "[{\"adsId\":\"2\",\"adsKey\":\"orysbNYyqqSrLaKbQZMDpJzyeQjGe8nO\",\"displayType\":\"Picture\"" +
            ",\"url\":\""+PIC_URL+"\",\"adStartTime\":\"2018-11-11 20:13:00" +
            " \",\"adEndTime\":\"2030-11-30 18:14:00\",\"adShowWay\":\"interval\",\"adShowInterval\":\"2\",\"textMsg\":\"hello pic\",\"textColor\":\"rgb(255,0,0)\"," +
            "\"resolution\":\"4096x2160\",\"adWidth\":\"4096\",\"adHeight\":\"100\",\"adPositionX\":\"0\",\"adPositionY\":\"0\",\"textSize\":\"20\",\"textX\":\"20\",\"textY\":\"100\"}," +
            "{\"adsId\":\"4\",\"adsKey\":\"R93A1nhrNu1Kk96SOW8t6Y2GL2gGWWSD\",\"displayType\":\"Video\"," +
            "\"url\":\""+VIDEO_URL+"\",\"adStartTime\":\"2018-10-02 18:43:00 \"," +
            "\"adEndTime\":\"2030-11-24 02:43:00\",\"adShowWay\":\"interval\",\"adShowInterval\":\"1\",\"textMsg\":\"\",\"textColor\":\"rgb(0,0,0)\",\"resolution\":\"4096x2160\",\"adWidth\":\"4096\"" +
            ",\"adHeight\":\"200\",\"adPositionX\":\"0\",\"adPositionY\":\"100\",\"textSize\":\"20\",\"textX\":\"0\",\"textY\":\"100\"},{\"adsId\":\"9\",\"adsKey\":\"wh9yKEQHSwi58LJu0INt8IMBfKD0TBvT\"" +
            ",\"displayType\":\"Html\",\"url\":\""+HTML_URL+"\",\"adStartTime\":\"2018-10-03 02:43:00 \"," +
            "\"adEndTime\":\"2030-12-02 02:43:00\",\"adShowWay\":\"interval\",\"adShowInterval\":\"4\",\"textMsg\":\"hello html\",\"textColor\":\"rgb(0,255,0)\",\"resolution\":\"4096x2160\",\"adWidth\":\"4096\"" +
            ",\"adHeight\":\"200\",\"adPositionX\":\"0\",\"adPositionY\":\"300\",\"textSize\":\"20\",\"textX\":\"0\",\"textY\":\"300\"}]";

    /**
     * Three entries (Picture 3, Video 6, Html 8) that all state 1280x720 and a full width of 1280.
     * Entry 3 sits at x 200, so its right edge is 200+1280=1480, past the 1280 width. The other
     * two start at x 0 and lie in rows 600-700 and 200-300.
     */
    public static final String DATA_SIGEL_RESOLUTION_ERROR = "[{\"adsId\":\"3\",\"adsKey\":\"orysbNYyqqSrLaKbQZMDpJzyeQjGe8nO\",\"displayType\":\"Picture\",\"url\":\""+PIC_URL+"\"," +
            "\"adStartTime\":\"2018-11-11 20:13:00 \",\"adEndTime\":\"2030-11-30 18:14:00\",\"adShowWay\":\"interval\",\"adShowInterval\":\"2\",\"textMsg\":\"hello world\",\"textColor\":\"rgb(255,0,0)\",\"" +
            "resolution\":\"1280x720\",\"adWidth\":\"1280\",\"adHeight\":\"100\",\"adPositionX\":\"200\",\"adPositionY\":\"0\",\"textSize\":\"20\",\"textX\":\"100\",\"textY\":\"50\"},{\"adsId\":\"6\",\"adsKey\":\"R93A1nhrNu1Kk96SOW8t6Y2GL2gGWWSD\",\"displayType\":\"Video\",\"url\":\""+VIDEO_URL+"\"" +
            ",\"adStartTime\":\"2018-10-02 18:43:00 \",\"adEndTime\":\"2030-11-24 02:43:00\",\"adShowWay\":\"interval\",\"adShowInterval\":\"1\",\"textMsg\":\"\",\"textColor\":\"\",\"resolution\":\"1280x720\"," +
            "\"adWidth\":\"1280\",\"adHeight\":\"100\",\"adPositionX\":\"0\",\"adPositionY\":\"600\",\"textSize\":\"20\",\"textX\":\"0\",\"textY\":\"0\"},{\"adsId\":\"8\",\"adsKey\":\"wh9yKEQHSwi58LJu0INt8IMBfKD0TBvT\",\"displayType\":\"Html\",\"url\":\""+HTML_URL+"\",\"adStartTime\":\"2018-10-03 02:43:00" +
            " \",\"adEndTime\":\"2030-12-02 02:43:00\",\"adShowWay\":\"interval\",\"adShowInterval\":\"4\",\"textMsg\":\"\",\"textColor\":\"rgb(0,0,0)\",\"resolution\":\"1280x720\",\"adWidth\":\"1280\",\"adHeight\":\"100\"," +
            "\"adPositionX\":\"0\",\"adPositionY\":\"200\",\"textSize\":\"1\",\"textX\":\"0\",\"textY\":\"0\"}]";

    /**
     * Same three ids, resolution and sizes as the ERROR list, but every box starts at x 0. The y
     * positions 0, 100 and 200 with height 100 stack them into bands 0-100, 100-200 and 200-300
     * that fit 1280x720 and touch without overlapping.
     */
    public static final String DATA_SIGEL_RESOLUTION_SMALL = "[{\"adsId\":\"3\",\"adsKey\":\"orysbNYyqqSrLaKbQZMDpJzyeQjGe8nO\",\"displayType\":\"Picture\",\"url\":\""+PIC_URL+"\"," +
            "\"adStartTime\":\"2018-11-11 20:13:00 \",\"adEndTime\":\"2030-11-30 18:14:00\",\"adShowWay\":\"interval\",\"adShowInterval\":\"2\",\"textMsg\":\"hello world\",\"textColor\":\"rgb(255,0,0)\",\"" +
            "resolution\":\"1280x720\",\"adWidth\":\"1280\",\"adHeight\":\"100\",\"adPositionX\":\"0\",\"adPositionY\":\"0\",\"textSize\":\"20\",\"textX\":\"100\",\"textY\":\"0\"},{\"adsId\":\"6\",\"adsKey\":\"R93A1nhrNu1Kk96SOW8t6Y2GL2gGWWSD\",\"displayType\":\"Video\",\"url\":\""+VIDEO_URL+"\"" +
            ",\"adStartTime\":\"2018-10-02 18:43:00 \",\"adEndTime\":\"2030-11-24 02:43:00\",\"adShowWay\":\"interval\",\"adShowInterval\":\"1\",\"textMsg\":\"\",\"textColor\":\"\",\"resolution\":\"1280x720\"," +
            "\"adWidth\":\"1280\",\"adHeight\":\"100\",\"adPositionX\":\"0\",\"adPositionY\":\"100\",\"textSize\":\"20\",\"textX\":\"0\",\"textY\":\"0\"},{\"adsId\":\"8\",\"adsKey\":\"wh9yKEQHSwi58LJu0INt8IMBfKD0TBvT\",\"displayType\":\"Html\",\"url\":\""+HTML_URL+"\",\"adStartTime\":\"2018-10-03 02:43:00" +
            " \",\"adEndTime\":\"2030-12-02 02:43:00\",\"adShowWay\":\"interval\",\"adShowInterval\":\"4\",\"textMsg\":\"\",\"textColor\":\"rgb(0,0,0)\",\"resolution\":\"1280x720\",\"adWidth\":\"1280\",\"adHeight\":\"100\"," +
            "\"adPositionX\":\"0\",\"adPositionY\":\"200\",\"textSize\":\"1\",\"textX\":\"0\",\"textY\":\"0\"}]";

    /**
     * Single-entry template with 18 %s slots, one per key, in the same key order as the lists
     * above, for String.format-style filling. Arguments must come in that order; with
     * String.format, too few throws MissingFormatArgumentException and extras are ignored. A %
     * inside an argument, such as the %3A in PIC_URL, is copied as is because only the template is
     * parsed, but quotes inside an argument are not escaped.
     */
    public static final String DATA_DYNAMIC_TEST = "[{\"adsId\":\"%s\",\"adsKey\":\"%s\",\"displayType\":\"%s\",\"url\":\"%s\",\"adStartTime\":\"%s\",\"adEndTime\":" +
            "\"%s\",\"adShowWay\":\"%s\",\"adShowInterval\":\"%s\",\"textMsg\":\"%s\",\"textColor\":\"%s\",\"resolution\":\"%s\",\"adWidth\":\"%s\",\"adHeight\":\"%s\"," +
            "\"adPositionX\":\"%s\",\"adPositionY\":\"%s\",\"textSize\":\"%s\",\"textX\":\"%s\",\"textY\":\"%s\"}]";

    static {
        // Five entries at 4096x2160: one Html page filling the whole frame from 0,0, plus two
        // Video and two Picture entries, mixing the adShowWay values interval and always. Only
        // this list sets adShowDuration, for example 5 with adShowInterval 20 on entry 69. Entry
        // 92 ends at x 929+2112=3041 and y 1451+515=1966, inside the frame.
        MSG = "[{\"adsId\":\"50\",\"adsKey\":\"LJoJo8gE8vnWiaooAFzhOHLrBdbyrZgV\",\"displayType\":\"Html\",\"url\":\"https://www.g7website.com/website-categories/html-websites.html\",\"adStartTime\":\"2019-02-21 10:50:11\",\"adEndTime\":\"2020-02-21 10:52:18\",\"adShowWay\":\"interval\",\"adShowDuration\":\"0\",\"adShowInterval\":\"0\",\"textMsg\":\"\",\"textColor\":\"rgb(0,0,0)\",\"resolution\":\"4096x2160\",\"adWidth\":\"4096\",\"adHeight\":\"2160\",\"adPositionX\":\"0\",\"adPositionY\":\"0\",\"textSize\":\"1\",\"textX\":\"0\",\"textY\":\"0\"},{\"adsId\":\"65\",\"adsKey\":\"wI0ZHL6djDTVKBKchaiSBWb710Oo5iTz\",\"displayType\":\"Video\",\"url\":\"http://update.vendor.example/adv/test.mp4\",\"adStartTime\":\"2019-02-21 10:53:15\",\"adEndTime\":\"2000-02-21 10:57:18\",\"adShowWay\":\"always\",\"adShowDuration\":\"0\",\"adShowInterval\":\"0\",\"textMsg\":\"\",\"textColor\":\"rgb(0,0,0)\",\"resolution\":\"4096x2160\",\"adWidth\":\"1405\",\"adHeight\":\"826\",\"adPositionX\":\"862\",\"adPositionY\":\"717\",\"textSize\":\"1\",\"textX\":\"0\",\"textY\":\"0\"},{\"adsId\":\"69\",\"adsKey\":\"yczBbhBk0S54HSk1n1QAPtBOEcQFDMti\",\"displayType\":\"Video\",\"url\":\"https://cdn.customer-a.example/test.mp4\",\"adStartTime\":\"2019-02-21 10:53:15\",\"adEndTime\":\"2010-02-21 10:55:18\",\"adShowWay\":\"interval\",\"adShowDuration\":\"5\",\"adShowInterval\":\"20\",\"textMsg\":\"\",\"textColor\":\"rgb(0,0,0)\",\"resolution\":\"4096x2160\",\"adWidth\":\"1200\",\"adHeight\":\"720\",\"adPositionX\":\"0\",\"adPositionY\":\"703\",\"textSize\":\"1\",\"textX\":\"0\",\"textY\":\"0\"},{\"adsId\":\"92\",\"adsKey\":\"JIGWer8Al5MkUuE0l6aVwyy2GCrfKSPt\",\"displayType\":\"Picture\",\"url\":\"https://cdn.customer-a.example/sonora.gif\",\"adStartTime\":\"2019-02-01 18:26:51\",\"adEndTime\":\"2019-02-02 18:26:54\",\"adShowWay\":\"always\",\"adShowDuration\":\"0\",\"adShowInterval\":\"0\",\"textMsg\":\"\",\"textColor\":\"rgb(0,0,0)\",\"resolution\":\"4096x2160\",\"adWidth\":\"2112\",\"adHeight\":\"515\",\"adPositionX\":\"929\",\"adPositionY\":\"1451\",\"textSize\":\"1\",\"textX\":\"0\",\"textY\":\"0\"},{\"adsId\":\"96\",\"adsKey\":\"shN8vPemswtWPEkfLl6COKiwGYElyVZO\",\"displayType\":\"Picture\",\"url\":\"https://cdn.customer-b.example/logo.gif\",\"adStartTime\":\"2019-02-01 18:13:12\",\"adEndTime\":\"2019-02-02 18:13:14\",\"adShowWay\":\"always\",\"adShowDuration\":\"0\",\"adShowInterval\":\"0\",\"textMsg\":\"\",\"textColor\":\"rgb(0,0,0)\",\"resolution\":\"4096x2160\",\"adWidth\":\"646\",\"adHeight\":\"240\",\"adPositionX\":\"109\",\"adPositionY\":\"109\",\"textSize\":\"1\",\"textX\":\"0\",\"textY\":\"0\"}]";
        // Assembled key by key in the order method, size, downloadUrl, packageName, versionName,
        // versionCode, grade, notice, MD5, with every value quoted and method fixed to apkInstall.
        // Since all operands are constants, the result is the same on every run.
        UPDATE_MSG = "{\"method\":\"apkInstall\",\"size\":\"" +SIZE+"\",\"downloadUrl\":\""+DOWNLOADURL
        +"\",\"packageName\":\""+PACKAGENAME+"\",\"versionName\":\""+VERSIONNAME+"\",\"versionCode\":\""+VERSIONCODE+"\",\"grade\":\""
        +GRADE+"\",\"notice\":\""+NOTICE+"\",\"MD5\":\""+MD5+"\"}";
    }

}
