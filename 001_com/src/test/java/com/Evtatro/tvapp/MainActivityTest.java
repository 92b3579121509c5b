package com.Evtatro.tvapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.view.View;
import android.widget.TextView;

import com.Evtatro.tvservice.tvservice;
import com.Evtatro.util.TVDimension;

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
 * The program's start: MainActivity with the TV service stand-in and, when attached, a USB tuner
 * as the host reports it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String BROADCAST = String.join("\n",
            "T|474000|85|72|1|8916",
            "C|101|News One|256|257|258:eng|free",
            "T|522000|60|40|2|8916",
            "C|201|Radio Classic|768|0|769:eng|free");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        System.clearProperty(tvservice.BROADCAST_FILE_PROPERTY);
    }

    /** Lets the main looper run (its clock in 100 ms steps) until the condition holds. */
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

    private static boolean shown(MainActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void withoutTunerShowsDeviceNotConnected() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        runUntil("the no-device screen", () -> shown(activity, R.id.prl_no_device_container));
        assertFalse(activity.dvbPlayer.isDeviceConnected());
    }

    /** Attaches the tuner (USB ids as the host reports them) with the broadcast file, and starts MainActivity. */
    private MainActivity startWithTuner(int vendorId, int productId, String broadcast) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = folder.newFile("broadcast.txt");
        Files.write(file.toPath(), broadcast.getBytes("UTF-8"));
        System.setProperty(tvservice.BROADCAST_FILE_PROPERTY, file.getPath());
        tvservice service = Robolectric.setupService(tvservice.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app.getPackageName(), "com.Evtatro.tvservice.tvservice"), service.onBind(new Intent()));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UsbDevice tuner = new UsbDevice.Builder("/dev/bus/usb/001/002", vendorId, productId, 0, 0, 0,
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
        // channels are stored by a scan over the country's frequency table
        activity.viewChooser.startScan();
        runUntil("the scan to finish", () -> !activity.viewChooser.isScanning());
        return activity;
    }

    @Test
    public void withTunerOpensTheDeviceAndPlaysAStoredChannel() throws Exception {
        MainActivity activity = startWithTuner(0x048d, 0x9006, BROADCAST);
        assertEquals(2, activity.viewChooser.getChannelSize());

        activity.viewChooser.startPlay(0);
        TextView name = activity.findViewById(R.id.tv_channel_name);
        runUntil("the info bar", () -> "News One".contentEquals(name.getText()));
        assertTrue(activity.viewChooser.isPlaying());
        assertFalse(shown(activity, R.id.prl_no_device_container));
    }

    @Test
    public void parentalLockBlocksTheRunningEventByItsRatingOnAnAtscTuner() throws Exception {
        MainActivity activity = startWithTuner(0x1f4d, 0x692f, String.join("\n",
                "T|474000|85|72|1|8916",
                "C|101|News One|256|257|258:eng|free",
                "E|101|-600|+1200|Late Movie|A feature film|1 0 4"));
        activity.viewChooser.startPlay(0);
        runUntil("the channel to play", () -> activity.viewChooser.isPlaying());
        // TV-14 in the "All" column of the lock grid
        TVDimension all = TVDimension.create(activity, 1, "All");

        assertFalse(activity.isRatingBlocked());
        activity.viewChooser.setParentControlOn(true);
        all.setRatings(new String[]{"TV-14"}, new int[]{1});
        assertTrue(activity.isRatingBlocked());
        all.setRatings(new String[]{"TV-14"}, new int[]{0});
        assertFalse(activity.isRatingBlocked());
    }
}
