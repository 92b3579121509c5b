/*
 * A larger EPG detail dialog that adds a program picture and a computed duration to the name, time
 * and description. The constructor sizes the window and finds the views. setEpgData fills the
 * text, loads the URL with Glide or shows a no-preview label when it is empty, and derives the
 * duration from end minus start seconds. As an OnShowListener it slides the container in from the
 * bottom over 400 ms, but onShow runs only if this dialog is registered as its own show listener,
 * which the constructor does not do.
 */
package com.Evtatro.tvapp.views.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Evtatro.tvapp.R;
import com.Evtatro.tvapp.managers.EPGManager;
import com.Evtatro.tvapp.theme.ThemeManager;
import com.Evtatro.tvapp.views.data.EpgInfoTagWrap;
import com.Evtatro.tvapp.views.dialog.effect.BaseEffects;
import com.Evtatro.tvapp.views.dialog.effect.Effectstype;
import com.Evtatro.tvapp.views.percent.PercentRelativeLayout;
import com.bumptech.glide.Glide;
import com.evmero.common.utils.LocaleUtils;
import com.evmero.common.utils.LogUtils;
import com.evmero.common.utils.TimeUtil;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class EpgDetailNewDialog extends BaseDialog implements DialogInterface.OnShowListener {
    private static final double WIDTH_PERCENT = 0.625;
    /**
     * For example, 1080 × 0.8333 = 899.96, truncated to a height of 899 px.
     */
    private static final double HEIGHT_PERCENT = 0.8333;

    private static final double TEXT_SIZE_PERCENT = 0.0087037037;
    private TextView tv_text_program_name;
    private TextView tv_text_program_video_time;
    private ImageView iv_load_program_image;
    private TextView tv_load_program_no_preview;
    private TextView tv_program_epg_des;
    private TextView tv_online_epg_program_duration;
    private TextView tv_online_epg_program_film_producer_info;
    private TextView tv_online_epg_program_film_type;
    private TextView tv_online_epg_program_film_director;
    private TextView tv_online_epg_program_film_actor;
    /**
     * Kept as a field because onShow animates this container.
     */
    private PercentRelativeLayout prl_epg_dialog_container;

    public EpgDetailNewDialog(Context mContext) {
        super(mContext);
        // setContentLayout must run first: it fills the screen size used below and the views
        // initView looks up.
        setContentLayout(R.layout.dialog_epg_detail_new);
        rootWidth = (int) (screenWidth * WIDTH_PERCENT);
        rootHeight = (int) (screenHeight * HEIGHT_PERCENT);
        LogUtils.d(LogUtils.TAG, "FavorChooseDialog--FavorChooseDialog mRootWidth=" + rootWidth + " mRootHeight=" + rootHeight);
        initView();
    }

    public void setEpgData(EpgInfoTagWrap epgData) {
        tv_text_program_name.setText(epgData.channel + ":" + epgData.program);
        tv_text_program_video_time.setText(epgData.startTime + "-" + epgData.epgEndTime + " | " + convertDate(epgData.epgStartTimeInSec));
        tv_program_epg_des.setText(epgData.desc);
        String url = epgData.url;
        LogUtils.d(LogUtils.TAG, "EpgDetailNewDialog--setEpgData url=" + url);
        // TextUtils.isEmpty treats null and "" alike, so a missing URL shows the no-preview label.
        // The two views are switched together, so only one of them is visible.
        if (!TextUtils.isEmpty(url)) {
            iv_load_program_image.setVisibility(View.VISIBLE);
            tv_load_program_no_preview.setVisibility(View.GONE);
            // Glide loads asynchronously against the dialog's context, so the picture appears once
            // the load finishes.
            Glide.with(getContext()).load(url).into(iv_load_program_image);
        } else {
            iv_load_program_image.setVisibility(View.GONE);
            tv_load_program_no_preview.setVisibility(View.VISIBLE);
        }
        // Difference in seconds, converted to milliseconds for getTimeInHM; for example, start
        // 72000 and end 75600 give 3600 s, or 3,600,000 ms. The int product stays in range only
        // for differences up to 2,147,483 seconds.
        int differ = epgData.epgEndTimeInSec - epgData.epgStartTimeInSec;
        String timeInHM = TimeUtil.getTimeInHM(differ * 1000);
        LogUtils.d(LogUtils.TAG, "EpgDetailNewDialog--setEpgData differ=" + differ + " timeInHM=" + timeInHM);
        tv_online_epg_program_duration.setText(timeInHM);

    }

    private String convertDate(int time) {
        Date date = EPGManager.formate_event_time(time);
        Locale currentLocale = LocaleUtils.getCurrentLocale(context);
        SimpleDateFormat dateSDF = new SimpleDateFormat("yyyy/MM/dd", currentLocale);
        Calendar mCalendar = Calendar.getInstance();  //得到日历
        mCalendar.setTime(date);
        SimpleDateFormat weekSDF = new SimpleDateFormat("EEEE", currentLocale);
        String weekDay = weekSDF.format(mCalendar.getTime());
        String s = dateSDF.format(date) + " " + weekDay;
        LogUtils.d(LogUtils.TAG, "EpgDetailDialog--convertDate currentLocale" + currentLocale + " s=" + s);
        return s;
    }

    /**
     * Unlike EpgDetailDialog, no theme colors are applied here; only the alpha is taken from the
     * theme.
     */
    private void initView() {
        prl_epg_dialog_container = findViewById(R.id.prl_epg_dialog_container);
        tv_text_program_name = findViewById(R.id.tv_text_program_name);
        tv_text_program_video_time = findViewById(R.id.tv_text_program_video_time);
        iv_load_program_image = findViewById(R.id.iv_load_program_image);
        tv_load_program_no_preview = findViewById(R.id.tv_load_program_no_preview);
        tv_program_epg_des = findViewById(R.id.tv_program_epg_des);
        tv_online_epg_program_duration = findViewById(R.id.tv_online_epg_program_duration);
        tv_online_epg_program_film_producer_info = findViewById(R.id.tv_online_epg_program_film_producer_info);
        tv_online_epg_program_film_type = findViewById(R.id.tv_online_epg_program_film_type);
        tv_online_epg_program_film_director = findViewById(R.id.tv_online_epg_program_film_director);
        tv_online_epg_program_film_actor = findViewById(R.id.tv_online_epg_program_film_actor);
        mAlpha = ThemeManager.getInstance().getAlpha();

    }

    @Override
    public void onShow(DialogInterface dialog) {
        // A fresh SlideBottom animator is taken on each show and runs on the stored container.
        BaseEffects animator = Effectstype.SlideBottom.getAnimator();
        animator.setDuration(400);
        animator.start(prl_epg_dialog_container);
    }
}
