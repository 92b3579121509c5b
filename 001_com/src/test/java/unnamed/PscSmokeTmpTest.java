package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import androidx.fragment.app.Fragment;

import com.Evtatro.tvapp.MainActivity;
import com.Evtatro.tvapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashMap;

// TEMPORARY (psc): exercises every PSC show/hide path once; deleted after use.
@RunWith(RobolectricTestRunner.class)
public class PscSmokeTmpTest {
    interface Step { void run() throws Exception; }

    private void step(MainActivity a, String name, Step s) {
        try {
            s.run();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container);
            System.out.println("PSCSMOKE OK " + name + " fragment=" + (f == null ? null : f.getClass().getSimpleName()));
        } catch (Throwable t) {
            System.out.println("PSCSMOKE FAIL " + name + " " + t);
            StackTraceElement[] st = t.getStackTrace();
            for (int i = 0; i < Math.min(8, st.length); i++) System.out.println("PSCSMOKE    at " + st[i]);
            Throwable c = t.getCause();
            if (c != null) System.out.println("PSCSMOKE  cause " + c);
        }
    }

    @Test
    public void smoke() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        PlayerScreenController p = a.presenter;
        step(a, "channelList", p::showChannelListFragment);
        step(a, "hideOverlays", p::hideOverlays);
        step(a, "epg", p::showDashboardFragment);
        step(a, "media", p::showVideoPlaybackFragment);
        step(a, "audio", p::showMenuFragment);
        step(a, "subtitle", p::showSubtitleFragment);
        step(a, "scale", p::showScreenScaleFragment);
        step(a, "settings", p::showSettingsFragment);
        step(a, "scan", p::showScanFragment);
        step(a, "decode", p::showInfoDialog);
        step(a, "about", p::showEpgDialog);
        step(a, "parentControl", p::showBackgroundFragment);
        step(a, "country", () -> p.showCoexistFragment(0));
        step(a, "hideCountry", p::hideCountryFragment);
        step(a, "favor", () -> p.showDialogWithIndex(0));
        step(a, "pcDialog", () -> p.showSplashDialog(true, false, false, ok -> {}));
        step(a, "mediaManager", p::showMediaManagerDialog);
        step(a, "noPermission", p::showFragmentLarge);
        step(a, "loadingDialog", () -> p.showDialogByType(137438953472L, null));
        step(a, "infoHint", () -> p.showInfoHintDialog(new HashMap()));
        step(a, "settingsPanel", p::showSettingsPanel);
        step(a, "mainInfos", p::showMainInfos);
        step(a, "volume", () -> p.adjustVolume(2));
        step(a, "brightness", () -> p.adjustBrightness(5));
        step(a, "ads", p::showAds);
        step(a, "radio", p::showRadioView);
        step(a, "loading", p::showLoadingView);
        step(a, "hideLoading", p::hideLoadingView);
        step(a, "progress", () -> { p.showProgress(); p.updateProgress(40); });
        step(a, "pip", p::applyCustomSize);
        step(a, "ratio", p::setSurfaceRatio4x3);
        step(a, "key F2", () -> p.onKeyDown(KeyEvent.KEYCODE_F2, new KeyEvent(0, KeyEvent.KEYCODE_F2)));
        step(a, "hideOverlays2", p::hideOverlays);
        step(a, "refreshStatus", p::refreshStatus);
    }
}
