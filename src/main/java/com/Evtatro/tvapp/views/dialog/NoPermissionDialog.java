/*
 * Shows a dialog with a single exit button; clicking it dismisses the dialog and then calls
 * exitApp on the controller passed to the constructor. Its size is a fixed fraction of the screen,
 * outside-tap cancelling is switched off, and dismissal only writes a log line.
 */
package com.Evtatro.tvapp.views.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.Evtatro.tvapp.R;
import com.Evtatro.tvapp.theme.ThemeManager;
import unnamed.PlayerScreenController;
import com.evmero.common.utils.LogUtils;

public class NoPermissionDialog extends BaseDialog implements View.OnClickListener,DialogInterface.OnDismissListener {
    private Button btn_permission_exit;
    private final static double WIDTH_PERCENT = 0.375d;
    private final static double HEIGHT_PERCENT = 0.4574074074074074d;
    public NoPermissionDialog(Context context, PlayerScreenController viewShowChooser) {
        super(context, viewShowChooser);
        setContentLayout(R.layout.dialog_no_permission);
        cancelByOutside=false;
        // Size is derived from the screen size, e.g. a 1920x1080 screen gives 720 (1920*0.375) by
        // 494 (1080*0.4574).
        rootWidth = (int)(screenWidth*WIDTH_PERCENT);
        rootHeight = (int)(screenHeight*HEIGHT_PERCENT);
        initView();
        setOnDismissListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        LogUtils.d(LogUtils.TAG,"NoPermissionDialog--onDismiss ");
    }

    @Override
    protected void showStart() {
        super.showStart();
    }

    private void initView() {
        mAlpha = ThemeManager.getInstance().getAlpha();
        btn_permission_exit = findViewById(R.id.btn_permission_exit);
        btn_permission_exit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_permission_exit:
                exit();
                break;
        }
    }

    /**
     * Dismisses first, then hands off to the controller's exitApp.
     */
    private void exit() {
        dismiss();
        mIForViewChooser.exitApp();
    }

}
