package com.Evtatro.tvapp;

import static com.Evtatro.tvapp.TunerSetup.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Evtatro.tvapp.views.data.EpgInfoTagWrap;
import com.Evtatro.tvapp.views.fragment.AboutFragment;
import com.Evtatro.tvapp.views.fragment.ShareFragment;
import com.Evtatro.tvapp.views.picker.NumberPicker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.ChannelFragment;
import unnamed.EpgDetailDialog;
import unnamed.EpgFragment;
import unnamed.EpgInfoAdapter;
import unnamed.ParentControlDialog;
import unnamed.ParentControlFragment;
import unnamed.PlayerScreenController;

/**
 * The screens PlayerScreenController opens, on the program as MainActivity joins it (TV service
 * stand-in, a tuner attached, channels stored by a scan).
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private static final String BROADCAST = String.join("\n",
            "T|474000|85|72|1|8916",
            "C|101|News One|256|257|258:eng|free",
            "E|101|-600|+1200|Morning News|Headlines of the day|",
            "E|101|+1200|+4800|Weather|Forecast for the week|",
            "T|522000|60|40|2|8916",
            "C|201|Radio Classic|768|0|769:eng|free");

    @Rule
    public TunerSetup setup = new TunerSetup();

    private static String rowName(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_list_item_channel_name)).getText().toString();
    }

    @Test
    public void channelListFiltersByTypeAndPlaysTheClickedChannel() throws Exception {
        MainActivity activity = setup.startWithTuner(0x048d, 0x9006, BROADCAST);
        PlayerScreenController presenter = activity.presenter;
        presenter.showChannelListFragment();
        ChannelFragment fragment = (ChannelFragment) presenter.currentFragment;
        runUntil("both channels listed", () -> activity.findViewById(R.id.rv_channels) != null
                && ((RecyclerView) activity.findViewById(R.id.rv_channels)).getChildCount() == 2);
        RecyclerView list = activity.findViewById(R.id.rv_channels);

        // "all" → "TV": radio channels leave the list
        fragment.switchTitle(1);
        runUntil("the TV list", () -> list.getChildCount() == 1 && "News One".equals(rowName(list, 0)));
        // → "radio"
        fragment.switchTitle(1);
        runUntil("the radio list", () -> list.getChildCount() == 1 && "Radio Classic".equals(rowName(list, 0)));

        list.getChildAt(0).performClick();
        runUntil("the radio channel to play", () -> activity.viewChooser.getCurrentChannelIndex() == 1);
        // the chosen list type is kept for the next opening
        assertEquals(2, activity.viewChooser.getSettings().getShareChannelType());
    }

    @Test
    public void settingsListOpensTheChosenScreen() throws Exception {
        MainActivity activity = setup.startWithTuner(0x048d, 0x9006, BROADCAST);
        PlayerScreenController presenter = activity.presenter;
        presenter.showSettingsFragment();
        runUntil("the settings rows", () -> activity.findViewById(R.id.lv_item_container) != null
                && ((ListView) activity.findViewById(R.id.lv_item_container)).getChildCount() == 3);
        ListView items = activity.findViewById(R.id.lv_item_container);

        String about = activity.getString(R.string.settings_view_about);
        int position = -1;
        for (int i = 0; i < items.getChildCount(); i++) {
            if (about.contentEquals(((TextView) items.getChildAt(i).findViewById(R.id.tv_fragment_item)).getText())) {
                position = i;
            }
        }
        items.performItemClick(items.getChildAt(position), position, position);
        runUntil("the about screen", () -> presenter.currentFragment instanceof AboutFragment);
    }

    /** The guide's event cells: views tagged with their event. */
    private static List<EpgInfoTagWrap> events(View view, List<EpgInfoTagWrap> out, List<View> cells) {
        if (view.getTag() instanceof EpgInfoTagWrap) {
            out.add((EpgInfoTagWrap) view.getTag());
            cells.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                events(((ViewGroup) view).getChildAt(i), out, cells);
            }
        }
        return out;
    }

    @Test
    public void guideShowsTheChannelsEventsAndTheirDetail() throws Exception {
        MainActivity activity = setup.startWithTuner(0x048d, 0x9006, BROADCAST);
        PlayerScreenController presenter = activity.presenter;
        activity.viewChooser.startPlay(0);
        // playing the channel stores its events
        runUntil("the channel to play", () -> activity.viewChooser.isPlaying());
        presenter.showEpgFragment();
        List<View> cells = new ArrayList<>();
        runUntil("the guide's events", () -> {
            cells.clear();
            return events(activity.getWindow().getDecorView(), new ArrayList<>(), cells).size() == 2;
        });
        EpgInfoTagWrap first = (EpgInfoTagWrap) cells.get(0).getTag();
        assertEquals("Morning News", first.program);
        // the radio channel has no events: its row ends four hours after the guide's start
        EpgInfoAdapter grid = ((EpgFragment) presenter.currentFragment).infoAdapter;
        assertEquals(grid.epgTimeInSec + 14400, grid.endTimeList.get(1).get("map_end_time").intValue());

        cells.get(0).performClick();
        runUntil("the event detail", () -> presenter.currentDialog instanceof EpgDetailDialog && presenter.currentDialog.isShowing());
        assertEquals("Headlines of the day", ((EpgDetailDialog) presenter.currentDialog).detailView.getText().toString());

        // the guide has stopped playback; its day popup starts at today, from the tuner's clock
        runUntil("playback to stop", () -> !activity.viewChooser.isPlaying());
        activity.findViewById(R.id.tv_epg_date_container).performClick();
        String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
        assertTrue(((EpgFragment) presenter.currentFragment).dateDialog.dayView0.getText().toString().startsWith(today));
    }

    @Test
    public void recordingFromTheInfoBarIsListedInVideoPlayback() throws Exception {
        MainActivity activity = setup.startWithTuner(0x048d, 0x9006, BROADCAST);
        PlayerScreenController presenter = activity.presenter;
        activity.viewChooser.startPlay(0);
        runUntil("the channel to play", () -> activity.viewChooser.isPlaying());
        View recorder = activity.findViewById(R.id.iv_recorder);
        recorder.performClick();
        File recording = new File(presenter.getRecordingPath());
        try {
            // the media list shows files over 1 KB
            runUntil("the recorded stream", () -> recording.length() > 1024);
            recorder.performClick();
            presenter.showVideoPlaybackFragment();
            // listed by its name without ".ts"
            String name = recording.getName().substring(0, recording.getName().length() - 3);
            runUntil("the recording in the list", () -> {
                RecyclerView list = activity.findViewById(R.id.rv_media);
                for (int i = 0; list != null && i < list.getChildCount(); i++) {
                    View row = list.getChildAt(i);
                    if (name.contentEquals(((TextView) row.findViewById(R.id.tv_media_video_name)).getText())) {
                        // the length shows in the duration field, the file's date in the date field
                        assertTrue(((TextView) row.findViewById(R.id.tv_media_video_duration)).getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
                        return true;
                    }
                }
                return false;
            });
        } finally {
            recording.delete();
        }
    }

    private static void enter(ParentControlDialog dialog, int... digits) {
        NumberPicker[] pickers = {dialog.picker1, dialog.picker2, dialog.picker3, dialog.picker4};
        for (int i = 0; i < 4; i++) {
            pickers[i].setValue(digits[i]);
        }
        dialog.okButton.performClick();
    }

    @Test
    public void parentalPasswordIsCreatedConfirmedAndThenUnlocksTheRatingScreen() throws Exception {
        MainActivity activity = setup.startWithTuner(0x1f4d, 0x692f, BROADCAST);
        PlayerScreenController presenter = activity.presenter;
        boolean[] result = {false};
        presenter.showSplashDialog(false, true, true, ok -> result[0] = ok);
        runUntil("the password dialog", () -> presenter.currentDialog instanceof ParentControlDialog && presenter.currentDialog.isShowing());
        ParentControlDialog dialog = (ParentControlDialog) presenter.currentDialog;

        // no password yet: the first code is kept, a different confirmation is refused
        enter(dialog, 1, 2, 3, 4);
        enter(dialog, 4, 3, 2, 1);
        assertTrue(dialog.isShowing());
        enter(dialog, 1, 2, 3, 4);
        assertEquals("1234", activity.viewChooser.getPassword());
        assertTrue(result[0]);
        runUntil("the rating screen", () -> presenter.currentFragment instanceof ParentControlFragment
                && activity.findViewById(R.id.rv_parent_control) != null);
    }

    @Test
    public void shareListFocusesEachPlatformInTurnAndWrapsToTheTop() throws Exception {
        MainActivity activity = setup.startWithTuner(0x048d, 0x9006, BROADCAST);
        // the start ads' skip button takes the focus while they show
        runUntil("the start ads", () -> activity.findViewById(R.id.prl_ads_contaienr).isShown());
        runUntil("the start ads to end", () -> !activity.findViewById(R.id.prl_ads_contaienr).isShown());
        ShareFragment share = new ShareFragment();
        share.setViewChooser(activity.presenter);
        activity.presenter.showFragment(share, 64L);
        runUntil("the share rows", () -> activity.findViewById(R.id.rv_fragment_share) != null
                && ((RecyclerView) activity.findViewById(R.id.rv_fragment_share)).getChildCount() > 0);
        RecyclerView list = activity.findViewById(R.id.rv_fragment_share);
        String[] platforms = activity.getResources().getStringArray(R.array.share_list_display);
        // down through the rows that start off screen, then from the last back to the first
        for (int row = 1; row <= platforms.length; row++) {
            share.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, null);
            String platform = platforms[row % platforms.length];
            runUntil(platform + " focused", () -> list.getFocusedChild() != null && platform.contentEquals(
                    ((TextView) list.getFocusedChild().findViewById(R.id.tv_share_item_text)).getText()));
        }
    }
}
