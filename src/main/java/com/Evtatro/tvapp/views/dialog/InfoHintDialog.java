/*
 * Shows a hint dialog whose title, body, button layout, outside-cancel flag and click callback all
 * come from a String-keyed map, usually built by one of the getStandardHintData overloads. The
 * constructor reads the cancel flag and sizes the root from the screen. initView then binds the
 * views and listeners, and initData applies the map to them. On every show the container slides in
 * from the bottom, and each button press reports a CLICK_TYPE code to the Callback taken from the
 * map. Only the single button closes the dialog itself; after the left or right button the dialog
 * stays up.
 */
package com.Evtatro.tvapp.views.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.Evtatro.tvapp.R;
import com.Evtatro.tvapp.theme.ThemeManager;
import com.Evtatro.tvapp.views.ViewShowChooser;
import com.Evtatro.tvapp.views.dialog.effect.BaseEffects;
import com.Evtatro.tvapp.views.dialog.effect.Effectstype;
import com.evmero.common.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class InfoHintDialog extends BaseDialog implements DialogInterface.OnShowListener, View.OnClickListener {

    /**
     * Map passed to the constructor, read once by initData through the INFO_HINT_DIALOG_* keys.
     */
    private Map<String, Object> data;
    private View prl_info_hint_dialog_container;
    private TextView tv_hint_left_time;
    private ScrollView sv_hint_scroll_container;
    private TextView tv_hint_title;
    private TextView tv_hint_content;
    private View prl_double_btn_container;
    private Button btn_hint_double_btn_left;
    private Button btn_hint_double_btn_right;
    private Button btn_hint_single_btn;

    private Callback mCallback;

    /**
     * Keys of the data map. Each value must have the type its lookup casts to: String for title
     * and content, int[] for the button amount, Boolean for the cancel flag and Callback for the
     * callback.
     */
    public static final String INFO_HINT_DIALOG_TITLE = "title";
    public static final String INFO_HINT_DIALOG_CONTENT = "info_content";
    public static final String INFO_HINT_DIALOG_BTN_AMOUNT = "btn_account";
    public static final String INFO_HINT_DIALOG_CAN_CANCEL_BY_OUTSIDE = "cancel_by_outside";
    public static final String INFO_HINT_DIALOG_BTN_LEFT_NAME = "btn_left_name";
    public static final String INFO_HINT_DIALOG_BTN_RIGHT_NAME = "btn_right_name";
    public static final String INFO_HINT_DIALOG_BTN_SINGLE_NAME = "btn_single_name";
    public static final String INFO_HINT_DIALOG_CALLBACK = "callback";

    /**
     * Codes passed to Callback.click to say which button was pressed; the single code also fills
     * the default one-element button array in getStandardHintData.
     */
    public final static int CLICK_TYPE_LEFT = 317;
    public final static int CLICK_TYPE_RIGHT = 318;
    public final static int CLICK_TYPE_SINGLE = 319;
    /**
     * Fractions of the screen used for the root size, so a 1920-wide screen gives a width of 720;
     * the int casts drop any fraction.
     */
    private static final double WIDTH_PERCENT = 0.375;
    private static final double HEIGHT_PERCENT = 0.45833;

    /**
     * data must be a Map<String, Object>, or the cast fails. The cancel flag defaults to true and
     * is replaced only when the map carries its key, which getStandardHintData always puts.
     * initView runs last, after init has been given the layout whose views it looks up and after
     * the size fields are set.
     */
    public InfoHintDialog(Context context, ViewShowChooser viewChooser, Object data) {
        super(context, viewChooser);
        init(R.layout.dialog_info_hint);
        this.data = (Map<String, Object>) data;
        canCancelByOutside = true;
        if (((Map<String, Object>) data).containsKey(INFO_HINT_DIALOG_CAN_CANCEL_BY_OUTSIDE)) {
            canCancelByOutside = (Boolean) ((Map<String, Object>) data).get(INFO_HINT_DIALOG_CAN_CANCEL_BY_OUTSIDE);
        }
        mAlpha = ThemeManager.getInstance().getAlpha();
        mResources = context.getResources();
        mRootWidth = (int) (mScreenWidth * WIDTH_PERCENT);
        mRootHeight = (int) (mScreenHeight * HEIGHT_PERCENT);

        LogUtils.d(LogUtils.TAG, "InfoHintDialog--InfoHintDialog mRootWidth=" + mRootWidth + " mRootHeight=" + mRootHeight);
        initView();
    }

    /**
     * Looks up the views, routes all three buttons to onClick and registers this dialog as its own
     * show listener, then fills the views from the map. initData depends on the view fields set
     * here.
     */
    private void initView() {
        prl_info_hint_dialog_container = findViewById(R.id.prl_info_hint_dialog_container);
        tv_hint_left_time = findViewById(R.id.tv_hint_left_time);
        sv_hint_scroll_container = findViewById(R.id.sv_hint_scroll_container);
        tv_hint_title = findViewById(R.id.tv_hint_title);
        tv_hint_content = findViewById(R.id.tv_hint_content);
        prl_double_btn_container = findViewById(R.id.prl_double_btn_container);
        btn_hint_double_btn_left = findViewById(R.id.btn_hint_double_btn_left);
        btn_hint_double_btn_right = findViewById(R.id.btn_hint_double_btn_right);
        btn_hint_single_btn = findViewById(R.id.btn_hint_single_btn);

        btn_hint_double_btn_left.setOnClickListener(this);
        btn_hint_double_btn_right.setOnClickListener(this);
        btn_hint_single_btn.setOnClickListener(this);

        setOnShowListener(this);

        initData();
    }

    /**
     * Each entry is applied only if its key is present, so a missing title, body or button amount
     * leaves whatever the layout already shows.
     */
    private void initData() {
        if (data.containsKey(INFO_HINT_DIALOG_TITLE)) {
            String title = (String) data.get(INFO_HINT_DIALOG_TITLE);
            tv_hint_title.setText(title);
            tv_hint_title.setTextColor(Color.BLACK);
        }
        if (data.containsKey(INFO_HINT_DIALOG_CONTENT)) {
            String content = (String) data.get(INFO_HINT_DIALOG_CONTENT);
            tv_hint_content.setText(content);
        }
        // Only the array length matters, not its values. Length 2 shows the double-button row and
        // hides the single button, and any other length does the reverse. The default
        // {CLICK_TYPE_SINGLE} has length 1 and so gives the single button.
        if (data.containsKey(INFO_HINT_DIALOG_BTN_AMOUNT)) {
            int[] amount = (int[]) data.get(INFO_HINT_DIALOG_BTN_AMOUNT);
            if (2 == amount.length) {
                prl_double_btn_container.setVisibility(View.VISIBLE);
                btn_hint_single_btn.setVisibility(View.GONE);
            } else {
                prl_double_btn_container.setVisibility(View.GONE);
                btn_hint_single_btn.setVisibility(View.VISIBLE);
            }
        }
        // Without this key mCallback stays null, so clicks report nothing, though the single
        // button still closes the dialog.
        if (data.containsKey(INFO_HINT_DIALOG_CALLBACK)) {
            mCallback = (Callback) data.get(INFO_HINT_DIALOG_CALLBACK);
        }
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        LogUtils.d(LogUtils.TAG, "InfoHintDialog--onShow ");
        BaseEffects animator = Effectstype.SlideBottom.getAnimator();
        animator.setDuration(400);
        animator.start(prl_info_hint_dialog_container);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_hint_double_btn_left:
                if (null != mCallback) {
                    mCallback.click(CLICK_TYPE_LEFT);
                }
                break;
            case R.id.btn_hint_double_btn_right:
                if (null != mCallback) {
                    mCallback.click(CLICK_TYPE_RIGHT);
                }
                break;
            case R.id.btn_hint_single_btn:
                if (null != mCallback) {
                    mCallback.click(CLICK_TYPE_SINGLE);
                }
                dismiss();
                break;
        }
    }

    /**
     * Builds the map the constructor expects. Content is stored even when null, while title,
     * button names and callback are stored only when non-null. A null btnAmount becomes a
     * one-element array (single button) and a null cancelByOutside becomes true, so both of those
     * keys are always present.
     */
    public static Map<String, Object> getStandardHintData(String title, String content,
                                                          int[] btnAmount, Boolean cancelByOutside,
                                                          String btnLeftName, String btnRightName,
                                                          String btnSingleName, Callback callback) {
        Map<String, Object> mData = new HashMap<>();
        if (null != title) {
            mData.put(InfoHintDialog.INFO_HINT_DIALOG_TITLE, title);
        }
        mData.put(InfoHintDialog.INFO_HINT_DIALOG_CONTENT, content);
        if (null != btnAmount) {
            mData.put(InfoHintDialog.INFO_HINT_DIALOG_BTN_AMOUNT, btnAmount);
        } else {
            mData.put(InfoHintDialog.INFO_HINT_DIALOG_BTN_AMOUNT, new int[]{InfoHintDialog.CLICK_TYPE_SINGLE});
        }
        if (null != cancelByOutside) {
            mData.put(InfoHintDialog.INFO_HINT_DIALOG_CAN_CANCEL_BY_OUTSIDE, cancelByOutside);
        } else {
            mData.put(InfoHintDialog.INFO_HINT_DIALOG_CAN_CANCEL_BY_OUTSIDE, true);
        }
        if (null != btnLeftName) {
            mData.put(InfoHintDialog.INFO_HINT_DIALOG_BTN_LEFT_NAME, btnLeftName);
        }
        if (null != btnRightName) {
            mData.put(InfoHintDialog.INFO_HINT_DIALOG_BTN_RIGHT_NAME, btnRightName);
        }
        if (null != btnSingleName) {
            mData.put(InfoHintDialog.INFO_HINT_DIALOG_BTN_SINGLE_NAME, btnSingleName);
        }
        if (null != callback) {
            mData.put(InfoHintDialog.INFO_HINT_DIALOG_CALLBACK, callback);
        }
        return mData;
    }

    /**
     * Content only: single button, cancellable from outside and no callback, so the button just
     * closes the dialog.
     */
    public static Map<String, Object> getStandardHintData(String content) {
        return getStandardHintData(null, content, null, null, null, null, null, null);
    }

    public static Map<String, Object> getStandardHintData(String content, Callback callback) {
        return getStandardHintData(null, content, null, null, null, null, null, callback);
    }

    /**
     * A two-element array, for example {CLICK_TYPE_LEFT, CLICK_TYPE_RIGHT}, gives the
     * double-button row; null falls back to the single button.
     */
    public static Map<String, Object> getStandardHintData(String content, int[] btnAmount, Callback callback) {
        return getStandardHintData(null, content, btnAmount, null, null, null, null, callback);
    }

    /**
     * The primitive cancelByOutside is boxed, so it is never null and the cancel key always takes
     * this argument instead of the default.
     */
    public static Map<String, Object> getStandardHintData(String content, int[] btnAmount, boolean cancelByOutside,
                                                          Callback callback) {
        return getStandardHintData(null, content, btnAmount, cancelByOutside, null, null, null, callback);
    }

    /**
     * Receives one of the CLICK_TYPE_* codes from onClick, on the UI thread that delivers the
     * click.
     */
    public interface Callback {

        void click(int clickType);
    }
}
