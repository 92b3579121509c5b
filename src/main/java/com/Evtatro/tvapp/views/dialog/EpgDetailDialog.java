/*
 * Shows one EPG event in a themed dialog. The constructor sizes the window from the screen, finds
 * three text views and applies theme colors and alpha. setEpgData then fills those views from an
 * EpgInfoTagWrap. BaseDialog.show later applies the stored size and alpha to the window.
 */
package com.Evtatro.tvapp.views.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.Evtatro.tvapp.R;
import com.Evtatro.tvapp.managers.EPGManager;
import com.Evtatro.tvapp.theme.ThemeManager;
import com.Evtatro.tvapp.views.data.EpgInfoTagWrap;
import com.evmero.common.utils.LocaleUtils;
import com.evmero.common.utils.LogUtils;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class EpgDetailDialog extends BaseDialog {
    private static final double WIDTH_PERCENT = 0.625;
    private static final double HEIGHT_PERCENT = 0.3481481481481481;

    private static final double TEXT_SIZE_PERCENT = 0.0087037037;
    private TextView mTvDialogEpgChannelName;
    private TextView mTvDialogEpgTime;
    private TextView mTvDialogEpgDetail;

    public EpgDetailDialog(Context mContext) {
        super(mContext);
        // setContentLayout must run first: it fills screenWidth and screenHeight used for the size
        // below and the views initView looks up.
        setContentLayout(R.layout.dialog_epg_detail);
        // Sizes are fractions of the screen truncated to int; for example, a 1920-pixel-wide
        // screen gives a width of 1200 px.
        rootWidth = (int) (screenWidth * WIDTH_PERCENT);
        rootHeight = (int) (screenHeight * HEIGHT_PERCENT);
        LogUtils.d(LogUtils.TAG, "FavorChooseDialog--FavorChooseDialog mRootWidth=" + rootWidth + " mRootHeight=" + rootHeight);
        initView();
    }

    public void setEpgData(EpgInfoTagWrap epgData) {
        mTvDialogEpgChannelName.setText(epgData.channel + ":" + epgData.program);
        // The time line joins the start and end strings, then adds the date and weekday of the
        // start second, giving the form "start-end | yyyy/MM/dd weekday".
        mTvDialogEpgTime.setText(epgData.startTime + "-" + epgData.epgEndTime + " | " + convertDate(epgData.epgStartTimeInSec));
        // Text size scales with screen height; for example, 1080 × 0.0087037037 ≈ 9.4, which
        // setTextSize(float) treats as scaled pixels.
        mTvDialogEpgDetail.setTextSize((float) (screenHeight * TEXT_SIZE_PERCENT));
        mTvDialogEpgDetail.setText(epgData.desc);
    }

    /**
     * EPGManager turns the seconds into a Date. The date and weekday are then formatted in the
     * app's current locale, so the weekday name follows the chosen language. Both formatters are
     * created anew on each call.
     */
    private String convertDate(int time) {
        Date date = EPGManager.formate_event_time(time);
        Locale currentLocale = LocaleUtils.getCurrentLocale(context);
        SimpleDateFormat dateSDF = new SimpleDateFormat("yyyy/MM/dd", currentLocale);
        Calendar mCalendar = Calendar.getInstance();  //得到日历
        // The Calendar gets the same instant back, so the weekday is formatted from the same
        // moment as the date part.
        mCalendar.setTime(date);
        SimpleDateFormat weekSDF = new SimpleDateFormat("EEEE", currentLocale);
        String weekDay = weekSDF.format(mCalendar.getTime());
        String s = dateSDF.format(date) + " " + weekDay;
        LogUtils.d(LogUtils.TAG, "EpgDetailDialog--convertDate currentLocale" + currentLocale + " s=" + s);
        return s;
    }

    private void initView() {
        View prlEpgDialogContainer = findViewById(R.id.prl_epg_dialog_container);
        // Theme colors are read once, at construction, so later theme changes do not reach an
        // existing dialog.
        prlEpgDialogContainer.setBackgroundColor(ThemeManager.getInstance().getBg_color());
        mTvDialogEpgChannelName = findViewById(R.id.tv_dialog_epg_channel_name);
        mTvDialogEpgTime = findViewById(R.id.tv_dialog_epg_time);
        mTvDialogEpgDetail = findViewById(R.id.tv_dialog_epg_detail);
        mTvDialogEpgChannelName.setTextColor(ThemeManager.getInstance().getText_color());
        mTvDialogEpgTime.setTextColor(ThemeManager.getInstance().getText_color());
        mTvDialogEpgDetail.setTextColor(ThemeManager.getInstance().getText_color());
        // This replaces BaseDialog's default alpha; show writes it into the window attributes.
        mAlpha = ThemeManager.getInstance().getAlpha();

    }
}
