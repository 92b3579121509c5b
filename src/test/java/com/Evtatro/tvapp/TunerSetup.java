package com.Evtatro.tvapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Environment;
import android.os.Looper;

import com.Evtatro.tvservice.tvservice;

import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The start the tests share: a broadcast file for the TV service stand-in, the stand-in bound as
 * the application's tvservice, a USB tuner attached as the host reports it, and MainActivity on it.
 * As a rule it holds the broadcast file and clears its property after the test.
 */
public class TunerSetup extends TemporaryFolder {
    @Override
    protected void after() {
        System.clearProperty(tvservice.BROADCAST_FILE_PROPERTY);
        super.after();
    }

    /** Writes the broadcast file (none for null) and binds the TV service stand-in to it. */
    public void bindService(String broadcast) throws IOException {
        File file = null;
        if (broadcast != null) {
            file = newFile("broadcast.txt");
            Files.write(file.toPath(), broadcast.getBytes("UTF-8"));
        }
        bindFile(file);
    }

    /** Names the broadcast file (none for null) to the TV service stand-in, binds it, and mounts external storage. */
    public static void bindFile(File broadcast) {
        Application app = RuntimeEnvironment.getApplication();
        if (broadcast != null) {
            System.setProperty(tvservice.BROADCAST_FILE_PROPERTY, broadcast.getAbsolutePath());
        }
        tvservice service = Robolectric.setupService(tvservice.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app.getPackageName(), "com.Evtatro.tvservice.tvservice"), service.onBind(new Intent()));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Attaches a USB tuner with these ids as the host reports it. */
    public static void attachTuner(int vendorId, int productId) {
        UsbDevice tuner = new UsbDevice.Builder("/dev/bus/usb/001/002", vendorId, productId, 0, 0, 0,
                "tuner", "DVB-T", "1.0", new UsbConfiguration[0], "1", false, false, false, false, false)
                .build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "1";
                    }
                });
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((UsbManager) app.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(tuner, true);
    }

    /** Creates the manifest's content providers, as Android does at process start (Robolectric does not), then starts MainActivity. */
    public static MainActivity start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (ProviderInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
        }
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Starts MainActivity on the tuner and the broadcast, once the device is open and a scan has stored the channels. */
    public MainActivity startWithTuner(int vendorId, int productId, String broadcast) throws Exception {
        bindService(broadcast);
        attachTuner(vendorId, productId);
        MainActivity activity = start();
        runUntil("the device to open", () -> activity.dvbPlayer.isDeviceConnected());
        // channels are stored by a scan over the country's frequency table
        activity.viewChooser.startScan();
        runUntil("the scan to finish", () -> !activity.viewChooser.isScanning());
        return activity;
    }

    /** Lets the main looper run (its clock in 100 ms steps) until the condition holds. */
    public static void runUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }
}
