/*
 * Shows a themed dialog with one programme guide entry: a channel and programme title, a time
 * range with a localized date, and a description. The constructor sets the layout, sizes the
 * dialog from the screen and then binds the views, so bindEvent can be called only after
 * construction has finished. bindEvent fills the text views, and formatDate turns the event's
 * start time in seconds into a date string.
 */
package unnamed;

import com.Evtatro.tvapp.managers.EPGManager;
import com.Evtatro.tvapp.views.data.EpgInfoTagWrap;
import com.Evtatro.tvapp.views.dialog.BaseDialog;
import com.Evtatro.tvapp.theme.ThemeManager;
import com.evmero.common.utils.LocaleUtils;
import com.Evtatro.tvapp.R;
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
        setContentLayout(R.layout.dialog_epg_detail);
        // Size as a fraction of the screen: on a 1920×1080 screen this gives 1200 wide and 376
        // high.
        rootWidth = (int) (screenWidth * 0.625);
        rootHeight =(int) (screenHeight * 0.3481481481481481);
        LogUtils.d(LogUtils.TAG, "FavorChooseDialog--FavorChooseDialog mRootWidth=" + rootWidth + " mRootHeight=" + rootHeight);
        initViews();
    }

    /**
     * Builds a year/month/day string followed by a space and the full weekday name, both in the
     * current locale; the weekday comes from a Calendar set to the same instant.
     */
    public final String formatDate(int timestamp) {
        Date date = EPGManager.formate_event_time(timestamp);
        Locale currentLocale = LocaleUtils.getCurrentLocale(context);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", currentLocale);
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        SimpleDateFormat formatter = new SimpleDateFormat("EEEE", currentLocale); // the day of the week spelled out completely
        String weekday = formatter.format(c.getTime());
        String s = dateFormat.format(date) + " " + weekday;
        LogUtils.d(LogUtils.TAG, "EpgDetailDialog--convertDate currentLocale" + currentLocale + " s=" + s);
        return s;
    }

    public final void initViews() {
        // findViewById reads the layout set in the constructor, so this must run after
        // setContentLayout.
        findViewById(R.id.prl_epg_dialog_container).setBackgroundColor(ThemeManager.getInstance().getBg_color());
        channelNameView = findViewById(R.id.tv_dialog_epg_channel_name);
        timeView = findViewById(R.id.tv_dialog_epg_time);
        detailView = findViewById(R.id.tv_dialog_epg_detail);
        channelNameView.setTextColor(ThemeManager.getInstance().getText_color());
        timeView.setTextColor(ThemeManager.getInstance().getText_color());
        detailView.setTextColor(ThemeManager.getInstance().getText_color());
        mAlpha = ThemeManager.getInstance().getAlpha();
    }

    public void bindEvent(EpgInfoTagWrap event) {
        channelNameView.setText(event.channel + ":" + event.program);
        // Start and end times are shown as given, joined by a dash, then a bar and the formatted
        // date of the start second.
        timeView.setText(event.startTime + "-" + event.epgEndTime + " | " + formatDate(event.epgStartTimeInSec));
        // Text size follows screen height: on a 1080-high screen this is about 9.4, which
        // setTextSize treats as scaled pixels.
        detailView.setTextSize((float) (screenHeight * 0.0087037037));
        detailView.setText(event.desc);
    }
}
