/*
 * Audio track picker built on the seven-row list from BaseFragment. On setup it sets the title and
 * row labels, hides rows 1 to 6, then shows back as many rows as the player reports tracks, so row
 * 0 is always visible. Clicking a row selects the track with the same index and closes the picker;
 * Back or a click on the outer container closes it as well. Each row index matches a track index
 * in the player.
 */
package com.Evtatro.tvapp.views.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.Evtatro.tvapp.R;

public class AudioFragment extends BaseFragment{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroyView() {

		// Reports the picker closed each time its view is torn down, even when a click or Back has
		// already asked for it to be hidden.
		mViewShowChooser.hideAudioFragment();
		super.onDestroyView();
	}

	@Override
	protected void initViewFinished() {
		// In the default layout path this runs after BaseFragment.initView has found the rows, so
		// every row and label field is set here.
		mTvFragmentBaseTitle.setText(R.string.audio_track_title_audio_track);

		// set text to tv
		mViewChoose0.setText(R.string.audio_track_audio1);
		mViewChoose1.setText(R.string.audio_track_audio2);
		mViewChoose2.setText(R.string.audio_track_audio3);
		mViewChoose3.setText(R.string.audio_track_audio4);
		mViewChoose4.setText(R.string.audio_track_audio5);
		mViewChoose5.setText(R.string.audio_track_audio6);
		mViewChoose6.setText(R.string.audio_track_audio7);

		// set visibility gone
		mPrlChoose1.setVisibility(View.GONE);
		mPrlChoose2.setVisibility(View.GONE);
		mPrlChoose3.setVisibility(View.GONE);
		mPrlChoose4.setVisibility(View.GONE);
		mPrlChoose5.setVisibility(View.GONE);
		mPrlChoose6.setVisibility(View.GONE);

		initAudioList();

		// Focus starts on row 0, which is never hidden, matching the row BaseFragment's key
		// navigation treats as current.
		mPrlChoose0.requestFocus();
	}

	private void initAudioList() {
		// A null array leaves only row 0 visible.
		final String[] audioArray = mIForViewChooser.getAudioTracks();
		if (null == audioArray) {
			return;
		}
		
		// The visible row count equals the track count: four tracks show rows 0 to 3. Counts of 0,
		// 1 or more than 7 fall to default and leave only row 0 shown.
		switch (audioArray.length) {
		case 2:
			mPrlChoose1.setVisibility(View.VISIBLE);
			break;
		case 3:
			mPrlChoose1.setVisibility(View.VISIBLE);
			mPrlChoose2.setVisibility(View.VISIBLE);
			break;
            case 4:
                mPrlChoose1.setVisibility(View.VISIBLE);
                mPrlChoose2.setVisibility(View.VISIBLE);
                mPrlChoose3.setVisibility(View.VISIBLE);
                break;
            case 5:
                mPrlChoose1.setVisibility(View.VISIBLE);
                mPrlChoose2.setVisibility(View.VISIBLE);
                mPrlChoose3.setVisibility(View.VISIBLE);
                mPrlChoose4.setVisibility(View.VISIBLE);
                break;
            case 6:
                mPrlChoose1.setVisibility(View.VISIBLE);
                mPrlChoose2.setVisibility(View.VISIBLE);
                mPrlChoose3.setVisibility(View.VISIBLE);
                mPrlChoose4.setVisibility(View.VISIBLE);
                mPrlChoose5.setVisibility(View.VISIBLE);
                break;
            case 7:
                mPrlChoose1.setVisibility(View.VISIBLE);
                mPrlChoose2.setVisibility(View.VISIBLE);
                mPrlChoose3.setVisibility(View.VISIBLE);
                mPrlChoose4.setVisibility(View.VISIBLE);
                mPrlChoose5.setVisibility(View.VISIBLE);
                mPrlChoose6.setVisibility(View.VISIBLE);
                break;
            default:
                break;
		}
	}

	@Override
	protected void hideSelf() {
		mViewShowChooser.hideAudioFragment();
	}

	@Override
	public void onClick(View v) {
		// Row ids map to track indexes 0 to 6, and only a row click selects a track and hides the
		// picker.
		boolean chooseFlag = false;
		switch (v.getId()) {
		case R.id.prl_choose_0:
			mIForViewChooser.chooseAudioTrack(0);
			chooseFlag = true;
			break;
		case R.id.prl_choose_1:

			mIForViewChooser.chooseAudioTrack(1);
			chooseFlag = true;
			break;
		case R.id.prl_choose_2:
			mIForViewChooser.chooseAudioTrack(2);
			chooseFlag = true;
			break;
			case R.id.prl_choose_3:
				mIForViewChooser.chooseAudioTrack(3);
				chooseFlag = true;
				break;
			case R.id.prl_choose_4:
				mIForViewChooser.chooseAudioTrack(4);
				chooseFlag = true;
				break;
			case R.id.prl_choose_5:
				mIForViewChooser.chooseAudioTrack(5);
				chooseFlag = true;
				break;
			case R.id.prl_choose_6:
				mIForViewChooser.chooseAudioTrack(6);
				chooseFlag = true;
				break;
		default:
			break;
		}
		if (chooseFlag) {
			mViewShowChooser.hideAudioFragment();
		}

		// The base handler still runs, so a click on the outer container also hides the picker
		// through hideSelf.
		super.onClick(v);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back hides the picker and consumes the key, while other keys fall through to
		// BaseFragment's up and down focus navigation.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			mViewShowChooser.hideAudioFragment();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
