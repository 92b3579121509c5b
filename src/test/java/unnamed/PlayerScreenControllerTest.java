package unnamed;

import static com.Evtatro.tvapp.TunerSetup.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.Evtatro.tvapp.MainActivity;
import com.Evtatro.tvapp.R;
import com.Evtatro.tvapp.TunerSetup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The player screen as MainActivity builds it: remote keys and channel switching.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerScreenControllerTest {
    @Rule
    public TunerSetup setup = new TunerSetup();

    private static boolean key(PlayerScreenController presenter, int keyCode) {
        return presenter.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    private static Fragment shownFragment(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container);
    }

    @Test
    public void menuShowsTheInfoBarAndF1OpensTheChannelListWhichHideOverlaysCloses() throws Exception {
        MainActivity activity = TunerSetup.start();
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
        MainActivity activity = setup.startWithTuner(0x048d, 0x9006, String.join("\n",
                "T|474000|85|72|1|8916",
                "C|101|News One|256|257|258:eng|free",
                "C|102|Radio One|263|0|259:eng|free",
                "C|103|Sport One|260|261|262:eng|free"));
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
