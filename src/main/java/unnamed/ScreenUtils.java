/*
 * Keeps process-wide display metrics and injects synthetic touch gestures into views.
 * initScreenMetrics fills the static size and density fields from the real display metrics and
 * must run before they are read, since they otherwise stay 0. generateSwipe sends one view a down
 * event, ten moves and an up event, all stamped with the same times.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.evmero.common.utils.LogUtils;

public abstract class ScreenUtils {
    public static int screenWidth;
    public static int screenHeight;
    public static float density;
    public static float scaledDensity;
    
    public static void initScreenMetrics(Context ctx) {
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels; 
        screenHeight = displayMetrics.heightPixels;
        density = displayMetrics.density;
        scaledDensity = displayMetrics.scaledDensity;
    }
    
    /**
     * Parallel to RESOLUTION_SIZES: entry i of each array names the same resolution.
     */
    public static final String[] SUPPORTED_RESOLUTIONS = {"4096x2160", "2560x1440", "1920x1080", "1280x800", "1280x720"};
    
    public static final int[][] RESOLUTION_SIZES = {{4096, 2160}, {2560, 1440}, {1920, 1080}, {1280, 800}, {1280, 720}};
    
    /**
     * Simulates a vertical swipe at the center of the view: a down event,
     * ten move steps covering {@code size} pixels, then an up event.
     */
    public static void generateSwipe(View v, int size, boolean isUp) {
		LogUtils.d(LogUtils.TAG, "ScreenUtils--motionEventGenerator offset=" + size);
		
    	if(v == null) return;
		int mx, my;
		long downTime = SystemClock.uptimeMillis();
		long eventTime = SystemClock.uptimeMillis(); 
		int width = v.getWidth();
		int height = v.getHeight();
		// The view's centre in its own coordinates, as dispatchTouchEvent expects.
		mx=width/2;
		my=height/2;
		LogUtils.d(LogUtils.TAG, "MainActivity--motionEventGenerator view="+v+ "+ x="+mx+" y="+my);
		
		MotionEvent downEvent = MotionEvent.obtain(downTime, eventTime, 
				MotionEvent.ACTION_DOWN, mx, my, 0);
		
		// The up event lands where the last move step ends.
		MotionEvent upEvent = MotionEvent.obtain(downTime, eventTime, 
				MotionEvent.ACTION_UP, mx, my + (isUp ? 1 : -1) * (size / 10) * 10, 0);
		
		LogUtils.d(LogUtils.TAG, "MainActivity--motionEventGenerator offset="+size);
		
		// Integer division drops the remainder, e.g. size 95 gives a step of 9, moves at my+9
		// through my+90 and an up at my+90; any size under 10 gives a step of 0, so the gesture
		// never leaves the centre.
		size /= 10;
		if(!isUp) size = -size;
		v.dispatchTouchEvent(downEvent);
		for(int i = 0; i < 10; i++) {                            
			MotionEvent moveEvent = MotionEvent.obtain(downTime, eventTime, 
					MotionEvent.ACTION_MOVE, mx, my + (i + 1) * size, 0);
			v.dispatchTouchEvent(moveEvent);
		}
		v.dispatchTouchEvent(upEvent);
	}
}
