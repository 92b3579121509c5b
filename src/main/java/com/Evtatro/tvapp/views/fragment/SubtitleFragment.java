/*
 * Builds a subtitle menu whose row 0 turns subtitles on and off and whose rows 1 to 6 pick a
 * subtitle track of the current channel. initViewFinished asks mIForViewChooser for the model type
 * and subtitle state. For ATSC it shows only the toggle under a closed-caption title; otherwise it
 * reads the channel's track arrays from a Bundle into the fields and shows one row per language.
 * onClick then maps a row's position to the same index in each array, and changeSubtitleLang sends
 * the three values at that index back through mIForViewChooser.
 */
package com.Evtatro.tvapp.views.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.Evtatro.tvapp.R;
import com.evmero.common.utils.LogUtils;

public class SubtitleFragment extends BaseFragment {
    /**
     * Parallel arrays from the channel Bundle, one entry per track, where index k feeds row k + 1.
     * They stay null on ATSC models or when the Bundle is missing.
     */
    private int[] sub_pids;
    private int[] composition_page_ids;
    private int[] ancillary_page_ids;
    private String[] sub_langs = null;

    @Override
    public void onDestroyView() {
        mViewShowChooser.hideSubtitleFragment();
        super.onDestroyView();
    }

    @Override
    protected void initViewFinished() {
        boolean isATSC = mIForViewChooser.isAtscModel();
        boolean isON = mIForViewChooser.isSubtitleOn();
        LogUtils.d(LogUtils.TAG, "SubtitleFragment--initViewFinished isON=" + isON);

        // Row 0 shows the state read when the menu opens; clicks relabel it through
        // changeSubtitleStatus.
        if (isON) {
            mViewChoose0.setText(R.string.subtitle_on);
        } else {
            mViewChoose0.setText(R.string.subtitle_off);
        }

        if (isATSC) {
            mTvFragmentBaseTitle.setText(R.string.subtitle_title_closed_caption);
            mPrlChoose1.setVisibility(View.GONE);
            mPrlChoose2.setVisibility(View.GONE);
            mPrlChoose3.setVisibility(View.GONE);
            mPrlChoose4.setVisibility(View.GONE);
            mPrlChoose5.setVisibility(View.GONE);
            mPrlChoose6.setVisibility(View.GONE);
        } else {
            int currentChannelIndex = mIForViewChooser.getCurrentChannelIndex();
            LogUtils.d(LogUtils.TAG, "SubtitleManager--getSubtitle currentChannelIndex=" + currentChannelIndex);
            Bundle audioAndSubtitle = mIForViewChooser.getChannelBundle(currentChannelIndex);
            // With no Bundle only row 0 stays, and the early return also skips setting the title
            // and focusing row 0.
            if (null == audioAndSubtitle) {
                mPrlChoose1.setVisibility(View.GONE);
                mPrlChoose2.setVisibility(View.GONE);
                mPrlChoose3.setVisibility(View.GONE);
                mPrlChoose4.setVisibility(View.GONE);
                mPrlChoose5.setVisibility(View.GONE);
                mPrlChoose6.setVisibility(View.GONE);
                return;
            }
            sub_pids = audioAndSubtitle.getIntArray("sub_pidArray");
            composition_page_ids = audioAndSubtitle.getIntArray("composition_page_idArray");
            ancillary_page_ids = audioAndSubtitle.getIntArray("ancillary_page_idArray");
            sub_langs = audioAndSubtitle.getStringArray("sub_langArray");
            int lanLength = 0;
            // lanLength stays 0 when the language array is missing or empty, which hides rows 1 to
            // 6 below.
            if (null != sub_langs && sub_langs.length != 0) {
                lanLength = sub_langs.length;
            }
            LogUtils.d(LogUtils.TAG, "SubtitleFragment--initViewFinished lanLength=" + lanLength);

            // set title
            mTvFragmentBaseTitle.setText(R.string.subtitle_title_subtitle);
            // Rows get fixed numbered labels, not the language strings, and languages past the
            // sixth get no row.
            for (int i = 0; i < lanLength; i++) {
                switch (i) {
                    case 0:
                        mViewChoose1.setText(R.string.subtitle_title_subtitle1);
                        break;
                    case 1:
                        mViewChoose2.setText(R.string.subtitle_title_subtitle2);
                        break;
                    case 2:
                        mViewChoose3.setText(R.string.subtitle_title_subtitle3);
                        break;
                    case 3:
                        mViewChoose4.setText(R.string.subtitle_title_subtitle4);
                        break;
                    case 4:
                        mViewChoose5.setText(R.string.subtitle_title_subtitle5);
                        break;
                    case 5:
                        mViewChoose6.setText(R.string.subtitle_title_subtitle6);
                        break;
                }
            }// for end

            doHideLayout(lanLength);
        }
        mPrlChoose0.requestFocus();
    }

