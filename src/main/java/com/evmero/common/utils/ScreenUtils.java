/*
 * Reads the device's real display size and density into static fields and maps that size onto one
 * of five preset resolutions, held as a string table and an int table whose rows share an index
 * and run from largest to smallest. getSuggestionResolution refreshes the same static fields that
 * init fills, so either call leaves them current. resolutionParser turns a preset string back into
 * its width and height row. motionEventGenerator separately fakes a vertical drag on a view by
 * dispatching a down event, ten move events and an up event.
 */
package com.evmero.common.utils;

import android.content.Context;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * screen related utils.
 */
public class ScreenUtils {

    /**
     * Index i here names the same size as row i of RESOLUTIONS_INT, and getSuggestionResolution
     * and resolutionParser both rely on that pairing, so the two tables must change together.
     */
    public static final String[] RESOLUTIONS = new String[]{"4096x2160", "2560x1440", "1920x1080",
                                                            "1280x800", "1280x720"};

    /**
     * Each row is {width, height}, and rows are read by fixed index, so inserting a row shifts
     * every comparison in getSuggestionResolution.
     */
    public static final int[][] RESOLUTIONS_INT = new int[][]{{4096, 2160}, {2560, 1440}, {1920,
                                                                                           1080},
                                                             {1280, 800}, {1280, 720}};
    /**
     * Pixel size from getRealMetrics, which counts the system bars and follows the current
     * rotation, so in portrait the width is the shorter side.
     */
    public static int mWidth;
    public static int mHeight;
    public static float mDensity;
    public static float mScaledDensity;

    /**
     * init screen width and height information
     */
    public static void init(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(dm);
        mWidth = dm.widthPixels;
        mHeight = dm.heightPixels;
        /**density是DPI与160的比值*/
        mDensity = dm.density;
        mScaledDensity = dm.scaledDensity;

    }


    /**
     * Picks the preset by comparing width first and then height against that band's thresholds;
     * greater and equal lead to the same result. For example, 2400x1080 has a width above 1920 but
     * below 2560 and a height equal to 1080, so it gets "1920x1080", while 2400x1000 drops to
     * "1280x800". Null comes back only when the width exceeds 4096 and the height is 1440 or less.
     */
    public static String getSuggestionResolution(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(dm);
        // These lines overwrite the same static fields as init, so calling this method alone is
        // enough to populate them.
        mWidth = dm.widthPixels;
        mHeight = dm.heightPixels;
        /**density是DPI与160的比值*/
        mDensity = dm.density;
        mScaledDensity = dm.scaledDensity;
        LogUtils.d(LogUtils.TAG,
                "ScreenUtils--getSuggestionResolution mWidth=" + mWidth + " mHeight=" + mHeight +
                " mDensity=" + mDensity + " mScaledDensity=" + mScaledDensity);

        if (mWidth > RESOLUTIONS_INT[0][0]) {
            if (mHeight > RESOLUTIONS_INT[0][1]) {
                return RESOLUTIONS[0];
            } else if (mHeight == RESOLUTIONS_INT[0][1]) {
                return RESOLUTIONS[0];
            } else if (mHeight > RESOLUTIONS_INT[1][1]) {
                return RESOLUTIONS[1];
            } else {
                return null;
            }
        } else if (mWidth == RESOLUTIONS_INT[0][0]) {
            if (mHeight > RESOLUTIONS_INT[0][1]) {
                return RESOLUTIONS[0];
            } else if (mHeight == RESOLUTIONS_INT[0][1]) {
                return RESOLUTIONS[0];
            } else if (mHeight > RESOLUTIONS_INT[1][1]) {
                return RESOLUTIONS[1];
            } else {
                // At exactly 4096 wide, any height below 1440 falls through to 1920x1080.
                return RESOLUTIONS[2];
            }
        } else if (mWidth > RESOLUTIONS_INT[1][0]) {
            if (mHeight > RESOLUTIONS_INT[1][1]) {
                return RESOLUTIONS[1];
            } else if (mHeight == RESOLUTIONS_INT[1][1]) {
                return RESOLUTIONS[1];
            } else {
                return RESOLUTIONS[2];
            }
        } else if (mWidth == RESOLUTIONS_INT[1][0]) {
            if (mHeight > RESOLUTIONS_INT[1][1]) {
                return RESOLUTIONS[1];
            } else if (mHeight == RESOLUTIONS_INT[1][1]) {
                return RESOLUTIONS[1];
            } else {
                return RESOLUTIONS[2];
            }
        } else if (mWidth > RESOLUTIONS_INT[2][0]) {
            if (mHeight > RESOLUTIONS_INT[2][1]) {
                return RESOLUTIONS[2];
            } else if (mHeight == RESOLUTIONS_INT[2][1]) {
                return RESOLUTIONS[2];
            } else {
                return RESOLUTIONS[3];
            }
        } else if (mWidth == RESOLUTIONS_INT[2][0]) {
            if (mHeight > RESOLUTIONS_INT[2][1]) {
                return RESOLUTIONS[2];
            } else if (mHeight == RESOLUTIONS_INT[2][1]) {
                return RESOLUTIONS[2];
            } else {
                return RESOLUTIONS[3];
            }
        } else if (mWidth > RESOLUTIONS_INT[3][0]) {
            if (mHeight > RESOLUTIONS_INT[3][1]) {
                return RESOLUTIONS[3];
            } else if (mHeight == RESOLUTIONS_INT[3][1]) {
                return RESOLUTIONS[3];
            } else if (mHeight > RESOLUTIONS_INT[4][1]) {
                return RESOLUTIONS[4];
            } else {
                return RESOLUTIONS[4];
            }
        } else if (mWidth == RESOLUTIONS_INT[3][0]) {
            if (mHeight > RESOLUTIONS_INT[3][1]) {
                return RESOLUTIONS[3];
            } else if (mHeight == RESOLUTIONS_INT[3][1]) {
                return RESOLUTIONS[3];
            } else if (mHeight > RESOLUTIONS_INT[4][1]) {
                return RESOLUTIONS[4];
            } else {
                return RESOLUTIONS[4];
            }
        } else {
            // Widths below 1280 always get the lowest preset; a portrait 1080x2400 phone lands
            // here.
            return RESOLUTIONS[4];
        }
    }

