/*
 * Asks whether to play one media file in the app's own player activity or to hand it to an
 * external app; the dialog is sized as a share of the screen and tinted from the theme. setData
 * supplies the file name and path and fills in the notice. onClick reads those fields, so setData
 * has to be called before a button is pressed. Either choice first closes a connected device
 * through the controller, then starts the chosen player and dismisses the dialog.
 */
package com.Evtatro.tvapp.views.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.Evtatro.tvapp.LocalVideoPlayerActivity;
import com.Evtatro.tvapp.R;
import com.Evtatro.tvapp.theme.ThemeManager;
import unnamed.PlayerScreenController;

import java.io.File;
import java.util.Map;

public class MediaChoosePlayerDialog extends BaseDialog implements View.OnClickListener {

    private Button btn_media_external_player;
    private Button btn_media_player_internal;
    private TextView tv_media_choose_player_notice;

    /**
     * Empty until setData replaces them from the map.
     */
    private String mFilePath = "";
    private String mFileName = "";

    /**
     * 36/96 = 0.375, so a 1920-wide screen gives a 720-wide root.
     */
    private static final double WIDTH_PERCENT = 36 * 1.0 / 96;
    private static final double HEIGHT_PERCENT = 0.4574074074074074;

    public MediaChoosePlayerDialog(Context context, PlayerScreenController viewChooser) {
        super(context, viewChooser);
        setContentLayout(R.layout.dialog_media_player);
        rootWidth = (int) (screenWidth * WIDTH_PERCENT);
        rootHeight = (int) (screenHeight * HEIGHT_PERCENT);
        initView();
    }

    private void initView() {
        mAlpha = ThemeManager.getInstance().getAlpha();
        findViewById(R.id.prl_media_choose_player_dialog_container);
        btn_media_external_player = findViewById(R.id.btn_media_external_player);
        btn_media_player_internal = findViewById(R.id.btn_media_player_internal);
        tv_media_choose_player_notice = findViewById(R.id.tv_media_choose_player_notice);

        // Button text uses the theme background colour and the notice uses the converse colour.
        btn_media_external_player.setTextColor(ThemeManager.getInstance().getBg_color());
        btn_media_player_internal.setTextColor(ThemeManager.getInstance().getBg_color());
        tv_media_choose_player_notice.setTextColor(ThemeManager.getInstance().getBg_converse_color());

        btn_media_external_player.setOnClickListener(this);
        btn_media_player_internal.setOnClickListener(this);
    }

    /**
     * Reads the "media_name" and "media_path" entries as Strings and puts the file name into the
     * notice_choose_player format string.
     */
    public void setData(Map<String, Object> data) {
        mFileName = ((String) data.get("media_name"));
        mFilePath = ((String) data.get("media_path"));
        tv_media_choose_player_notice.setText(String.format(context.getString(R.string.notice_choose_player), mFileName));
    }

    @Override
    public void onClick(View v) {
        // Read once per click, so both branches close an open device connection before handing
        // over to a player.
        boolean deviceConnected = mIForViewChooser.isDeviceConnected();
        switch (v.getId()) {
            case R.id.btn_media_player_internal:
                if (deviceConnected) {
                    mIForViewChooser.closeDevice();
                }
                // The internal player gets the path and name through the intent built by
                // LocalVideoPlayerActivity.createIntent.
                context.startActivity(LocalVideoPlayerActivity.createIntent(context, mFilePath, mFileName));
                dismiss();
                break;
            case R.id.btn_media_external_player:
                if (deviceConnected) {
                    mIForViewChooser.closeDevice();
                }
                Intent intent = new Intent();
                intent.setAction(android.content.Intent.ACTION_VIEW);
                Uri uri;
                String type = "video/*";
                if (Build.VERSION.SDK_INT < 24) {
                    uri = Uri.fromFile(new File(mFilePath));
                } else {
                    uri = FileProvider.getUriForFile(context, context.getPackageName() + ".updatefileprovider", new File(mFilePath));
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                intent.setDataAndType(uri, type);
                context.startActivity(intent);
                dismiss();
                break;
        }
    }
}
