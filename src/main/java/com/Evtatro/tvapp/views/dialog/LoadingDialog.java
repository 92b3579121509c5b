/*
 * Shows a fixed-size loading panel that an outside touch does not close. It slides in from the
 * bottom on each show, and updateMsg changes its message and text size.
 */
package com.Evtatro.tvapp.views.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.Evtatro.tvapp.R;
import com.Evtatro.tvapp.theme.ThemeManager;
import com.Evtatro.tvapp.views.ViewShowChooser;
import com.Evtatro.tvapp.views.dialog.effect.BaseEffects;
import com.Evtatro.tvapp.views.dialog.effect.Effectstype;
import com.evmero.common.utils.Constant;
import com.evmero.common.utils.LogUtils;

public class LoadingDialog extends BaseDialog implements DialogInterface.OnShowListener {

    private View prl_loading_dialog_container;
    private TextView tv_msg_hint;
    private static final double WIDTH_PERCENT = 0.375;
    private static final double HEIGHT_PERCENT = 0.45833;

    public LoadingDialog(Context context, ViewShowChooser viewChooser) {
        super(context, viewChooser);
        init(R.layout.dialog_loading);
        // Cleared so that touching outside leaves the loading panel up.
        canCancelByOutside = false;
        mAlpha = ThemeManager.getInstance().getAlpha();
        mResources = context.getResources();
        // Same fractions as the hint dialog, so a 1920-wide screen gives a 720-wide root.
        mRootWidth = (int) (mScreenWidth * WIDTH_PERCENT);
        mRootHeight = (int) (mScreenHeight * HEIGHT_PERCENT);

        LogUtils.d(LogUtils.TAG, "FavorChooseDialog--FavorChooseDialog mRootWidth=" + mRootWidth + " mRootHeight=" + mRootHeight);
        initView();
    }

    private void initView() {
        prl_loading_dialog_container = findViewById(R.id.prl_loading_dialog_container);
        tv_msg_hint = findViewById(R.id.tv_msg_hint);

        setOnShowListener(this);
    }


    @Override
    public void onShow(DialogInterface dialogInterface) {
        BaseEffects animator = Effectstype.SlideBottom.getAnimator();
        animator.setDuration(400);
        animator.start(prl_loading_dialog_container);
    }

    /**
     * Sets the text, then picks a size from scale as a share of Constant.DEVICE_SCREEN_HEIGHT: 3
     * gives 1 %, 2 gives 2 % and 1 gives 4.58 %. For a height of 1080 that is 10.8, 21.6 and about
     * 49.5, which setTextSize(float) reads as sp. Any other scale changes only the text and keeps
     * the current size.
     */
    public void updateMsg(String message, int scale) {
        tv_msg_hint.setText(message);
        switch (scale) {
            case 3:
                float textSize_small = Constant.DEVICE_SCREEN_HEIGHT * 0.01F;
                LogUtils.d(LogUtils.TAG, "LoadingDialog--updateMsg textSize=" + textSize_small);
                tv_msg_hint.setTextSize(textSize_small);
                break;
            case 2:
                float textSize_normal = Constant.DEVICE_SCREEN_HEIGHT * 0.02F;
                LogUtils.d(LogUtils.TAG, "LoadingDialog--updateMsg textSize=" + textSize_normal);
                tv_msg_hint.setTextSize(textSize_normal);
                break;
            case 1:
                float textSize_large = Constant.DEVICE_SCREEN_HEIGHT * 0.0458F;
                LogUtils.d(LogUtils.TAG, "LoadingDialog--updateMsg textSize=" + textSize_large);
                tv_msg_hint.setTextSize(textSize_large);
                break;
        }
    }

}
