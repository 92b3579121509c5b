package com.Evtatro.tvapp.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import unnamed.PlayerController;
import unnamed.PlayerScreenController;

/**
 * Base for app dialogs: subclasses call setContentLayout with a layout, then set rootWidth and rootHeight
 * from screenWidth and screenHeight before show.
 */
public class BaseDialog extends Dialog {

    protected Context context;
    protected View mRoot;
    protected Resources resources;
    protected int screenWidth;
    protected int screenHeight;
    protected int rootWidth = 0;
    protected int rootHeight = 0;
    protected PlayerScreenController mViewShowChooser;
    protected PlayerController mIForViewChooser;
    protected static final int ALPHA_MAIN_DIALOG_BG = 0x77;
    protected float mAlpha = 0x77;
    private long dialogType;
    protected boolean cancelByOutside = true;
    protected boolean exitMode = false;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
        resources = context.getResources();
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    public BaseDialog(Context context, PlayerScreenController viewShowChooser) {
        super(context);
        cancelByOutside = true;
        exitMode = false;
        setViewChooser(viewShowChooser);
        this.context = context;
        resources = context.getResources();
    }

    private void setViewChooser(PlayerScreenController viewShowChooser) {
        mViewShowChooser = viewShowChooser;
        mIForViewChooser = mViewShowChooser.getPlayer();
    }

    /**
     * requestFeature must come before setContentView, or the framework throws. Screen size is read
     * here, so init must run before any size is computed from it.
     */
    protected void setContentLayout(int id) {
        View view = LayoutInflater.from(context).inflate(id, null);
        mRoot = view;
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        getScreenParams();
    }

    /**
     * 获取屏幕参数
     */
    private void getScreenParams() {
        DisplayMetrics dm = resources.getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }


    @Override
    public void show() {
        // cancelByOutside is applied on every show, so a change made between shows takes effect
        // on the next one.
        setCancelable(cancelByOutside);
        super.show();
        // Size and alpha are set after super.show(), once the window exists; rootWidth and
        // rootHeight are used as pixel sizes.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = rootWidth;
        layoutParams.height = rootHeight;
        layoutParams.alpha = mAlpha;
        fullScreenImmersive(getWindow().getDecorView());
        getWindow().setAttributes(layoutParams);
        // With dim and not-focusable cleared, content behind stays undimmed and the dialog can
        // take key focus.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        showStart();
    }

    /**
     * Show 开始显示
     */
    protected void showStart() {

    }

    // This snippet hides the system bars.
    private void fullScreenImmersive(View view) {
        // Set the content to appear under the system bars so that the
        // content doesn't resize when the system bars hide and show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Sticky immersive mode lets the bars reappear briefly on a swipe and then hide again,
            // while the stable layout flags keep content from resizing.
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    // Hide the nav bar and status bar
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    public void setType(long type) {
        this.dialogType = type;
    }

    public long getType() {
        return dialogType;
    }

}
