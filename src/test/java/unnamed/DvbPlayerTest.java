package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.os.Looper;

import com.Evtatro.tvapp.TunerSetup;
import com.Evtatro.tvapp.managers.EPGManager;
import com.Evtatro.tvservice.DVBClient;
import com.Evtatro.tvservice.DVBEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * DvbPlayer, TvControlHandler and DVBClient bound to the TV service stand-in, which simulates a
 * tuner from a broadcast file the test writes. The host records what the player calls on it.
 */
@RunWith(RobolectricTestRunner.class)
public class DvbPlayerTest {
    private static final String BROADCAST = String.join("\n",
            "T|474000|85|72|1|8916",
            "C|101|News One|256|257|258:eng,259:deu|free",
            "C|102|Movie Box|512|513|514:eng|scrambled",
            "T|522000|60|40|2|8916",
            "C|201|Radio Classic|768|0|769:eng|free",
            "C|202|Sports Live|1024|1025|1026:eng,1027:spa|free",
            "E|202|-60|+7200|Football|League match|1 0 2",
            "T|690000|70|50|3|8916",
            "C|301|Far Channel|1280|1281|1282:fra|free");

    @Rule
    public TunerSetup setup = new TunerSetup();

    private Application app;
    private final List<String> calls = new CopyOnWriteArrayList<>();
    private final List<String> changes = new CopyOnWriteArrayList<>();
    private volatile boolean noSignalShown;
    private DvbPlayer player;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PlayerHost host = (PlayerHost) Proxy.newProxyInstance(PlayerHost.class.getClassLoader(),
                new Class[]{PlayerHost.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getContext":
                            return app;
                        case "isShowingNoSignal":
                            return noSignalShown;
                        case "isHardwareDecode":
                            return false;
                        case "getProductId":
                            return 0;
                        case "showNoSignal":
                            noSignalShown = true;
                            break;
                        case "hideSignalHint":
                            noSignalShown = false;
                            break;
                    }
                    calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    return null;
                });
        player = new DvbPlayer(host);
        player.setTVChannelChangeCallback((type, from, to) -> changes.add(type + ":" + from + ">" + to));
        while (player.getThreadHandler() == null) {
            Thread.sleep(5);
        }
    }

    @After
    public void tearDown() {
        player.destroy();
    }

    /** Runs the main looper until the host has been called with this call (name and arguments). */
    private void waitFor(String call) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!calls.contains(call)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("no " + call + " in " + calls);
            }
            Thread.sleep(10);
        }
    }

    private void open() throws Exception {
        setup.bindService(BROADCAST);
        player.openDevice();
        waitFor("initShow[0]");
    }

    private void scan(int start, int end) throws Exception {
        player.startScan(start, end, 0, 0);
        waitFor("onScanFinished[4]");
        // as the scan screen does once the scan is over
        player.stopScan();
    }

    @Test
    public void scanStoresTheChannelsInRangeAndPlayingOneMakesItCurrent() throws Exception {
        open();
        scan(470000, 530000);

        List<String> names = new ArrayList<>();
        try (Cursor cursor = app.getContentResolver().query(DVBClient.TABLE_CHANNEL, null, null, null, "db_id")) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        }
        assertEquals(Arrays.asList("News One", "Movie Box", "Radio Classic", "Sports Live"), names);
        assertEquals("Sports Live", player.getChannelName(3));

        player.startPlay(3);
        waitFor("startPlayFinished[3]");
        assertEquals(3, player.getCurrentChannelIndex());
        assertEquals(Arrays.asList("0:-100>3"), changes);
        assertEquals(60, player.getQuality());
        assertTrue(player.getEpgUtcTime() > 0);
        int now = player.getEpgUtcTime();
        ArrayList<HashMap<String, Object>> epg = new EPGManager(app).getEpgInfo(0, 202, 2, now, 3);
        assertEquals("Football", epg.get(0).get(EPGManager.KEY_EPG_NAME));
    }

    @Test
    public void openDeviceResultAndReceiverState() throws Exception {
        setup.bindService(null);
        player.openDevice();
        waitFor("initShow[100]");
        assertFalse(player.isDeviceConnected());
        // receiver state counts only once the device is open
        player.onEvent(null, new DVBEvent(4, 0, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(calls.contains("showNoSignal"));

        player.deviceOpened = true;
        player.onEvent(null, new DVBEvent(4, 0, null));
        waitFor("showNoSignal");
        player.onEvent(null, new DVBEvent(4, 1, null));
        waitFor("hideSignalHint");
    }

    @Test
    public void scanEventsAreDecoded() throws Exception {
        player.onEvent(null, new DVBEvent(2, 0, "474000;40"));
        waitFor("onScanProgress[40, " + String.format(app.getString(ResourceString.start_scan_freq), "474000") + ", 0]");
        player.onEvent(null, new DVBEvent(2, 0, "474000;101"));
        waitFor("onScanFinished[0]");
        assertFalse(calls.toString().contains("onScanProgress[101"));
        // device init progress reaches the host only from the listed products
        player.onEvent(null, new DVBEvent(78, 50, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(calls.toString().contains("updateDeviceLoadProgress"));
    }

    @Test
    public void playRequestsWithoutChannelsOrOnAScrambledChannel() throws Exception {
        open();
        player.startPlay(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(calls.contains("showNoSignal"));
        assertFalse(calls.contains("onPlayStarting"));

        scan(470000, 530000);
        player.startPlay(1);
        // the stream of a scrambled channel is cut: playback stops and the host is told
        waitFor("onStreamCut");
        waitFor("onPlayStopped");
        assertEquals(Arrays.asList("0:-100>1", "1:1>-100"), changes);
        assertFalse(player.isPlaying());
    }
}
