/*
 * Presents two buttons: one toggles hardware decoding and one returns to watching TV. The decoder
 * state is captured in mPreHWDecode when the view is built. Watch-now restarts the current channel
 * only if that state has changed or if the panel was opened from the scan flow
 * (mDecodeFragmentShowByScan). setViewChooser must run before the view is created, because
 * initView queries the decoder. Back leads to settings or to scan depending on the flag, which
 * resetVar clears, and D-pad left/right move focus between the two buttons.
 */
package com.Evtatro.tvapp.views.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.Evtatro.tvapp.R;
import com.Evtatro.tvapp.interfaces.IForViewChooser;
import com.Evtatro.tvapp.listener.IComplexListener;
import com.Evtatro.tvapp.managers.FocusManager;
import com.Evtatro.tvapp.remotecontrol.IKeyHandler;
import com.Evtatro.tvapp.views.ViewShowChooser;
import com.Evtatro.tvapp.views.dialog.InfoHintDialog;
import com.evmero.common.utils.LogUtils;

public class DecodeFragment extends Fragment implements IComplexListener, IKeyHandler {


    private View mPrlDecodeOnOff;
    private View mPrlWatchTvNow;
    private TextView mTvDecodeOnOff;
    private TextView mTvWatchTvNow;

    private Context mContext;
    private IForViewChooser mIForViewChooser;
    private FocusManager focusManager;
    private ViewShowChooser mViewShowChooser;
    /**
     * Decoder state at view creation. onClick compares against it and never updates it while the
     * view lives.
     */
    private boolean mPreHWDecode = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_decode_choose, null);

    }

    /**
     * Clears the scan flag and asks the screen controller to hide this fragment whenever the view
     * is torn down, whatever the route that led here.
     */
    @Override
    public void onDestroyView() {
        resetVar();
        mViewShowChooser.hideDecodeFragment();
        super.onDestroyView();
    }

    /**
     * Must precede onViewCreated, since initView calls isHwDecoder on the controller set here.
     */
    public void setViewChooser(ViewShowChooser viewShowChooser) {
        mViewShowChooser = viewShowChooser;
        mIForViewChooser = mViewShowChooser.getIForViewChooser();
        focusManager = mViewShowChooser.getFocusManager();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // Initial focus goes to the toggle, so left/right start from a known button.
        mPrlDecodeOnOff.requestFocus();
        mContext = getContext();
    }

    private void initView(View view) {
        mPrlDecodeOnOff = view.findViewById(R.id.prl_decode_on_off);
        mPrlWatchTvNow = view.findViewById(R.id.prl_watch_tv_now);

        mPrlWatchTvNow.setOnTouchListener(this);
        mPrlDecodeOnOff.setOnTouchListener(this);
        mPrlDecodeOnOff.setOnClickListener(this);
        mPrlWatchTvNow.setOnClickListener(this);
        mPrlDecodeOnOff.setOnFocusChangeListener(this);
        mPrlWatchTvNow.setOnFocusChangeListener(this);

        mTvDecodeOnOff = view.findViewById(R.id.tv_decode_on_off);
        mTvWatchTvNow = view.findViewById(R.id.tv_watch_tv_now);

        mPreHWDecode = mIForViewChooser.isHwDecoder();
        if (mPreHWDecode) {
            mTvDecodeOnOff.setText(R.string.decode_on);
        } else {
            mTvDecodeOnOff.setText(R.string.decode_off);
        }
    }

    @Override
    public void onClick(View v) {
        LogUtils.d(LogUtils.TAG, "DecodeFragment--onClick ");
        // A detached device blocks both buttons: the hint dialog is shown and nothing else runs.
        boolean deviceDetached = mIForViewChooser.isDeviceDetached();
        if (deviceDetached) {
            mViewShowChooser.showInfoHintDialog(InfoHintDialog.getStandardHintData(getString(R.string.no_device)));
            return;
        }
        switch (v.getId()) {
            case R.id.prl_decode_on_off:
                // decodeOnOff returns the new state; 0 shows off and any other value shows on.
                int decodeState = mIForViewChooser.decodeOnOff();
                //改变文本
                if (decodeState == 0) {
                    mTvDecodeOnOff.setText(R.string.decode_off);
                } else {
                    mTvDecodeOnOff.setText(R.string.decode_on);
                }
                break;
            case R.id.prl_watch_tv_now:
                mViewShowChooser.hideDecodeFragment();
                boolean hwDecoder = mIForViewChooser.isHwDecoder();
                // Example: opened with hardware decoding on and toggled twice, the state is on
                // again and equals mPreHWDecode, so playback restarts only if the panel came from
                // scan.
                if ( (hwDecoder != mPreHWDecode) || mDecodeFragmentShowByScan) {
                    mIForViewChooser.startPlay(mIForViewChooser.getCurrentChannelIndex());
                }
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        LogUtils.d(LogUtils.TAG, "ScanFragment--onFocusChange v=" + v.getId() + " hasFocus=" + hasFocus);
        // Focused text is black and unfocused text is white, the same colours onTouch uses for
        // press and release.
        switch (v.getId()) {
            case R.id.prl_decode_on_off:
                if (hasFocus) {      // 选中
                    // 设置为黑色
                    mTvDecodeOnOff.setTextColor(0xFF000000);
                } else {
                    // 设置为白色
                    mTvDecodeOnOff.setTextColor(0xFFFFFFFF);
                }
                break;
            case R.id.prl_watch_tv_now:
                if (hasFocus) {      // 选中
                    // 设置为黑色
                    mTvWatchTvNow.setTextColor(0xFF000000);
                } else {
                    // 设置为白色
                    mTvWatchTvNow.setTextColor(0xFFFFFFFF);
                }
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        LogUtils.d(LogUtils.TAG, "DecodeFragment--onTouch ");
        // Only recolours on press and release; returning false lets the click still reach onClick.
        switch (v.getId()) {
            case R.id.prl_decode_on_off:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 设置为黑色
                        mTvDecodeOnOff.setTextColor(0xFF000000);
                        break;
                    case MotionEvent.ACTION_UP:
                        mTvDecodeOnOff.setTextColor(0xFFFFFFFF);
                        break;
                }
                break;
            case R.id.prl_watch_tv_now:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 设置为黑色
                        mTvWatchTvNow.setTextColor(0xFF000000);
                        break;
                    case MotionEvent.ACTION_UP:
                        mTvWatchTvNow.setTextColor(0xFFFFFFFF);
                        break;

                }
                break;
        }

        return false;
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    /**
     * Returns true for every key, so all keys, including up/down, stop here.
     */
    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        LogUtils.d(LogUtils.TAG, "DecodeFragment--onKeyDown keyCode=" + keycode);
        switch (keycode) {
            case KeyEvent.KEYCODE_BACK:
                // The flag picks where back leads. It is cleared only on the scan path because it
                // is already false on the other.
                if (!mDecodeFragmentShowByScan) {
                    mViewShowChooser.showSettingsFragment();
                } else {
                    resetVar();
                    mViewShowChooser.showScanFragment();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                //1.判断焦点位置，然后调用相应view的焦点改变方法
                int currentFocus = focusManager.findFocus();
                switch (currentFocus) {
                    case R.id.prl_watch_tv_now:
                        mPrlDecodeOnOff.requestFocus();
                        break;
                    case R.id.prl_decode_on_off:
                    default:
                        break;
                }
                //return true表示事件在此处被拦截，不再传递
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                //1.判断焦点位置，然后调用相应view的焦点改变方法
                currentFocus = focusManager.findFocus();
                switch (currentFocus) {
                    case R.id.prl_decode_on_off:
                        mPrlWatchTvNow.requestFocus();
                        break;
                    case R.id.prl_watch_tv_now:
                    default:
                        break;
                }
                //return true表示事件在此处被拦截，不再传递
                break;
        }
        return true;
    }

    /**
     * Set through setShowByScan when the panel is opened from the scan flow. It makes watch-now
     * restart playback and makes back return to scan, and it is cleared by resetVar.
     */
    private boolean mDecodeFragmentShowByScan = false;

    private void resetVar() {
        mDecodeFragmentShowByScan = false;
    }

    public void setShowByScan(boolean b) {
        mDecodeFragmentShowByScan = b;
    }
}
