/*
 * Builds a theme-tinted dialog sized as a fixed share of the screen, then wires its two buttons to
 * one shared click handler. All setup happens in the constructor, and the layout must be set
 * before any view lookup.
 */
package com.Evtatro.tvapp.views.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.Evtatro.tvapp.R;
import com.Evtatro.tvapp.theme.ThemeManager;
import unnamed.PlayerScreenController;
import com.evmero.common.utils.LogUtils;

/**
 * Confirmation dialog with OK and Cancel buttons, both routed to onClick.
 */
public class OnlineEpgLogoutDialog extends BaseDialog implements View.OnClickListener{

    private Resources mResources;
    /**
     * Fractions of the screen width and height; the int casts below truncate rather than round.
     */
    private static final double WIDTH_PERCENT = 0.375;
    private static final double HEIGHT_PERCENT = 0.45833;

    public OnlineEpgLogoutDialog(Context context, PlayerScreenController showChooser) {
        super(context, showChooser);
        // Must come before initView, which looks up the buttons in this layout; a view that is not
        // found would make setOnClickListener throw NullPointerException.
        setContentLayout(R.layout.dialog_online_epg_logout);
        this.mAlpha = ThemeManager.getInstance().getAlpha();
        this.mResources = context.getResources();
        // Example: a 1280x720 screen gives 480 x 329; 720 * 0.45833 is 329.9976, which the int
        // cast truncates.
        rootWidth = (int) (screenWidth * WIDTH_PERCENT);
        rootHeight = (int) (screenHeight * HEIGHT_PERCENT);
        LogUtils.d(LogUtils.TAG, "FavorChooseDialog--FavorChooseDialog mRootWidth=" + rootWidth + " mRootHeight=" + rootHeight);
        initView();
    }

    private void initView(){
        View btn_online_epg_ok = findViewById(R.id.btn_online_epg_ok);
        View btn_online_epg_cancel = findViewById(R.id.btn_online_epg_cancel);
        btn_online_epg_ok.setOnClickListener(this);
        btn_online_epg_cancel.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // The two buttons are told apart by view id.
        switch (v.getId()){
            case R.id.btn_online_epg_ok:

                break;
            case R.id.btn_online_epg_cancel:

                break;
        }
    }


}
