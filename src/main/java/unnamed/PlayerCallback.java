package unnamed;

import android.view.View;

/**
 * What the screens and the focus manager ask of the player screen (PlayerScreenController
 * implements it).
 */
public interface PlayerCallback
{
    /**
     * Result of a dialog shown for the player, such as the parental-control password dialog.
     */
    public static interface PlayerCallbackOption
    {
        public void onResult(boolean result);
    }

    /** The recorder button of the info bar; DPAD_DOWN moves focus to it while the bar shows. */
    public View getRecorderIcon();
}
