/*
 * Runs a two-item remote-control panel: a decode state label and a watch-now action, both
 * recolored on focus and touch. setController must run before the view is created, because
 * bindViews reads the player from it to fill the label and to record the decode setting in
 * decoding. Back returns to the settings screen, or to the scan screen when pendingWatch is set.
 * Pressing watch-now hides the panel and restarts playback only when the decode setting changed
 * since binding or a watch is pending.
 */
package unnamed;

import com.Evtatro.tvapp.remotecontrol.IKeyHandler;
import com.Evtatro.tvapp.listener.IComplexListener;
import com.Evtatro.tvapp.R;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evmero.common.utils.LogUtils;

public class DecodeChooseFragment extends Fragment implements IComplexListener , IKeyHandler {
    public View decodeOnOffView;
    public View watchTvNowView;
    public TextView decodeOnOffText;
    public TextView watchTvNowText;
    public FocusManager focusManager;
    /**
     * Value of isDecodeEnabled taken when the views were bound; onClick compares the live setting
     * against it to decide whether playback must restart.
     */
    public boolean decoding = false;
    /**
     * Set from outside through setPendingWatch; it chooses where Back leads and forces a restart
     * on watch-now, and is cleared by Back and by onDestroyView.
     */
    public boolean pendingWatch = false;
    public PlayerController playerManager;
    public PlayerScreenController controller;
    public Context context;

    public DecodeChooseFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_decode_choose, null);
    }

    private void bindViews(View view) {
        decodeOnOffView = view.findViewById(R.id.prl_decode_on_off);
        watchTvNowView = view.findViewById(R.id.prl_watch_tv_now);
        // The touch listener only recolors text and returns false, so the click listener below
        // still receives taps.
        view.findViewById(R.id.prl_watch_tv_now).setOnTouchListener(this);
        view.findViewById(R.id.prl_decode_on_off).setOnTouchListener(this);
        decodeOnOffView.setOnClickListener(this);
        watchTvNowView.setOnClickListener(this);
        decodeOnOffView.setOnFocusChangeListener(this);
        watchTvNowView.setOnFocusChangeListener(this);
        decodeOnOffText = view.findViewById(R.id.tv_decode_on_off);
        watchTvNowText = view.findViewById(R.id.tv_watch_tv_now);
        // Needs playerManager, so this throws a NullPointerException if setController was not
        // called first.
        decoding = playerManager.isDecodeEnabled();
        if (decoding) {
            decodeOnOffText.setText(ResourceString.decode_on);
        } else {
            decodeOnOffText.setText(ResourceString.decode_off);
        }
    }

    private void resetPendingWatch() {
        pendingWatch = false;
    }

    @Override
    public void onDestroyView() {
        // Cleared before hiding so a later showing of this fragment does not inherit a pending
        // watch.
        resetPendingWatch();
        controller.hideDecodeChooseFragment();
        super.onDestroyView();
    }

    public void setPendingWatch(boolean pendingWatch) {
        this.pendingWatch = pendingWatch;
    }

    public void setController(PlayerScreenController controller) {
        this.controller = controller;
        playerManager = controller.getPlayer();
        focusManager = controller.getFocusManager();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtils.d(LogUtils.TAG, "DecodeFragment--onKeyDown keyCode=" + keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Without a pending watch, Back goes to settings; with one it clears the flag and
            // returns to the scan screen instead.
            if (!pendingWatch) {
                controller.showSettingsFragment();
            } else {
                resetPendingWatch();
                controller.showScanFragment();
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            // Left moves focus from watch-now to the decode item; on the decode item, the leftmost
            // one, it does nothing.
            int focusedId = focusManager.findFocusedId();
            if (focusedId == R.id.prl_decode_on_off) {

            } else if (focusedId == R.id.prl_watch_tv_now) {
                decodeOnOffView.requestFocus();
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            int focusedId = focusManager.findFocusedId();
            if (focusedId == R.id.prl_decode_on_off) {
                watchTvNowView.requestFocus();
            }
        }
        // Every key is reported as handled, including ones none of the branches react to.
        return true;
    }

    @Override
    public void onClick(View v) {
        LogUtils.d(LogUtils.TAG, "DecodeFragment--onClick ");
        // Without a device nothing on this panel applies, so the user is shown a hint.
        if (playerManager.isDeviceMissing()) {
            controller.showInfoHintDialog(InfoHintDialog.createTitleArgs(getString(ResourceString.no_device)));
            return;
        }
        int vId = v.getId();
        if (vId == R.id.prl_decode_on_off) {
            // This branch changes no setting; it only rewrites the label from getDecodeState,
            // where 0 gives the off text and any other value the on text.
            if (playerManager.getDecodeState() == 0) {
                decodeOnOffText.setText(ResourceString.decode_off);
            }else {
                decodeOnOffText.setText(ResourceString.decode_on);
            }

        }else if (vId == R.id.prl_watch_tv_now) {
            controller.hideDecodeChooseFragment();
            // Example: bound with decode enabled, so decoding is true; if the setting now reads
            // false the values differ and the current channel is started again, while equal values
            // and no pending watch leave playback untouched.
            if (playerManager.isDecodeEnabled() != decoding || pendingWatch) {
                playerManager.startPlay(playerManager.getCurrentChannelIndex());
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        LogUtils.d(LogUtils.TAG, "ScanFragment--onFocusChange v=" + v.getId() + " hasFocus=" + hasFocus);
        int vId = v.getId();
        if (vId == R.id.prl_decode_on_off) {
            // Focused text is black and unfocused text white, matching the pressed and released
            // colors used in onTouch.
            if (hasFocus) {
                decodeOnOffText.setTextColor(Color.BLACK);
            }else {
                decodeOnOffText.setTextColor(Color.WHITE);
            }
        }else if (vId == R.id.prl_watch_tv_now) {
            if (hasFocus) {
                watchTvNowText.setTextColor(Color.BLACK);
            }else {
                watchTvNowText.setTextColor(Color.WHITE);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        LogUtils.d(LogUtils.TAG, "DecodeFragment--onTouch ");
        int vId = v.getId();
        if (vId == R.id.prl_decode_on_off) {
            // Only press and release recolor; other actions such as a move or a cancel leave the
            // color as it is.
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    decodeOnOffText.setTextColor(Color.BLACK);
                    break;
                case MotionEvent.ACTION_UP:
                    decodeOnOffText.setTextColor(Color.WHITE);
                    break;
            }
        }else if (vId == R.id.prl_watch_tv_now) {
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    watchTvNowText.setTextColor(Color.BLACK);
                    break;
                case MotionEvent.ACTION_UP:
                    watchTvNowText.setTextColor(Color.WHITE);
                    break;
            }
        }
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        // Gives the decode item initial focus so remote-control keys have a starting point for the
        // left and right moves.
        decodeOnOffView.requestFocus();
        context = getContext();
    }
}
