package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.Evtatro.tvapp.MainActivity;
import com.Evtatro.tvapp.R;
import com.Evtatro.tvservice.tvservice;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The player screen as MainActivity builds it: remote keys and channel switching.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerScreenControllerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        System.clearProperty(tvservice.BROADCAST_FILE_PROPERTY);
    }

    private static void runUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    private static boolean key(PlayerScreenController presenter, int keyCode) {
        return presenter.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    private static Fragment shownFragment(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container);
    }

    @Test
    public void menuShowsTheInfoBarAndF1OpensTheChannelListWhichHideOverlaysCloses() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PlayerScreenController presenter = activity.presenter;

        assertTrue(key(presenter, KeyEvent.KEYCODE_MENU));
        assertTrue(presenter.isShowingMainInfo());
        assertTrue(key(presenter, KeyEvent.KEYCODE_BACK));
        assertFalse(presenter.isShowingMainInfo());

        key(presenter, KeyEvent.KEYCODE_F1);
        assertTrue(shownFragment(activity) instanceof ChannelFragment);
        assertFalse(presenter.isShowingMedia());

        presenter.hideOverlays();
        assertNull(shownFragment(activity));
    }

    @Test
    public void channelKeysStepThroughTheChosenListAndWrapAround() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = folder.newFile("broadcast.txt");
        Files.write(file.toPath(), String.join("\n",
                "T|474000|85|72|1|8916",
                "C|101|News One|256|257|258:eng|free",
                "C|102|Radio One|263|0|259:eng|free",
                "C|103|Sport One|260|261|262:eng|free").getBytes("UTF-8"));
        System.setProperty(tvservice.BROADCAST_FILE_PROPERTY, file.getPath());
        tvservice service = Robolectric.setupService(tvservice.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app.getPackageName(), "com.Evtatro.tvservice.tvservice"), service.onBind(new Intent()));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UsbDevice tuner = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x048d, 0x9006, 0, 0, 0,
                "tuner", "DVB-T", "1.0", new UsbConfiguration[0], "1", false, false, false, false, false)
                .build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "1";
                    }
                });
        shadowOf((UsbManager) app.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(tuner, true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        runUntil("the device to open", () -> activity.dvbPlayer.isDeviceConnected());
        activity.viewChooser.startScan();
        runUntil("the scan to finish", () -> !activity.viewChooser.isScanning());
        PlayerController player = activity.viewChooser;
        assertEquals(3, player.getChannelSize());
        assertTrue(player.isRadioChannel(1));
        player.startPlay(0);
        runUntil("the first channel to play", () -> player.isPlaying());
        PlayerScreenController presenter = activity.presenter;

        // list type 1: TV channels only, so the radio channel is skipped
        player.getSettings().setShareChannelType(1);
        assertEquals(2, presenter.nextChannelIndex(1));
        assertEquals(2, presenter.nextChannelIndex(-1));
        // list type 2: radio only
        player.getSettings().setShareChannelType(2);
        assertEquals(1, presenter.nextChannelIndex(1));
        // list type 0: every channel; from the last one the next wraps to the first
        player.getSettings().setShareChannelType(0);
        presenter.switchChannel(-1);
        runUntil("the last channel to play", () -> player.getCurrentChannelIndex() == 2);
        assertEquals(0, presenter.nextChannelIndex(1));
    }
}
