/*
 * Runs a four-digit parental-control PIN entry built from four 0–9 number pickers. The remote's
 * D-pad is routed through onKeyDown to move between pickers, spin them and return focus to the
 * buttons. The OK button joins the digits into a string and compares it with the secret read from
 * the chooser interface. A stored value of "-1" means no secret exists, which switches OK into a
 * two-step create-and-confirm flow that saves the secret only when both entries match. A correct
 * or newly created PIN optionally opens the parent-control fragment, reports true to the callback
 * and dismisses. setData should be called before show, because show and the cancel button read the
 * exit flag it sets.
 */
package com.Evtatro.tvapp.views.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.Evtatro.tvapp.R;
import com.Evtatro.tvapp.interfaces.IViewShowChooser;
import com.Evtatro.tvapp.theme.ThemeManager;
import com.Evtatro.tvapp.views.ViewShowChooser;
import com.Evtatro.tvapp.views.picker.NumberPicker;
import com.evmero.common.utils.LogUtils;
import com.evmero.common.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ParentControlDialog extends BaseDialog implements View.OnClickListener, TextView.OnEditorActionListener{

    private final static double WIDTH_PERCENT = 0.375d;
    private final static double HEIGHT_PERCENT = 0.4574074074074074d;
    private Button mBtnParentDialogOk, mBtnParentDialogCancel;
    private NumberPicker mCurrentPicker;
    /**
     * Holds the pickers in left-to-right order so a D-pad index 0–3 maps directly to a picker.
     */
    private List<NumberPicker> mNumberPickerList = new ArrayList(4);
    private NumberPicker mNumberPicker0;
    private NumberPicker mNumberPicker1;
    private NumberPicker mNumberPicker2;
    private NumberPicker mNumberPicker3;
    private int mCurrentIndex;
    /**
     * Stored secret as last read from the chooser; "-1" means none has been created yet.
     */
    String mPreCreatedSecret = "";
    /**
     * First PIN typed during creation; stays empty until that first OK press, then must be matched
     * by the second entry.
     */
    private String mFirstCreate = "";
    private boolean mShowParentParentFragment = false;
    /**
     * Digits currently on the pickers, rebuilt on every OK press.
     */
    private String mPreSecret = "";

    private IViewShowChooser.ParentDialogResultCallback mParentDialogResultCallback;

    public ParentControlDialog(Context context, ViewShowChooser viewShowChooser) {
        super(context, viewShowChooser);
        init(R.layout.dialog_parent_control);
        // Root size must be set before initView, because configureNP scales text sizes from
        // mRootHeight.
        mRootWidth = (int)(mScreenWidth*WIDTH_PERCENT);
        mRootHeight = (int)(mScreenHeight*HEIGHT_PERCENT);
        mAlpha = ThemeManager.getInstance().getAlpha();
        initView();
    }

    private void initView() {
        mPreCreatedSecret = "";
        mFirstCreate = "";
        mPreSecret = "";
        mBtnParentDialogOk = findViewById(R.id.btn_parent_dialog_ok);
        mBtnParentDialogCancel = findViewById(R.id.btn_parent_dialog_cancel);
        mNumberPicker0 = findViewById(R.id.np_picker1);
        configureNP(mNumberPicker0);
        mNumberPickerList.add(mNumberPicker0);

        mNumberPicker1 = findViewById(R.id.np_picker2);
        configureNP(mNumberPicker1);
        mNumberPickerList.add(mNumberPicker1);

        mNumberPicker2 = findViewById(R.id.np_picker3);
        configureNP(mNumberPicker2);
        mNumberPickerList.add(mNumberPicker2);

        mNumberPicker3 = findViewById(R.id.np_picker4);
        configureNP(mNumberPicker3);
        mNumberPickerList.add(mNumberPicker3);

        mCurrentPicker = mNumberPicker0;

        mBtnParentDialogOk.requestFocus();
        mCurrentIndex = 0;

        //"-1" means no secret has been created yet
        mPreCreatedSecret = mIForViewChooser.getPCSecret();
        LogUtils.d(LogUtils.TAG, "ParentControlDialog--initView mPreCreatedSecret=" + mPreCreatedSecret);
        mBtnParentDialogOk.setOnClickListener(this);
        // With no secret yet, the OK button is relabelled as a create action; the confirm step
        // switches it back to the OK label.
        if ("-1".equals(mPreCreatedSecret)) {
            mBtnParentDialogOk.setText(R.string.parent_dialog_create);
        }
        mBtnParentDialogCancel.setOnClickListener(this);
    }

    private void configureNP(NumberPicker np) {
        np.setDividerColorResource(android.R.color.black);
        np.setFormatter("%01d");
        np.setSelectedTextColorResource(R.color.colorMainBlue);
        np.setLocale(Locale.getDefault());
        // Text sizes scale with dialog height, e.g. on a 1080-pixel-high screen the root height is
        // 494, giving a selected size of about 40 and a normal size of about 30.
        float selectedTextSize = (float) (mRootHeight * 0.08097d);
        LogUtils.d(LogUtils.TAG, "ParentControlDialog--configureNP selectedTextSize=" + selectedTextSize);
        np.setSelectedTextSize(selectedTextSize);
        np.setTextColorResource(android.R.color.black);
        float textSize = (float) (mRootHeight * 0.0607d);
        LogUtils.d(LogUtils.TAG, "ParentControlDialog--configureNP textSize=" + textSize);
        np.setTextSize(textSize);
        np.setTypeface("sans-serif-light",Typeface.BOLD);
        // Each picker covers the single digits 0–9 and wraps, so scrolling past 9 returns to 0.
        np.setMaxValue(9);
        np.setMinValue(0);
        np.setValue(0);
        np.setFadingEdgeEnabled(true);
        np.setScrollerEnabled(true);
        np.setWrapSelectorWheel(true);
    }

    @Override
    public void onClick(View v) {
        LogUtils.d(LogUtils.TAG, "ParentControlDialog--onClick v=" + v);
        // The secret is re-read on each click so that a value saved since the dialog was built is
        // compared against.
        mPreCreatedSecret = mIForViewChooser.getPCSecret();
        switch (v.getId()) {
            case R.id.btn_parent_dialog_ok: {
                int value0 = mNumberPicker0.getValue();
                int value1 = mNumberPicker1.getValue();
                int value2 = mNumberPicker2.getValue();
                int value3 = mNumberPicker3.getValue();
                // String concatenation keeps leading zeros, e.g. pickers 0,4,0,7 give "0407"
                // rather than 407.
                mPreSecret = "" + value0 + value1 + value2 + value3;
                LogUtils.d(LogUtils.TAG, "ParentControlDialog--onKeyDown value0=" + value0 + " value1=" + value1 + " value2=" + value2 + " value3=" + value3 + " mPreSecret=" + mPreSecret);
                LogUtils.d(LogUtils.TAG, "ParentControlDialog--onClick mPreSecret=" + mPreSecret + " mPreCreatedSecret=" + mPreCreatedSecret + " mFirstCreate=" + mFirstCreate);
                // The stored value is trimmed before comparing. A stored "-1" can never equal a
                // four-digit entry, so with no secret the flow always falls through to the create
                // branch.
                if (mPreSecret.equals(mPreCreatedSecret.trim())) {
                    if (mShowParentParentFragment) {
                        mViewShowChooser.showParentControlFragment();
                    }
                    if(mParentDialogResultCallback!=null){
                        mParentDialogResultCallback.onResult(true);
                    }
                    dismiss();
                } else {
                    // First step of creation: remember the entry, reset all pickers to 0 and wait
                    // for the confirming entry.
                    if ("-1".equals(mPreCreatedSecret) && TextUtils.isEmpty(mFirstCreate)) {
                        if ("".equals(mPreSecret)) {
                            return;
                        }
                        mFirstCreate = mPreSecret;
                        mPreSecret = "";
                        mNumberPicker0.setValue(0);
                        mNumberPicker1.setValue(0);
                        mNumberPicker2.setValue(0);
                        mNumberPicker3.setValue(0);
                        mBtnParentDialogOk.setText(R.string.ok);
                        break;
                    }
                    // Second step: only an entry that matches the first one is saved through
                    // setPCSecret. On a mismatch a toast is shown and mFirstCreate is kept, so the
                    // next attempt must still match the first entry.
                    if (!TextUtils.isEmpty(mPreSecret) && !TextUtils.isEmpty(mFirstCreate) && mFirstCreate.equals(mPreSecret)) {
                        LogUtils.d(LogUtils.TAG, "ParentControlDialog--onClick mFirstCreate=" + mFirstCreate + " mPreSecret=" + mPreSecret);
                        mIForViewChooser.setPCSecret(mPreSecret);
                        mBtnParentDialogOk.setText(R.string.ok);
                        if (mShowParentParentFragment) {
                            mViewShowChooser.showParentControlFragment();
                        }
                        if(mParentDialogResultCallback!=null){
                            mParentDialogResultCallback.onResult(true);
                        }
                        dismiss();
                    }else{
                        Toast.makeText(mContext,mResources.getString(R.string.parent_dialog_secret_error_hint),Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            case R.id.btn_parent_dialog_cancel:{
                // In exit mode the cancel button leaves the app instead of just closing the
                // dialog.
                if(exit){
                    mIForViewChooser.exitApp();
                }else {
                    dismiss();
                }
                break;
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Editor actions are not consumed and pass through to default handling.
        return false;
    }

    /**
     * Flags take effect on the next show and click: exit changes the cancel button's label and
     * action, showParentParentFragment decides whether success opens the parent-control fragment,
     * and callBack, if not null, receives true on success.
     */
    public void setData(boolean exit, boolean canCancelByOutside, boolean showParentParentFragment, IViewShowChooser.ParentDialogResultCallback callBack){
        this.canCancelByOutside=canCancelByOutside;
        this.exit=exit;
        this.mShowParentParentFragment=showParentParentFragment;
        this.mParentDialogResultCallback=callBack;
    }

    @Override
    public void show() {
        // Label is chosen on each show, so a later setData call is reflected the next time the
        // dialog opens.
        if(exit){
            mBtnParentDialogCancel.setText(R.string.exit);
        }else{
            mBtnParentDialogCancel.setText(R.string.cancel);
        }
        super.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean okHasFocus = mBtnParentDialogOk.hasFocus();
        boolean cancelHasFocus = mBtnParentDialogCancel.hasFocus();
        LogUtils.d(LogUtils.TAG, "ParentControlDialog--onKeyDown keyCode=" + keyCode + " b1=" + okHasFocus + " b2=" + cancelHasFocus);
        // When neither button has focus, the D-pad operates the pickers: up and down send a
        // synthetic scroll of one element to the current picker, left and right move the
        // highlighted picker, and centre hands focus back to the OK button.
        if (!okHasFocus && !cancelHasFocus) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    ScreenUtils.motionEventGenerator(mCurrentPicker, mCurrentPicker.getSelectorElementSize(), true);
                    return true;
                case KeyEvent.KEYCODE_DPAD_UP: {
                    ScreenUtils.motionEventGenerator(mCurrentPicker, mCurrentPicker.getSelectorElementSize(), false);
                }
                return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    mCurrentPicker.setBackgroundResource(R.drawable.shape_white_dialog_stroke);
                    // Index is clamped to 0–3, so pressing right on the last picker keeps it
                    // selected. Left and right break rather than return, so the key still reaches
                    // the base handler.
                    mCurrentIndex++;
                    if (mCurrentIndex > 3) {
                        mCurrentIndex = 3;
                    }
                    mCurrentPicker = mNumberPickerList.get(mCurrentIndex);
                    mCurrentPicker.requestFocus();
                    mCurrentPicker.setBackgroundResource(R.drawable.shape_white_dialog_stroke_pc_choose);
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT: {
                    mCurrentPicker.setBackgroundResource(R.drawable.shape_white_dialog_stroke);
                    mCurrentIndex--;
                    if (mCurrentIndex < 0) {
                        mCurrentIndex = 0;
                    }
                    mCurrentPicker = mNumberPickerList.get(mCurrentIndex);
                    mCurrentPicker.requestFocus();
                    mCurrentPicker.setBackgroundResource(R.drawable.shape_white_dialog_stroke_pc_choose);
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_CENTER: {
                    LogUtils.d(LogUtils.TAG, "ParentControlDialog--onKeyDown KEYCODE_DPAD_CENTER");
                    mCurrentPicker.setBackgroundResource(R.drawable.shape_white_dialog_stroke);
                    mBtnParentDialogOk.setFocusable(true);
                    mBtnParentDialogOk.requestFocus();
                    mBtnParentDialogCancel.setFocusable(true);
                }
                return true;
            }
        } else if (okHasFocus) {
            // Pressing up on the OK button jumps back to the first picker and resets the index to
            // match it.
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                mNumberPicker0.setBackgroundResource(R.drawable.shape_white_dialog_stroke_pc_choose);
                mNumberPicker0.requestFocus();
                mCurrentPicker = mNumberPicker0;
                mCurrentIndex = 0;
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
