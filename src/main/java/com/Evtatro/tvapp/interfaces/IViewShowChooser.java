/*
 * Declares the display side of the TV app: show and hide calls for fragments, dialogs and
 * overlays, dispatch of clicks, touches and keys, focus access, starting and stopping subtitles,
 * and updates to progress and dialogs. Alongside these it defines a vocabulary of long bit masks,
 * with a SHOWING_* flag for many of those elements, so several elements can be marked as showing
 * at once in a single long. The parent control dialog reports its outcome through a
 * ParentDialogResultCallback passed in with the show call.
 */
package com.Evtatro.tvapp.interfaces;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import unnamed.FocusManager;
import com.Evtatro.tvapp.views.data.EpgInfoTagWrap;

import java.util.Map;

public interface IViewShowChooser {

    /**
     * Callback for showParentControlDialog; it receives the dialog outcome as a boolean.
     */
    public static interface ParentDialogResultCallback {

        public void onResult(boolean result);
    }

    /**
     * Each SHOWING_* value is a single bit of a long mask, so values combine with | and are tested
     * with &. SHOWING_NOTHING is zero, so test it with mask == SHOWING_NOTHING, because mask & 0
     * is always 0.
     */
    public long SHOWING_NOTHING = 0;
    /**
     * Up to bit 30, int shifts are enough because the result is positive and widens to the same
     * long value.
     */
    public long SHOWING_CHANNEL_FRAGMENT = 1 << 0;
    /**
     * Interface fields are implicitly public, static and final, so every SHOWING_* value is a
     * compile-time constant. For example, showing the channel and audio fragments gives 1 | 2 = 3,
     * and (3 & SHOWING_AUDIO_FRAGMENT) != 0 tests for the audio fragment.
     */
    public long SHOWING_AUDIO_FRAGMENT = 1 << 1;
    public long SHOWING_EPG_FRAGMENT = 1 << 2;
    public long SHOWING_MEDIA_FRAGMENT = 1 << 3;
    public long SHOWING_SCREEN_SCALE_FRAGMENT = 1 << 4;
    public long SHOWING_SETTINGS_FRAGMENT = 1 << 5;
    public long SHOWING_SHARE_FRAGMENT = 1 << 6;
    public long SHOWING_SPLASHADS_FRAGMENT = 1 << 7;
    public long SHOWING_SPLASH_PREGRESS_FRAGMENT = 1 << 8;
    public long SHOWING_SUBTITLE_FRAGMENT = 1 << 9;
    public long SHOWING_SCAN_FRAGMENT = 1 << 10;
    public long SHOWING_EPG_DETAIL_DIALOG = 1 << 11;
    public long SHOWING_FAVOR_CHOOSE_DIALOG = 1 << 12;
    public long SHOWING_PARENT_CONTROL_DIALOG = 1 << 13;
    public long SHOWING_RECORDING = 1 << 14;
    public long SHOWING_BOTTOM_SETTINGS_BAR = 1 << 15;
    public long SHOWING_BOTTOM_INFO_BAR = 1 << 16;
    public long SHOWING_NO_DEVICE = 1 << 17;
    public long SHOWING_NO_SIGNAL = 1 << 18;
    public long SHOWING_LOADING_VIEW = 1 << 19;
    public long SHOWING_PROGRESS = 1 << 20;
    public long SHOWING_SURFACE = 1 << 21;
    public long SHOWING_ADS_NONE_FRAGMENT = 1 << 22;
    public long SHOWING_LOGO = 1 << 23;
    public long SHOWING_SETTINGS_SETTING = 1 << 24;
    public long SHOWING_DECODE_FRAGMENT = 1 << 25;
    public long SHOWING_COUNTRY_SELECT_FRAGMENT = 1 << 26;
    public long SHOWING_ABOUT_FRAGMENT = 1 << 27;
    /**
     * Bit 28 is 268435456. The int shift stays positive up to 1 << 30, which is 1073741824 and the
     * largest positive int power of two.
     */
    public long SHOWING_PARETN_CONTROL_FRAGMENT = 1 << 28;
    /**
     * Bits are not declared in order: 30 comes before 29, 35 before 34 and 40 before 39. Check for
     * duplicates before adding a flag. Every bit from 0 to 40 is taken, so the next free bit is
     * 41.
     */
    public long SHOWING_THEME_FRAGMENT = 1 << 30;
    /**
     * Bit 29 is 536870912. To clear a flag, use mask & ~SHOWING_MEDIA_MANAGER_DIALOG; because the
     * constant is a long, its complement keeps bits 32 and up set.
     */
    public long SHOWING_MEDIA_MANAGER_DIALOG = 1 << 29;
    /**
     * From bit 31 up the shift must use a long literal such as 1l. As an int, 1 << 31 is
     * -2147483648, which widens to 0xFFFFFFFF80000000 and sets bits 31 to 63. As an int, 1 << 32
     * is 1, which would collide with SHOWING_CHANNEL_FRAGMENT.
     */
    public long SHOWING_RADIO = 1l << 31;
    /**
     * 1l << 32 is 4294967296, the first value that does not fit in an int, so casting a mask to
     * int drops this flag and every later one.
     */
    public long SHOWING_SPLASH_LOGO = 1l << 32;
    public long SHOWING_ONLINE_EPG = 1l << 33;
    public long SHOWING_ONLINE_EPG_PROVIDER_DIALOG = 1l << 35;
    public long SHOWING_ONLINE_EPG_LOGOUT_DIALOG = 1l << 34;
    public long SHOWING_ONLINE_EPG_CHANNEL_CHOOSE_DIALOG = 1l << 36;
    public long SHOWING_LOADING_DIALOG = 1l << 37;
    public long SHOWING_INFO_HINT_DIALOG = 1l << 38;
    /**
     * Bit 40 is 1099511627776. A long has 64 bits, so bits 41 to 63 remain; a flag at bit 63 would
     * make the mask negative, so test flags with != 0 rather than > 0.
     */
    public long SHOWING_NO_PERMISSION_DIALOG = 1l << 40;
    public long SHOWING_CHOOSE_MEDIA_PLAYER_DIALOG = 1l << 39;