    /**
     * Falls through from the first unused row down to row 6. With newLength = 6 - fragLength, two
     * languages give 4 and hide rows 3 to 6, leaving rows 0, 1 and 2; zero languages give 6 and
     * hide rows 1 to 6; more than six give a negative value that hides nothing.
     */
    private void doHideLayout(int fragLength) {
        int newLength = 6 - fragLength;
        LogUtils.d(LogUtils.TAG, "SettingsFragment--doHideLayout newLength=" + newLength);
        switch (newLength) {

            case 7:
                mPrlChoose0.setVisibility(View.GONE);
            case 6:
                mPrlChoose1.setVisibility(View.GONE);
            case 5:
                mPrlChoose2.setVisibility(View.GONE);
            case 4:
                mPrlChoose3.setVisibility(View.GONE);
            case 3:
                mPrlChoose4.setVisibility(View.GONE);
            case 2:
                mPrlChoose5.setVisibility(View.GONE);
            case 1:
                mPrlChoose6.setVisibility(View.GONE);
                break;
            default:
        }
    }


    @Override
    public void onClick(View v) {
        LogUtils.d(LogUtils.TAG, "SubtitleFragment--onClick v=" + v);
        int index = 0;
        switch (v.getId()) {
            case R.id.prl_choose_0:
                // The current state is read again from mIForViewChooser, not from the row label,
                // and the opposite state is set.
                boolean isON = mIForViewChooser.isSubtitleOn();
                if (isON) {
                    changeSubtitleStatus(false, R.string.subtitle_off);
                } else {
                    changeSubtitleStatus(true, R.string.subtitle_on);
                }
                break;
            // Rows 1 to 6 map to track indexes 0 to 5.
            case R.id.prl_choose_1:
                index = 0;
                changeSubtitleLang(index);
                break;
            case R.id.prl_choose_2:
                index = 1;
                changeSubtitleLang(index);
                break;
            case R.id.prl_choose_3:
                index = 2;
                changeSubtitleLang(index);
                break;
            case R.id.prl_choose_4:
                index = 3;
                changeSubtitleLang(index);
                break;
            case R.id.prl_choose_5:
                index = 4;
                changeSubtitleLang(index);
                break;
            case R.id.prl_choose_6:
                index = 5;
                changeSubtitleLang(index);
                break;
        }

        // Runs for every click, after any subtitle action.
        super.onClick(v);
    }

    /**
     * Changes the track only when all three arrays exist and reach index; otherwise it does
     * nothing. The row count comes from sub_langs, so with three languages but two pids, row 3
     * (index 2) is ignored.
     */
    private void changeSubtitleLang(int index) {
        if (null != sub_pids && index < sub_pids.length) {
            if (null != composition_page_ids && index < composition_page_ids.length) {
                if (null != ancillary_page_ids && index < ancillary_page_ids.length) {
                    mIForViewChooser.changeSubtitleLang(sub_pids[index], composition_page_ids[index], ancillary_page_ids[index]);
                }
            }
        }
    }

    /**
     * Applies the new state before relabelling row 0 with the matching on or off string.
     */
    private void changeSubtitleStatus(boolean isON, int subtitle_state) {
        mIForViewChooser.setSubtitleVisible(isON);
        mViewChoose0.setText(subtitle_state);
    }

    @Override
    protected void hideSelf() {
        mViewShowChooser.hideSubtitleFragment();
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        switch (keycode) {
            // Back closes the menu and consumes the key; other keys go to the base class.
            case KeyEvent.KEYCODE_BACK:
                mViewShowChooser.hideSubtitleFragment();
                return true;
        }
        return super.onKeyDown(keycode, event);
    }
}
