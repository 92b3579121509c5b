/*
 * Answers layout questions from a Context: half the screen width, a size category from the dp
 * configuration, action bar dimensions from styles and resources, and whether an overflow menu is
 * shown. Each call reads the current resources, so results follow the configuration at call time.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.ViewConfiguration;

public class DisplayHelper {
    public Context context;

    public DisplayHelper(Context context) {
        this.context = context;
    }

    public static DisplayHelper from(Context context) {
        return new DisplayHelper(context);
    }

    public boolean targetsOldSdk() {
        return this.context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /**
     * Integer division rounds down, so a display 1081 px wide gives 540.
     */
    public int getHalfScreenWidth() {
        DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
        return dm.widthPixels / 2;
    }

    public int getScreenSizeCategory() {
        Configuration config = this.context.getResources().getConfiguration();
        int screenWidthDp = config.screenWidthDp;
        int screenHeightDp = config.screenHeightDp;
        // The checks run from the largest category down. For example, 411 by 731 dp with smallest
        // width 411 fails both earlier tests and returns 3.
        if (config.smallestScreenWidthDp > 600 || screenWidthDp > 600 || ((screenWidthDp > 960 && screenHeightDp > 720) || (screenWidthDp > 720 && screenHeightDp > 960))) {
            return 5;
        }
        if (screenWidthDp >= 500 || ((screenWidthDp > 640 && screenHeightDp > 480) || (screenWidthDp > 480 && screenHeightDp > 640))) {
            return 4;
        }
        return screenWidthDp >= 360 ? 3 : 2;
    }

    public int getActionBarTabMaxWidth() {
        return this.context.getResources().getDimensionPixelSize(DimenIds.abc_action_bar_stacked_tab_max_width);
    }

    public int getActionBarHeight() {
        // The TypedArray is recycled only after the height is read and any cap is applied.
        TypedArray a = this.context.obtainStyledAttributes(null, StyleableIds.ActionBar, AttrIds.actionBarStyle, 0);
        int height = a.getLayoutDimension(StyleableIds.ActionBar_height, 0);
        Resources r = this.context.getResources();
        // When tabs are not embedded, the styled height is limited to the stacked maximum
        // dimension.
        if (!shouldEmbedTabs()) {
            height = Math.min(height, r.getDimensionPixelSize(DimenIds.abc_action_bar_stacked_max_height));
        }
        a.recycle();
        return height;
    }

    public boolean shouldEmbedTabs() {
        return this.context.getResources().getBoolean(BoolIds.abc_action_bar_embed_tabs);
    }

    public boolean showsOverflowMenu() {
        // From KitKat onward this always returns true. Older releases show the menu only when
        // there is no permanent menu key.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return true;
        }
        return !ViewConfiguration.get(this.context).hasPermanentMenuKey();
    }
}