    /**
     * Returns the matching row of RESOLUTIONS_INT itself rather than a copy, so writing into the
     * returned array changes the table. A null or unlisted string matches nothing and reaches the
     * throw.
     */
    public static int[] resolutionParser(String resolution) throws Exception {
        int[] result = null;
        for (int i = 0; i < RESOLUTIONS.length; i++) {
            if (RESOLUTIONS[i].equals(resolution)) {
                result = RESOLUTIONS_INT[i];
                return result;
            }
        }
        throw new Exception("resolutions is not right!!");
    }

    public static String getLowestResolution() {
        return RESOLUTIONS[4];
    }

    /**
     * Simulates a vertical drag gesture from the center of the view.
     */
    public static void motionEventGenerator(View view, int offset, boolean up) {

        LogUtils.d(LogUtils.TAG,"ScreenUtils--motionEventGenerator offset="+offset);

        if (view == null) {
            return;
        }
        // Both timestamps are taken once and reused for every event, so the whole gesture carries
        // a single event time.
        long downTime = SystemClock.uptimeMillis();
        long eventTime = SystemClock.uptimeMillis();
        int width = view.getWidth();
        int height = view.getHeight();
        // The start point is the view centre in the view's own coordinates, as
        // dispatchTouchEvent expects.
        int x = width / 2;
        int y = height / 2;

        LogUtils.d(LogUtils.TAG,"MainActivity--motionEventGenerator view="+view+"+ x="+x+" y="+y);

        MotionEvent motionEventDown = MotionEvent.obtain(downTime, eventTime,
                MotionEvent.ACTION_DOWN, x, y, 0);
        // The up event lands at the last move position.
        MotionEvent motionEventUp = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_UP,
                x, y + (up ? offset / 10 : -(offset / 10)) * 10, 0);

        LogUtils.d(LogUtils.TAG,"MainActivity--motionEventGenerator offset="+offset);

        // The split into ten steps uses integer division, so the remainder is lost. An offset of
        // 95 gives steps of 9 and a last move at centre plus 90, and an offset under 10 gives
        // steps of 0, so every event sits at the centre.
        int count = 10;
        offset /= count;

        // When up is false the step is negated so the moves head toward smaller y; when up is true
        // they head toward larger y.
        if (!up) {
            offset = -offset;
        }

        // Down goes first and up last so the view receives a complete gesture; move i sits at y
        // plus step times (i+1), which ends at y plus ten steps.
        view.dispatchTouchEvent(motionEventDown);
        for (int i = 0; i < count; i++) {
            MotionEvent motionEventMove = MotionEvent.obtain(downTime, eventTime,
                    MotionEvent.ACTION_MOVE, x, y + offset * (i + 1), 0);
            view.dispatchTouchEvent(motionEventMove);
        }
        view.dispatchTouchEvent(motionEventUp);
    }

}
