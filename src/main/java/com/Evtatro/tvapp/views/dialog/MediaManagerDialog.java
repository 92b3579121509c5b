/*
 * Sizes itself like the player chooser, tints both button labels with the theme background colour
 * and routes both clicks to onClick. There, cancel only dismisses, and delete dismisses and then
 * calls the controller.
 */
package com.Evtatro.tvapp.views.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.Evtatro.tvapp.R;
import com.Evtatro.tvapp.theme.ThemeManager;
import unnamed.PlayerScreenController;

/**
 * Confirms deletion of a media file. The deletion itself is delegated to the PlayerScreenController.
 */
public class MediaManagerDialog extends BaseDialog implements View.OnClickListener {

    private Button mDelete;
    private Button mCancel;

    /**
     * 36/96 = 0.375 of the screen width, for example 720 on a 1920-wide screen.
     */
    private static final double WIDTH_PERCENT = 36 * 1.0 / 96;
    private static final double HEIGHT_PERCENT = 0.4574074074074074;

    /**
     * The layout is set and the root size computed before initView looks up the buttons.
     */
    public MediaManagerDialog(Context context, PlayerScreenController viewShowChooser) {
        super(context, viewShowChooser);
        setContentLayout(R.layout.dialog_media_manager);
        rootWidth = (int) (screenWidth * WIDTH_PERCENT);
        rootHeight = (int) (screenHeight * HEIGHT_PERCENT);
        initView();
    }

    private void initView() {
        mAlpha = ThemeManager.getInstance().getAlpha();
        findViewById(R.id.prl_media_dialog_container);
        mDelete = findViewById(R.id.btn_media_delete);
        mCancel = findViewById(R.id.btn_media_cancel);
        mDelete.setTextColor(ThemeManager.getInstance().getBg_color());
        mCancel.setTextColor(ThemeManager.getInstance().getBg_color());

        mDelete.setOnClickListener(this);
        mCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel only closes the dialog; the controller is not told.
            case R.id.btn_media_cancel:
                dismiss();
                break;
            // The dialog is dismissed before refreshMediaFragment deletes the file, so it is already closed
            // whatever the deletion does.
            case R.id.btn_media_delete:
                dismiss();
                //noinspection ConstantConditions
                mViewShowChooser.refreshMediaFragment();
                break;
        }
    }
}
