/*
 * Lets the user toggle one channel's favorite flag. The constructor sizes the dialog from the
 * screen and reads the channel's state through the player that the PlayerScreenController
 * supplies. onClick rereads that state, flips it between 0 and 1 with setChannelFavor and relabels
 * the button. The cancel button asks the screen controller to hide the dialog.
 */
package com.Evtatro.tvapp.views.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;

import com.Evtatro.tvapp.R;
import com.Evtatro.tvapp.theme.ThemeManager;
import unnamed.PlayerScreenController;
import com.evmero.common.utils.LogUtils;

public class FavorChooseDialog extends BaseDialog implements View.OnClickListener {
    private static final double WIDTH_PERCENT = 0.25;
    private static final double HEIGHT_PERCENT = 0.2925925925925926;
    /**
     * There is no setter for this index, so the dialog always acts on the channel given to its
     * constructor.
     */
    private int mCurrentChannelIndexForFavorDialog = 0;
    private Button mBtnFavorite;
    private Button mBtnCancel;
    private int currentIndexFavorState;
    private Resources mResources;

    public FavorChooseDialog(Context context, int currentChannelIndexForFavorDialog, PlayerScreenController viewShowChooser) {
        super(context, viewShowChooser);
        setContentLayout(R.layout.dialog_favor);
        mResources = context.getResources();
        rootWidth = (int) (screenWidth * WIDTH_PERCENT);
        rootHeight = (int) (screenHeight * HEIGHT_PERCENT);
        LogUtils.d(LogUtils.TAG, "FavorChooseDialog--FavorChooseDialog rootWidth=" + rootWidth + " rootHeight=" + rootHeight);
        mCurrentChannelIndexForFavorDialog = currentChannelIndexForFavorDialog;
        initView();
    }

    private void initView() {
        // A state of 1 means favorite and switches the label to "unfavorite"; any other value
        // keeps the layout's default label.
        currentIndexFavorState = mIForViewChooser.getFavorite(mCurrentChannelIndexForFavorDialog);

        mBtnFavorite = mRoot.findViewById(R.id.btn_favorite);
        mBtnCancel = mRoot.findViewById(R.id.btn_cancel);
        if (currentIndexFavorState == 1) {
            mBtnFavorite.setText(mResources.getString(R.string.channel_unfavorite));
        }
        mBtnFavorite.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        // Both buttons take the theme's background color as their text color.
        mBtnFavorite.setTextColor(ThemeManager.getInstance().getBg_color());
        mBtnCancel.setTextColor(ThemeManager.getInstance().getBg_color());
        mAlpha = ThemeManager.getInstance().getAlpha();
    }

    @Override
    public void onClick(View v) {
        // The state is read again on each click rather than taken from the cached field, so a
        // change made elsewhere since construction is respected before flipping.
        currentIndexFavorState = mIForViewChooser.getFavorite(mCurrentChannelIndexForFavorDialog);
        switch (v.getId()) {
            case R.id.btn_favorite:
                // Any state other than 1 counts as not favorite and is set to 1.
                if (currentIndexFavorState == 1) {
                    mIForViewChooser.setChannelFavor(mCurrentChannelIndexForFavorDialog, 0);
                    mBtnFavorite.setText(mResources.getString(R.string.channel_favor));
                } else {
                    mIForViewChooser.setChannelFavor(mCurrentChannelIndexForFavorDialog, 1);
                    mBtnFavorite.setText(mResources.getString(R.string.channel_unfavorite));
                }
                break;
            case R.id.btn_cancel:
                // Closing is handed to the controller; the dialog does not dismiss itself here.
                mViewShowChooser.hideFavorChooseDialog();
                break;
        }
    }
}
