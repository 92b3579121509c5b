package unnamed;

import android.view.WindowManager;

import com.Evtatro.tvapp.MainActivity;

/**
 * Window set-up that must happen before the activity's content is created: the player runs full
 * screen.
 */
public class LaunchHelper {

    public static void init(MainActivity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
