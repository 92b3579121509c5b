/*
 * Shows a focusable popup listing seven consecutive dates, starting from the player's current
 * time, and reports which one is clicked. The constructor sizes the window and sets its content
 * layout; show rebuilds the labels through bindDayLabels and then anchors the popup below a view.
 * Each label is a formatted date followed by its weekday in parentheses, using the locale from
 * LocaleUtils. onClick maps the clicked view's id back to an offset from 0 to 6 and passes it,
 * with the label text, to the listener given at construction.
 */
package unnamed;

import com.evmero.common.utils.LocaleUtils;
import com.evmero.common.utils.Constant;
import com.Evtatro.tvapp.R;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evmero.common.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class EpgDayPopup extends PopupWindow implements View.OnClickListener {
    public PlayerController player;
    public Context context;
    public OnDaySelectedListener listener;
    public TextView dayView0;
    public TextView dayView1;
    public TextView dayView2;
    public TextView dayView3;
    public TextView dayView4;
    public TextView dayView5;
    public TextView dayView6;

    /**
     * 构造函数
     */
    public EpgDayPopup(Context context, PlayerController player, OnDaySelectedListener listener) {
        super(context);
        this.player = player;
        this.context = context;
        this.listener = listener;
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_window, null, false);
        setContentView(contentView);
        // Width is a fixed fraction of Constant.DEVICE_SCREEN_WIDTH; the int cast truncates any
        // fractional pixel.
        setWidth((int) (Constant.DEVICE_SCREEN_WIDTH * 0.2895833333333333));
        // Seven rows of Constant.EPG_INFO_PANEL_ITEM_HEIGHT, one per day label.
        setHeight(Constant.EPG_INFO_PANEL_ITEM_HEIGHT * 7);
        setOutsideTouchable(false);
        // Focusable so the popup's own views can take focus and key events while it is shown.
        setFocusable(true);
        // A fully transparent color, so only the content layout's own background shows.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Looks up the seven labels, routes each click to onClick and fills their text. Called from
     * show before the popup is displayed, so labels are recomputed from the player's clock on
     * every show. The inflated layout must contain all seven ids, otherwise findViewById returns
     * null and the next call on that label throws.
     */
    public final void bindDayLabels() {
        dayView0 = getContentView().findViewById(R.id.tv_epg_day0);
        dayView0.setOnClickListener(this);
        dayView1 = getContentView().findViewById(R.id.tv_epg_day1);
        dayView1.setOnClickListener(this);
        dayView2 = getContentView().findViewById(R.id.tv_epg_day2);
        dayView2.setOnClickListener(this);
        dayView3 = getContentView().findViewById(R.id.tv_epg_day3);
        dayView3.setOnClickListener(this);
        dayView4 = getContentView().findViewById(R.id.tv_epg_day4);
        dayView4.setOnClickListener(this);
        dayView5 = getContentView().findViewById(R.id.tv_epg_day5);
        dayView5.setOnClickListener(this);
        dayView6 = getContentView().findViewById(R.id.tv_epg_day6);
        dayView6.setOnClickListener(this);
        // With TypedValue.COMPLEX_UNIT_PX, Constant.EPG_INFO_EPG_PROGRAM_SIZE is taken as raw pixels, not
        // sp.
        dayView0.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constant.EPG_INFO_EPG_PROGRAM_SIZE);
        dayView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constant.EPG_INFO_EPG_PROGRAM_SIZE);
        dayView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constant.EPG_INFO_EPG_PROGRAM_SIZE);
        dayView3.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constant.EPG_INFO_EPG_PROGRAM_SIZE);
        dayView4.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constant.EPG_INFO_EPG_PROGRAM_SIZE);
        dayView5.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constant.EPG_INFO_EPG_PROGRAM_SIZE);
        dayView6.setTextSize(TypedValue.COMPLEX_UNIT_PX, Constant.EPG_INFO_EPG_PROGRAM_SIZE);
        // Date takes epoch milliseconds, so getCurrentTimeMillis must return that unit.
        Date date = new Date(this.player.getCurrentTimeMillis());
        // One locale drives both formats, so the weekday name is localized along with the date,
        // while the pattern fixes the date order as year/month/day whatever the locale.
        Locale locale = LocaleUtils.getCurrentLocale(getContentView().getContext());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", locale);
        SimpleDateFormat weekdayFormat = new SimpleDateFormat("EEEE", locale);
        // Label text is "date (weekday)"; this exact text is also what onClick hands to the
        // listener.
        this.dayView0.setText(dateFormat.format(date) + " (" + weekdayFormat.format(date) + ")");
        // The calendar uses the default time zone, as do both formats, so the labels and the day
        // arithmetic agree on where midnight falls.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // The default lenient calendar rolls an overflow of DAY_OF_MONTH into the next month:
        // day 31 set to 32 becomes day 1 of the following month.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
        Date day1 = calendar.getTime();
        this.dayView1.setText(dateFormat.format(day1) + " (" + weekdayFormat.format(day1) + ")");
        // Each step adds one day to the calendar as left by the previous step, so dayViewN shows
        // today plus N days.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
        Date day2 = calendar.getTime();
        this.dayView2.setText(dateFormat.format(day2) + " (" + weekdayFormat.format(day2) + ")");
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
        Date day3 = calendar.getTime();
        this.dayView3.setText(dateFormat.format(day3) + " (" + weekdayFormat.format(day3) + ")");
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
        Date day4 = calendar.getTime();
        this.dayView4.setText(dateFormat.format(day4) + " (" + weekdayFormat.format(day4) + ")");
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
        Date day5 = calendar.getTime();
        this.dayView5.setText(dateFormat.format(day5) + " (" + weekdayFormat.format(day5) + ")");
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
        Date day6 = calendar.getTime();
        this.dayView6.setText(dateFormat.format(day6) + " (" + weekdayFormat.format(day6) + ")");
    }


    /**
     * Each call rebuilds the labels, then shows the popup below parent with no x or y offset.
     */
    public void show(View parent) {
        LogUtils.d(LogUtils.TAG, "MyPopupWindow--show ");
        bindDayLabels();
        showAsDropDown(parent, 0, 0);
    }

    @Override
    public void onClick(View v) {
        LogUtils.d(LogUtils.TAG, "MyPopupWindow--onClick v=" + v);
        // Ids are compared one by one and the offset sent is the label's position; with no
        // listener set a click does nothing, and onClick itself never dismisses the popup.
        int viewId = v.getId();
        if (viewId == R.id.tv_epg_day0) {
            if (this.listener != null) {
                this.listener.onDaySelected((String) this.dayView0.getText(), 0);
            }
        } else if (viewId == R.id.tv_epg_day1) {
            if (this.listener != null) {
                this.listener.onDaySelected((String) this.dayView1.getText(), 1);
            }
        } else if (viewId == R.id.tv_epg_day2) {
            if (this.listener != null) {
                this.listener.onDaySelected((String) this.dayView2.getText(), 2);
            }
        } else if (viewId == R.id.tv_epg_day3) {
            if (this.listener != null) {
                this.listener.onDaySelected((String) this.dayView3.getText(), 3);
            }
        } else if (viewId == R.id.tv_epg_day4) {
            if (this.listener != null) {
                this.listener.onDaySelected((String) this.dayView4.getText(), 4);
            }
        } else if (viewId == R.id.tv_epg_day5) {
            if (this.listener != null) {
                this.listener.onDaySelected((String) this.dayView5.getText(), 5);
            }
        } else if (viewId == R.id.tv_epg_day6 && this.listener != null) {
            this.listener.onDaySelected((String) this.dayView6.getText(), 6);
        }
    }

    /**
     * dateText is the label exactly as displayed; day is the day offset, 0 to 6.
     */
    public interface OnDaySelectedListener {
        void onDaySelected(String dateText, int day);
    }
}
