package com.Evtatro.tvapp;

import static com.Evtatro.tvapp.TunerSetup.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.Evtatro.util.TVDimension;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.ParentControlDialog;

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
    public TunerSetup setup = new TunerSetup();

    private static boolean shown(MainActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void withoutTunerShowsDeviceNotConnected() throws Exception {
        MainActivity activity = TunerSetup.start();

        runUntil("the no-device screen", () -> shown(activity, R.id.prl_no_device_container));
        assertFalse(activity.dvbPlayer.isDeviceConnected());
    }

    @Test
    public void firstRunScansWithTheRemoteOnceTheStartAdsEnd() throws Exception {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        setup.bindService(BROADCAST);
        TunerSetup.attachTuner(0x048d, 0x9006);
        MainActivity activity = TunerSetup.start();
        runUntil("the start ads", () -> shown(activity, R.id.prl_ads_contaienr));
        runUntil("the start ads to end", () -> !shown(activity, R.id.prl_ads_contaienr));

        // right to the scan button, then OK
        for (int key : new int[]{KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER}) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        runUntil("the scan's channels", () -> activity.viewChooser.getChannelSize() == 2);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void startShowsTheSplashAdFromTheAppsFiles() throws Exception {
        File ads = new File(RuntimeEnvironment.getApplication().getFilesDir(), "splashAds");
        ads.mkdirs();
        Bitmap ad = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(new File(ads, "splashContent.jpg"))) {
            ad.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        MainActivity activity = TunerSetup.start();

        runUntil("the splash ad", () -> shown(activity, R.id.iv_ads_image));
        assertEquals(64, ((ImageView) activity.findViewById(R.id.iv_ads_image)).getDrawable().getIntrinsicWidth());
    }

    @Test
    public void withTunerOpensTheDeviceAndPlaysAStoredChannel() throws Exception {
        MainActivity activity = setup.startWithTuner(0x048d, 0x9006, BROADCAST);
        assertEquals(2, activity.viewChooser.getChannelSize());

        activity.viewChooser.startPlay(0);
        TextView name = activity.findViewById(R.id.tv_channel_name);
        runUntil("the info bar", () -> "News One".contentEquals(name.getText()));
        assertTrue(activity.viewChooser.isPlaying());
        assertFalse(shown(activity, R.id.prl_no_device_container));
        runUntil("the picture without the loading bar", () -> !shown(activity, R.id.iv_load_pic));
    }

    @Test
    public void atscTunerStartsWithoutChannelsAndFindsNothingBlocked() throws Exception {
        setup.bindService(BROADCAST);
        TunerSetup.attachTuner(0x1f4d, 0x692f);
        MainActivity activity = TunerSetup.start();
        runUntil("the device to open", () -> activity.dvbPlayer.isDeviceConnected());
        assertEquals(0, activity.viewChooser.getChannelSize());
        assertFalse(activity.isRatingBlocked());
    }

    @Test
    public void parentalLockBlocksTheRunningEventByItsRatingOnAnAtscTuner() throws Exception {
        MainActivity activity = setup.startWithTuner(0x1f4d, 0x692f, String.join("\n",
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
        // the rating check stops the program; it stays stopped through later checks until the password
        activity.viewChooser.setPassword("0000");
        runUntil("the lock dialog", () -> activity.presenter.currentDialog instanceof ParentControlDialog
                && activity.presenter.currentDialog.isShowing());
        long later = SystemClock.uptimeMillis() + 5000;
        runUntil("two more rating checks", () -> activity.viewChooser.isPlaying() || SystemClock.uptimeMillis() > later);
        assertFalse(activity.viewChooser.isPlaying());
        ((ParentControlDialog) activity.presenter.currentDialog).okButton.performClick();
        runUntil("the unlocked program to play", () -> activity.viewChooser.isPlaying());
        all.setRatings(new String[]{"TV-14"}, new int[]{0});
        assertFalse(activity.isRatingBlocked());
    }
}
