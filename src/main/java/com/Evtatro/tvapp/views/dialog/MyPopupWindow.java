/*
 * Shows a drop-down list of seven days, starting at the EPG time the controller reports, and tells
 * a ResultCallback which day was picked. The constructor inflates the layout and fixes the size
 * and focus behaviour. show then binds the seven day rows, labels them with date and weekday, and
 * opens the popup under the anchor. Each click passes the row's label and its day offset, 0 to 6,
 * to the callback; the popup itself stays open after a click.
 */
package com.Evtatro.tvapp.views.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.Evtatro.tvapp.R;
import com.Evtatro.tvapp.interfaces.IForViewChooser;
import com.evmero.common.utils.Constant;
import com.evmero.common.utils.LocaleUtils;
import com.evmero.common.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MyPopupWindow extends PopupWindow implements View.OnClickListener {

    private Context mContext;
    private IForViewChooser mIForViewChooser;
    private TextView tv_epg_day0;
    private TextView tv_epg_day1;
    private TextView tv_epg_day2;
    private TextView tv_epg_day3;
    private TextView tv_epg_day4;
    private TextView tv_epg_day5;
    private TextView tv_epg_day6;
    /**
     * May be null; clicks are then only logged.
     */
    private ResultCallback mResultCallback;

    // 弹窗宽度占屏幕宽度的百分比
    private static final double WIDTH_PERCENT = 0.2895833333333333;

    public MyPopupWindow(Context context, IForViewChooser iForViewChooser, ResultCallback callback) {
        super(context);
        mIForViewChooser = iForViewChooser;
        mContext = context;
        mResultCallback = callback;
        //确定pop布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_window, null, false);
        setContentView(view);
        //设置pop宽高
        setWidth((int) (Constant.DEVICE_SCREEN_WIDTH * WIDTH_PERCENT));
        // Seven rows of EPG_INFO_PANEL_ITEM_HEIGHT each, one per day.
        setHeight(Constant.EPG_INFO_PANEL_ITEM_HEIGHT * 7);

        // Focusable, so the popup takes key and D-pad input while it is open. The transparent
        // ColorDrawable means only the inflated layout's own background shows.
        setOutsideTouchable(false);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    //在锚点视图下方弹出
    public void show(View anchor) {
        LogUtils.d(LogUtils.TAG, "MyPopupWindow--show ");

        // initView runs on every show, so the views and listeners are bound again and the labels
        // are recomputed from the EPG time current at each opening.
        initView();
        showAsDropDown(anchor, 0, 0);
    }

    /**
     * Binds each row to onClick and sets its text size in pixels from
     * Constant.EPG_INFO_EPG_PROGRAM_SIZE. It then writes labels of the form yyyy/MM/dd (weekday).
     */
    private void initView() {
        tv_epg_day0 = getContentView().findViewById(R.id.tv_epg_day0);
        tv_epg_day0.setOnClickListener(this);
        tv_epg_day1 = getContentView().findViewById(R.id.tv_epg_day1);
        tv_epg_day1.setOnClickListener(this);
        tv_epg_day2 = getContentView().findViewById(R.id.tv_epg_day2);
        tv_epg_day2.setOnClickListener(this);
        tv_epg_day3 = getContentView().findViewById(R.id.tv_epg_day3);
        tv_epg_day3.setOnClickListener(this);
        tv_epg_day4 = getContentView().findViewById(R.id.tv_epg_day4);
        tv_epg_day4.setOnClickListener(this);
        tv_epg_day5 = getContentView().findViewById(R.id.tv_epg_day5);
        tv_epg_day5.setOnClickListener(this);
        tv_epg_day6 = getContentView().findViewById(R.id.tv_epg_day6);
        tv_epg_day6.setOnClickListener(this);

        tv_epg_day0.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constant.EPG_INFO_EPG_PROGRAM_SIZE);
        tv_epg_day1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constant.EPG_INFO_EPG_PROGRAM_SIZE);
        tv_epg_day2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constant.EPG_INFO_EPG_PROGRAM_SIZE);
        tv_epg_day3.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constant.EPG_INFO_EPG_PROGRAM_SIZE);
        tv_epg_day4.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constant.EPG_INFO_EPG_PROGRAM_SIZE);
        tv_epg_day5.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constant.EPG_INFO_EPG_PROGRAM_SIZE);
        tv_epg_day6.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constant.EPG_INFO_EPG_PROGRAM_SIZE);

        // getEpgUtcTime is taken as epoch milliseconds; the formatters below render it in the
        // default time zone.
        Date date = new Date(mIForViewChooser.getEpgUtcTime());
        // Both formatters use the locale that LocaleUtils returns for this context, which decides
        // the weekday names.
        Locale locale = LocaleUtils.getCurrentLocale(getContentView().getContext());
        SimpleDateFormat sdf_date = new SimpleDateFormat("yyyy/MM/dd", locale);
        SimpleDateFormat sdf_week = new SimpleDateFormat("EEEE", locale);

        tv_epg_day0.setText(sdf_date.format(date) + " (" + sdf_week.format(date) + ")");
        // The calendar starts at the day-0 time and each later row adds one day, so every label is
        // one day after the one above it.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        // Setting DAY_OF_MONTH past the end of the month relies on Calendar being lenient by
        // default: day 31 plus one is 32, which getTime normalises to the 1st of the next month,
        // and of the next year at year end.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
        date = calendar.getTime();
        tv_epg_day1.setText(sdf_date.format(date) + " (" + sdf_week.format(date) + ")");

        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
        date = calendar.getTime();
        tv_epg_day2.setText(sdf_date.format(date) + " (" + sdf_week.format(date) + ")");

        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
        date = calendar.getTime();
        tv_epg_day3.setText(sdf_date.format(date) + " (" + sdf_week.format(date) + ")");

        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
        date = calendar.getTime();
        tv_epg_day4.setText(sdf_date.format(date) + " (" + sdf_week.format(date) + ")");

        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
        date = calendar.getTime();
        tv_epg_day5.setText(sdf_date.format(date) + " (" + sdf_week.format(date) + ")");

        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
        date = calendar.getTime();
        tv_epg_day6.setText(sdf_date.format(date) + " (" + sdf_week.format(date) + ")");
    }

    @Override
    public void onClick(View v) {
        LogUtils.d(LogUtils.TAG, "MyPopupWindow--onClick v=" + v);
        switch (v.getId()) {
            case R.id.tv_epg_day0:
                if (null != mResultCallback) {
                    mResultCallback.changeEPG((String) tv_epg_day0.getText(), 0);
                }
                break;
            case R.id.tv_epg_day1:
                if (null != mResultCallback) {
                    mResultCallback.changeEPG((String) tv_epg_day1.getText(), 1);
                }
                break;
            case R.id.tv_epg_day2:
                if (null != mResultCallback) {
                    mResultCallback.changeEPG((String) tv_epg_day2.getText(), 2);
                }
                break;
            case R.id.tv_epg_day3:
                if (null != mResultCallback) {
                    mResultCallback.changeEPG((String) tv_epg_day3.getText(), 3);
                }
                break;
            case R.id.tv_epg_day4:
                if (null != mResultCallback) {
                    mResultCallback.changeEPG((String) tv_epg_day4.getText(), 4);
                }
                break;
            case R.id.tv_epg_day5:
                if (null != mResultCallback) {
                    mResultCallback.changeEPG((String) tv_epg_day5.getText(), 5);
                }
                break;
            case R.id.tv_epg_day6:
                if (null != mResultCallback) {
                    mResultCallback.changeEPG((String) tv_epg_day6.getText(), 6);
                }
                break;
        }
    }

    /**
     * Receives the chosen label and its day offset; the owner decides what to do with them.
     */
    public interface ResultCallback {
        void changeEPG(String dayStr, int day);
    }

}
