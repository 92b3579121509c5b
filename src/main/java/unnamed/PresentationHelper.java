package unnamed;

import android.media.AudioManager;

import com.Evtatro.tvapp.MainActivity;

/**
 * Prepares the activity to present TV: the volume keys act on the music stream the player's
 * audio plays on (TvControlHandler takes audio focus for STREAM_MUSIC).
 */
public class PresentationHelper {

    public static void prepare(MainActivity activity) {
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }
}
