/*
 * Shows a hint dialog whose text, button layout, outside-cancel behaviour and click callback all
 * come from a Map keyed by strings. The static factories build that Map and fill in defaults. The
 * constructor reads cancel_by_outside, sizes the dialog from the screen and calls initViews.
 * initViews looks up the views, wires their clicks and calls bindArguments to apply the Map. When
 * shown, the content container slides in over 400 ms, and each button click forwards a fixed code
 * to the listener taken from the Map's callback entry.
 */
package unnamed;

import com.Evtatro.tvapp.views.dialog.effect.Effectstype;
import com.Evtatro.tvapp.views.dialog.effect.BaseEffects;
import com.Evtatro.tvapp.views.dialog.BaseDialog;
import com.Evtatro.tvapp.theme.ThemeManager;
import com.Evtatro.tvapp.R;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evmero.common.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class InfoHintDialog extends BaseDialog implements DialogInterface.OnShowListener,View.OnClickListener {
    /**
     * The constructor argument, cast to a raw Map. bindArguments reads title, info_content,
     * btn_account and callback from it, and the constructor reads cancel_by_outside.
     */
    public Map arguments;
    public View infoContainer;
    public TextView leftTimeText;
    public ScrollView contentScroll;
    public TextView titleText;
    public TextView contentText;
    public Button singleBtn;
    public View doubleBtnContainer;
    public Button doubleBtnLeft;
    public Button doubleBtnRight;
    /**
     * Set only by bindArguments from the callback entry; while it is null, button clicks notify
     * nobody.
     */
    public OnHintButtonListener buttonListener;


    public interface OnHintButtonListener{
        /**
         * Receives 317 from the left button, 318 from the right button and 319 from the single
         * button.
         */
        public void onButtonClick(int btnId);
    }


    /**
     * args must be a Map or the cast throws ClassCastException, and a null args fails at
     * containsKey; cancel_by_outside, when present, must hold a Boolean. The root is 37.5% of the
     * screen width and 45.833% of its height, truncated to int: a 1920x1080 screen gives 720 and
     * 494 (1080 × 0.45833 = 494.99…).
     */
    public InfoHintDialog(Context context, PlayerScreenController activity, Object args) {
        super(context, activity);
        setContentLayout(R.layout.dialog_info_hint);
        arguments = (Map) args;
        cancelByOutside = true;
        if (arguments.containsKey("cancel_by_outside")) {
            cancelByOutside = (boolean) arguments.get("cancel_by_outside");
        }
        mAlpha = ThemeManager.getInstance().getAlpha();
        resources = context.getResources();
        rootWidth = (int) (screenWidth * 0.375);
        rootHeight = (int) (screenHeight * 0.45833);
        LogUtils.d(LogUtils.TAG,"InfoHintDialog--InfoHintDialog mRootWidth="+rootWidth
                +" mRootHeight="+rootHeight);
        // Runs after setContentLayout, because the view lookups in initViews need that layout in
        // place.
        initViews();
    }


    /**
     * Despite the name, the text goes under info_content, not title, and no title entry is
     * written. The other entries take createFullArgs' defaults.
     */
    public static Map createTitleArgs(String content){
        return createFullArgs(null,content,null,null,null,null,null,null);
    }

    public static Map createArgsWithListener(String content,int[] btnIds,OnHintButtonListener listener){
        return createFullArgs(null,content,btnIds,null,null,null,null,listener);
    }

    /**
     * A null title, button name or callback leaves that key out. A null btnIds becomes {319}, a
     * single entry, so bindArguments shows the single button. A null hasOutSideDismiss becomes
     * true. info_content is always written, even when content is null.
     */
    public static Map createFullArgs(String title, String content, int[] btnIds, Boolean hasOutSideDismiss,
                                      String btnLeftName, String btnRightName, String btnSingleName, OnHintButtonListener callback) {
        Map map = new HashMap();
        if(title != null) {
            map.put("title", title);
        }
        map.put("info_content", content);

        if(btnIds != null){
            map.put("btn_account",btnIds);
        }else{
            map.put("btn_account",new int[]{319});
        }

        if(hasOutSideDismiss != null){
            map.put("cancel_by_outside",hasOutSideDismiss);
        }else{
            map.put("cancel_by_outside",true);
        }

        if(btnLeftName != null){
            map.put("btn_left_name",btnLeftName);
        }
        if(btnRightName != null){
            map.put("btn_right_name",btnRightName);
        }

        if(btnSingleName != null){
            map.put("btn_single_name",btnSingleName);
        }

        if(callback != null){
            map.put("callback", callback);
        }
        return map;
    }


    /**
     * bindArguments must run after these lookups, since it writes into titleText, contentText and
     * the button views.
     */
    private void initViews() {
        infoContainer = findViewById(R.id.prl_info_hint_dialog_container);
        leftTimeText = findViewById(R.id.tv_hint_left_time);
        contentScroll = findViewById(R.id.sv_hint_scroll_container);
        titleText = findViewById(R.id.tv_hint_title);
        contentText = findViewById(R.id.tv_hint_content);
        doubleBtnContainer = findViewById(R.id.prl_double_btn_container);
        doubleBtnLeft = findViewById(R.id.btn_hint_double_btn_left);
        doubleBtnRight = findViewById(R.id.btn_hint_double_btn_right);
        singleBtn = findViewById(R.id.btn_hint_single_btn);
        doubleBtnLeft.setOnClickListener(this);
        doubleBtnRight.setOnClickListener(this);
        singleBtn.setOnClickListener(this);

        setOnShowListener(this);
        bindArguments();
    }

    public final void bindArguments() {
        // Only a supplied title changes the title view's text and colour; without one, the title
        // view is left as inflated.
        if(arguments.containsKey("title")){
            String title = (String)arguments.get("title");
            titleText.setText(title);
            titleText.setTextColor(Color.BLACK);
        }

        if(arguments.containsKey("info_content")){
            String content = (String)arguments.get("info_content");
            contentText.setText(content);
        }

        // Only the array's length is used here; the ids it contains are never read.
        if(arguments.containsKey("btn_account")){
            int[] btnAccount = (int[]) arguments.get("btn_account");
            // two button ids show the left/right pair, anything else the single button
            if(2 == btnAccount.length){
                doubleBtnContainer.setVisibility(View.VISIBLE);
                singleBtn.setVisibility(View.GONE);
            }else {
                doubleBtnContainer.setVisibility(View.GONE);
                singleBtn.setVisibility(View.VISIBLE);
            }
        }

        if(arguments.containsKey("callback")){
            buttonListener = (OnHintButtonListener) arguments.get("callback");
        }
    }


    /**
     * Registered in initViews through setOnShowListener, so the slide-from-bottom effect plays on
     * the container each time the dialog is shown.
     */
    @Override
    public void onShow(DialogInterface dialog) {
        LogUtils.d(LogUtils.TAG, "InfoHintDialog--onShow ");
        BaseEffects animator = Effectstype.SlideBottom.getAnimator();
        animator.setDuration(400);
        animator.start(infoContainer);
    }


    /**
     * Only the single button dismisses the dialog; the left and right buttons notify the listener
     * and leave the dialog open.
     */
    @Override
    public void onClick(View v) {
        int id= v.getId();
        if(id == R.id.btn_hint_double_btn_left){
            if(buttonListener != null){
                buttonListener.onButtonClick(317);
            }
        }else if(id == R.id.btn_hint_double_btn_right){
            if(buttonListener != null){
                buttonListener.onButtonClick(318);
            }
        }else if(id == R.id.btn_hint_single_btn){
            if(buttonListener != null){
                buttonListener.onButtonClick(319);
            }
            dismiss();
        }
    }


}
