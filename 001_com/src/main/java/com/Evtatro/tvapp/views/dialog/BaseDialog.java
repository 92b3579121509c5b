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

import com.Evtatro.tvapp.interfaces.IForViewChooser;
import com.Evtatro.tvapp.views.ViewShowChooser;

/**
 * Base for app dialogs: subclasses call init with a layout, then set mRootWidth and mRootHeight
 * from mScreenWidth and mScreenHeight before show.
 */
public class BaseDialog extends Dialog {

    Context mContext;
    View mRoot;
    Resources mResources;
    int mScreenWidth;
    int mScreenHeight;
    int mRootWidth = 0;
    int mRootHeight = 0;
    protected ViewShowChooser mViewShowChooser;
    protected IForViewChooser mIForViewChooser;
    protected static final int ALPHA_MAIN_DIALOG_BG = 0x77;
    protected float mAlpha = 0x77;
    private long dialogType;
    protected boolean canCancelByOutside = true;
    protected boolean exit = false;

    public BaseDialog(Context context) {
        super(context);
        mContext = context;
        mResources = mContext.getResources();
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    public BaseDialog(Context context, ViewShowChooser viewShowChooser) {
        super(context);
        canCancelByOutside = true;
        exit = false;
        setViewChooser(viewShowChooser);
        mContext = context;
        mResources = mContext.getResources();
    }

    private void setViewChooser(ViewShowChooser viewShowChooser) {
        mViewShowChooser = viewShowChooser;
        mIForViewChooser = mViewShowChooser.getIForViewChooser();
    }

    /**
     * requestFeature must come before setContentView, or the framework throws. Screen size is read
     * here, so init must run before any size is computed from it.
     */
    void init(int id) {
        View view = LayoutInflater.from(mContext).inflate(id, null);
        mRoot = view;
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        getScreenParams();
    }

    /**
     * 获取屏幕参数
     */
    private void getScreenParams() {
        DisplayMetrics dm = mResources.getDisplayMetrics();
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
    }


    @Override
    public void show() {
        // canCancelByOutside is applied on every show, so a change made between shows takes effect
        // on the next one.
        setCancelable(canCancelByOutside);
        super.show();
        // Size and alpha are set after super.show(), once the window exists; mRootWidth and
        // mRootHeight are used as pixel sizes.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = mRootWidth;
        layoutParams.height = mRootHeight;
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
