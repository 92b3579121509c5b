package com.evmero.onlineepg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.database.Cursor;

import com.evmero.onlineepg.database.SQLiteOnlineEPGOpenHelperWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.zip.GZIPOutputStream;

@RunWith(RobolectricTestRunner.class)
public class OnlineEPGTest {
    private static final String GRID = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><RESPONSES><RESPONSE><TVGRIDBATCH>"
            + "<TVCHANNEL_GN_ID>CH1</TVCHANNEL_GN_ID><stamp>s1</stamp>"
            + "<TVAIRING><TVPROGRAM_GN_ID>P1</TVPROGRAM_GN_ID><START>2030-01-01T10:00</START><END>2030-01-01T11:00</END>"
            + "<TITLE LANG=\"eng\">News</TITLE><SYNOPSIS LANG=\"eng\">Today</SYNOPSIS>"
            + "<CONTRIBUTOR><NAME>A</NAME><CONTRIBUTION_TYPE>Actor</CONTRIBUTION_TYPE><CHARACTER>B</CHARACTER></CONTRIBUTOR></TVAIRING>"
            + "<TVAIRING><TVPROGRAM_GN_ID>P2</TVPROGRAM_GN_ID><START>2030-01-01T11:00</START><END>2030-01-01T12:30</END>"
            + "<TITLE LANG=\"eng\">Film</TITLE></TVAIRING>"
            + "</TVGRIDBATCH></RESPONSE></RESPONSES>";

    private static EPGBase createEPG(Context context, SQLiteOnlineEPGOpenHelperWrapper helper) {
        IForOnlineEPG host = (IForOnlineEPG) Proxy.newProxyInstance(IForOnlineEPG.class.getClassLoader(),
                new Class<?>[]{IForOnlineEPG.class}, (proxy, method, args) -> {
                    Class<?> type = method.getReturnType();
                    if (type == SQLiteOnlineEPGOpenHelperWrapper.class) return helper;
                    if (type == boolean.class) return false;
                    if (type == int.class) return 0;
                    if (type == String.class) return "";
                    return null;
                });
        return EPGBase.Companion.createInstance(context, host);
    }

    /** A downloaded channel guide (gzip XML) lands in channel_detail, one row per airing. */
    @Test
    public void downloadedChannelGuideIsStoredPerAiring() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteOnlineEPGOpenHelperWrapper helper = new SQLiteOnlineEPGOpenHelperWrapper(context);
        EPGBase epg = createEPG(context, helper);
        File gz = new File(context.getCacheDir(), "CH1.xml.gz");
        try (OutputStream out = new GZIPOutputStream(new FileOutputStream(gz))) {
            out.write(GRID.getBytes(StandardCharsets.UTF_8));
        }

        epg.downloadFinish(EPGBase.WHO_CHANNEL, gz.getAbsolutePath(), "CH1", false);

        try (Cursor c = helper.getReadableDatabase().rawQuery(
                "SELECT TITLE, START, [END], stamp, CONTRIBUTOR, SYNOPSIS FROM channel_detail WHERE TVCHANNEL_GN_ID=? ORDER BY START",
                new String[]{"CH1"})) {
            assertEquals(2, c.getCount());
            c.moveToFirst();
            assertEquals("News", c.getString(0));
            assertEquals(seconds(10, 0), c.getLong(1));
            assertEquals(seconds(11, 0), c.getLong(2));
            assertEquals("s1", c.getString(3));
            assertEquals("|A:Actor,(B),", c.getString(4));
            assertEquals("Today", c.getString(5));
            c.moveToNext();
            assertEquals("Film", c.getString(0));
            assertEquals(seconds(12, 30), c.getLong(2));
        }
        epg.destroy();
    }

    /** A guide download cut off halfway ends the parse instead of looping on the read error. */
    @Test
    public void truncatedChannelGuideEndsTheParse() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        EPGBase epg = createEPG(context, new SQLiteOnlineEPGOpenHelperWrapper(context));
        StringBuilder guide = new StringBuilder("<RESPONSES><RESPONSE><TVGRIDBATCH>");
        for (int i = 0; i < 500; i++) {
            guide.append("<TVAIRING><NOTE>P").append(i).append("</NOTE></TVAIRING>");
        }
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (OutputStream out = new GZIPOutputStream(zipped)) {
            out.write(guide.toString().getBytes(StandardCharsets.UTF_8));
        }
        File gz = new File(context.getCacheDir(), "CH1.xml.gz");
        try (OutputStream out = new FileOutputStream(gz)) {
            out.write(zipped.toByteArray(), 0, zipped.size() / 2);
        }

        Thread parse = new Thread(() -> epg.downloadFinish(EPGBase.WHO_CHANNEL, gz.getAbsolutePath(), "CH1", false));
        parse.setDaemon(true);
        parse.start();
        parse.join(20000);
        assertFalse(parse.isAlive());
        epg.destroy();
    }

    private static long seconds(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(2030, Calendar.JANUARY, 1, hour, minute);
        return calendar.getTimeInMillis() / 1000;
    }
}
