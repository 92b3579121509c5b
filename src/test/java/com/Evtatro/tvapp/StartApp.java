package com.Evtatro.tvapp;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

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
        TunerSetup.bindFile(new File(System.getProperty("broadcast", "stubs/broadcast.txt")));
        if (!"none".equals(System.getProperty("tuner"))) {
            TunerSetup.attachTuner(0x048d, 0x9006);
        }

        MainActivity activity = TunerSetup.start();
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
