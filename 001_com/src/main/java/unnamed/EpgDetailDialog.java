package unnamed;

import android.content.Context;
import android.widget.TextView;

import com.evmero.common.utils.LogUtils;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class EpgDetailDialog extends BaseDialog {
    public TextView channelNameView;
    public TextView detailView;
    public TextView timeView;

    public EpgDetailDialog(Context context) {
        super(context);
        initContentView(LayoutRes.dialog_epg_detail);
        // Sized as a fraction of the screen; on 1920x1080 this gives 1200x376 pixels.
        rootWidth = (int) (screenWidth * 0.625);
        rootHeight =(int) (screenHeight * 0.3481481481481481);
        LogUtils.d(LogUtils.TAG, "FavorChooseDialog--FavorChooseDialog mRootWidth=" + rootWidth + " mRootHeight=" + rootHeight);
        initViews();
    }

    /**
     * Produces the date as yyyy/MM/dd followed by the full weekday name, both in the locale from
     * LocaleUtils.
     */
    public final String formatDate(int timestamp) {
        Date date = DateUtils.toDate(timestamp);
        Locale currentLocale = LocaleUtils.getLocale(context);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", currentLocale);
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        SimpleDateFormat formatter = new SimpleDateFormat("EEEE", currentLocale); // the day of the week spelled out completely
        String dateInText = formatter.format(c.getTime());
        String s = dateFormat.format(date) + " " + dateInText;
        LogUtils.d(LogUtils.TAG, "EpgDetailDialog--convertDate currentLocale" + currentLocale + " s=" + s);
        return s;
    }

    public final void initViews() {
        findViewById(IdRes.prl_epg_dialog_container).setBackgroundColor(ThemeManager.getInstance().getBackgroundColor());
        channelNameView = (TextView) findViewById(IdRes.tv_dialog_epg_channel_name);
        timeView = (TextView) findViewById(IdRes.tv_dialog_epg_time);
        detailView = (TextView) findViewById(IdRes.tv_dialog_epg_detail);
        channelNameView.setTextColor(ThemeManager.getInstance().getTextColor());
        timeView.setTextColor(ThemeManager.getInstance().getTextColor());
        detailView.setTextColor(ThemeManager.getInstance().getTextColor());
        dividerColor = ThemeManager.getInstance().getDividerColor();
    }

    public void bindEvent(EpgEvent event) {
        channelNameView.setText(event.channelNumber + ":" + event.channelName);
        timeView.setText(event.startTime + "-" + event.endTime + " | " + formatDate(event.timestamp));
        // Text size tracks screen height; 1080 pixels gives about 9.4. This single-argument
        // setTextSize treats the value as sp.
        detailView.setTextSize((float) (screenHeight * 0.0087037037));
        detailView.setText(event.description);
    }
}