    public void showChannelFragment();

    public void hideChannelFragment();

    public void showAudioFragment();

    public void updateMainInfos(int channelIndex);

    public void hideAudioFragment();

    public void showEPGFragment();

    public void hideEPGFragment();

    public void showMediaFragment();

    public void hideMediaFragment();

    public void showScreenScaleFragment();

    public void hideScreenScaleFragment();

    public void showSettingsFragment();

    public void hideSettingsFragment();

    public void showShareFragment();

    public void hideShareFragment();

    public void showSplashADSFragment();

    public void hideSplashADSFragment();

    public void showSubtitleFragment();

    public void hideSubtitleFragment();

    public void showScanFragment();

    public void hideScanFragment();

    public void updateScanFragmentCountry();

    public void updateSetFreqFinish();

    public void showFavorChooseDialog(int channelIndex);

    public void hideFavorChooseDialog();

    public void showMainInfos();

    public void hideMainInfos();

    public void showSurfaceView();

    public void hideSurfaceView();

    public void hideRealSurfaceView();

    public boolean isShowAds();

    public void hideAds();

    public void updateAdsData();

    public View getRecorderView();

    public void showLogo();

    public void hideLogo();

    public void hideSettings();

    public void showSettings();

    public void showSettingsSetting();

    public void hideSettingsSetting();

    public void showNoSignal();

    public void hideNoSignal();

    public boolean isShowingNoSignal();

    public void showLoadingView();

    public void hideLoadingView();

    public void showNoDevice();

    public void hideNoDevice();

    public void showEncryption();

    public void hideEncryption();

    public void showRadio();

    public void hideRadio();

    public void showRecording();

    public void hideRecording();

    /**
     * Two overloads share this name, this one-argument form and the four-argument form declared
     * near the end, and Java picks between them by the argument list.
     */
    public void startSubtitle(boolean isPlaying);

    public void showProgress();

    public void hideProgress();

    public void stopSubtitle(boolean isPlaying);

    public boolean dispatchTouch(View view, MotionEvent event);

    public boolean bottomInfoClick(View view);

    public boolean dispatchClick(View view);

    public FocusManager getFocusManager();

    public boolean bottomSettingsClick(View view);

    public void showAds();

    public boolean isSplashLogoFinished();

    public void showSplashProgressFragment();

    public void hideSplashProgressFragment();

    public void hideSplashLogo();

    public void showSplashLogo();

    public void showThemeFragment();

    public void hideThemeFragment();

    public void deleteMediaFile();

    public void showCountrySelectFragment(int type);

    public boolean onKeyDownCoexist(int keyCode, KeyEvent event);

    public boolean isShowingCountrySelect();

    public void hideCountrySelectFragment();

    public void showNoPermissionDialog();

    public void hideNoPermissionDialog();

    public void showLoadingDialog();

    public void updateLoadingDialog(String content, int length);

    public void hideLoadingDialog();

    /**
     * data is an untyped Map<String, Object>, as in showChooseMediaPlayerDialog, so the caller and
     * the implementation must agree on keys and value types; the compiler does not check them.
     */
    public void showInfoHintDialog(Map<String, Object> data);

    public void hideInfoHintDialog();

    public void showChooseMediaPlayerDialog(Map<String, Object> data);

    public void hideChooseMediaPlayerDialog();

    public void showAboutFragment();

    public void hideAboutFragment();

    public void showParentControlFragment();

    public void hideParentControlFragment();

    public void showDecodeFragment();

    public void hideDecodeFragment();

    public void transferFocus();

    public void updateProgress(int progress);

    /**
     * Three booleans come before the callback in a fixed order, selectPassword, pcSwitch and
     * cancelable, so swapped arguments still compile; check the order at each call.
     */
    public void showParentControlDialog(boolean selectPassword,
            boolean pcSwitch, boolean cancelable, ParentDialogResultCallback callback);

    public void hideParentControlDialog();

    public void showEPGDetailDialog(EpgInfoTagWrap epg);

    public void hideEPGDetailDialog();

    public boolean mainClick(View view);

    public void showMediaManagerDialog();

    public void hideMediaManagerDialog();

    public void hideAllViews();

    public void notifyUpdateOnlineEPGInfo();

    public void showOnlineEpgProviderDialog();

    public void hideOnlineEpgProviderDialog();

    /**
     * channel is declared Object, so the implementation must check its type before using it.
     */
    public void showEpgChannelChooseDialog(Object channel);

    public void hideEpgChannelChooseDialog();

    public void showOnlineEpgLogoutDialog();

    public void hideOnlineEpgLogoutDialog();

    /**
     * Same signature as IForViewChooser.setScanService, so one int service value can be passed
     * straight through.
     */
    public void setScanService(int service);

    /**
     * on, langChoice and suttitleChoice come in the same order as in
     * IForViewChooser.changeSubtitleLang.
     */
    public void startSubtitle(boolean isPlaying, int on, int langChoice,
            int suttitleChoice);

    /**
     * showPIP has no matching hide method here, and no SHOWING_* flag is named for it.
     */
    public void showPIP();
}
