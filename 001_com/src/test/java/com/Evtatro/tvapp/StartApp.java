package com.Evtatro.tvapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.Evtatro.tvservice.tvservice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the program in its host, Robolectric: MainActivity with the TV service stand-in reading
 * the broadcast file, and a USB tuner attached as the host would report it; lets the main looper
 * run, then writes a picture of the window. Run only on request (not a *Test class):
 * mvn -B test -Dtest=StartApp [-Dtuner=none] [-Dbroadcast=stubs/broadcast.txt] [-Dseconds=10] [-Dpng=target/start.png]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        System.setProperty(tvservice.BROADCAST_FILE_PROPERTY,
                new File(System.getProperty("broadcast", "stubs/broadcast.txt")).getAbsolutePath());
        tvservice service = Robolectric.setupService(tvservice.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app.getPackageName(), "com.Evtatro.tvservice.tvservice"), service.onBind(new Intent()));
        if (!"none".equals(System.getProperty("tuner"))) {
            UsbDevice tuner = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x048d, 0x9006, 0, 0, 0,
                    "tuner", "DVB-T", "1.0", new UsbConfiguration[0], "1", false, false, false, false, false)
                    .build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "1";
                    }
                });
            shadowOf((UsbManager) app.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(tuner, true);
        }

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        long steps = Long.getLong("seconds", 10) * 10;
        for (long i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }

        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("png", "target/start.png"));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("StartApp: wrote " + png.getAbsolutePath());
    }
}
