/*
 * Asks for a four-digit parental control password on a TV-style dialog made of four 0–9 wheel
 * pickers and OK/Cancel buttons. D-pad keys in onKeyDown move a highlight across the pickers and
 * turn UP/DOWN into synthetic swipes through ScreenUtils.generateSwipe, while onClick reads the
 * four digits as a string. When no password exists the OK button runs a create-then-confirm flow
 * that saves the new code through mIForViewChooser.setPassword; otherwise the entry is checked
 * against getPassword(). On success it may show the parent control fragment, reports true to the
 * listener and dismisses; setParams should run before show because both the cancel label and the
 * cancel action depend on exitMode.
 */
package unnamed;

import com.Evtatro.tvapp.views.dialog.BaseDialog;
import com.Evtatro.tvapp.theme.ThemeManager;
import com.Evtatro.tvapp.R;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.Evtatro.tvapp.views.picker.NumberPicker;
import com.evmero.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/****************************************************************
 * CLASS: ParentControlDialog
 * DESCRIPTION: Dialog to input parent control password
 ****************************************************************/
public class ParentControlDialog extends BaseDialog implements View.OnClickListener, TextView.OnEditorActionListener{
	/**
	 * Holds the pickers in left-to-right order, so focusIndex 0–3 indexes straight into it in
	 * onKeyDown.
	 */
	public List mPickerList = new ArrayList(4);
	public NumberPicker currentPicker;
	public NumberPicker picker1, picker2, picker3, picker4;
	public Button 		okButton, cancelButton;
	public int     focusIndex;   //Picker Focus Index
	/**
	 * Refreshed from getPassword() in initView and again on every click, so a password saved in
	 * between is seen.
	 */
	public String 	mPreCreatedSecret = "";    //Created Password  
	/**
	 * Holds the first entry during creation; a non-empty value means the next OK press is the
	 * confirmation step.
	 */
	public String 	mFirstCreate = "";    //First Input Password
	/**
	 * When true, a correct or newly confirmed code also opens the parent control fragment before
	 * the dialog dismisses.
	 */
	public boolean isUnlock = false;
	public String 	mPreSecret = "";    //Input Password 

	public PlayerCallback.PlayerCallbackOption  listener;

	public ParentControlDialog(Context context, PlayerScreenController cc) {
		super(context, cc);

		setContentLayout(R.layout.dialog_parent_control);

		// Size is a fraction of the screen, e.g. a 1080 px high screen gives rootHeight 494.
		rootWidth = (int) (screenWidth * 0.375);
		rootHeight = (int) (screenHeight * 0.4574074074074074);
		mAlpha = ThemeManager.getInstance().getAlpha();

		// Runs after rootHeight is set because configurePicker derives its text sizes from it.
		initView();
	}

	private void initView(){
		mPreCreatedSecret = "";
		mFirstCreate = "";
		mPreSecret = "";

		okButton = (Button)findViewById(R.id.btn_parent_dialog_ok);
		cancelButton = (Button)findViewById(R.id.btn_parent_dialog_cancel);

		picker1 = (NumberPicker)findViewById(R.id.np_picker1);
		configurePicker(picker1);
		mPickerList.add(picker1);

		picker2 = (NumberPicker)findViewById(R.id.np_picker2);
		configurePicker(picker2);
		mPickerList.add(picker2);

		picker3 = (NumberPicker)findViewById(R.id.np_picker3);
		configurePicker(picker3);
		mPickerList.add(picker3);

		picker4 = (NumberPicker)findViewById(R.id.np_picker4);
		configurePicker(picker4);
		mPickerList.add(picker4);

		currentPicker = picker1;

		// The OK button starts with focus, so keys reach the pickers only after UP moves focus to
		// picker1.
		okButton.requestFocus();
		focusIndex = 0;

		mPreCreatedSecret = mIForViewChooser.getPassword();
		LogUtils.d(LogUtils.TAG, "ParentControlDialog--initView");
		okButton.setOnClickListener(this);

		// "-1" means no password has been created yet
		if("-1".equals(mPreCreatedSecret)) {
			okButton.setText(R.string.parent_dialog_create);
		}

		cancelButton.setOnClickListener(this);
	}

	public final void configurePicker(final NumberPicker picker) {
		picker.setDividerColorResource(android.R.color.black);
		picker.setFormatter("%01d");
		picker.setSelectedTextColorResource(ColorResources.colorMainBlue);
		picker.setLocale(Locale.getDefault());
		// With rootHeight 494 this gives about 40.0 for the selected digit and about 30.0 for
		// the others.
		float selectTextSize = (float)(rootHeight * 0.08097);
		LogUtils.d(LogUtils.TAG, "ParentControlDialog--configureNP selectedTextSize=" + selectTextSize);
		picker.setSelectedTextSize(selectTextSize);
		picker.setTextColorResource(android.R.color.black);
		float textSize = (float)(rootHeight * 0.0607);
		LogUtils.d(LogUtils.TAG, "ParentControlDialog--configureNP textSize=" + textSize);
		picker.setTextSize(textSize);
		picker.setTypeface("sans-serif-light", Typeface.BOLD);

		// Each wheel holds one digit and wraps between 9 and 0, so the four pickers together cover
		// 0000 to 9999.
		picker.setMaxValue(9);
		picker.setMinValue(0);
		picker.setValue(0);

		picker.setFadingEdgeEnabled(true);
		picker.setScrollerEnabled(true);

		picker.setWrapSelectorWheel(true);
	}

	public void setParams(boolean isExitMode, boolean isCancelable, boolean isUnlockAfterDismiss,
			PlayerCallback.PlayerCallbackOption option){
		cancelByOutside = isCancelable;
		exitMode = isExitMode;
		isUnlock = isUnlockAfterDismiss;
		listener = option;
	}

	@Override
	public void onClick(View v) {
		LogUtils.d(LogUtils.TAG, "ParentControlDialog--onClick v=" + v);

		mPreCreatedSecret = mIForViewChooser.getPassword();

		int id = v.getId();
		if (id == R.id.btn_parent_dialog_ok) {

			int value0 = picker1.getValue();
			int value1 = picker2.getValue();
			int value2 = picker3.getValue();
			int value3 = picker4.getValue();  

			// Concatenating the int digits keeps leading zeros, e.g. 0, 4, 0, 7 gives "0407".
			mPreSecret = "" + value0 + value1 + value2 + value3;

			LogUtils.d(LogUtils.TAG, "ParentControlDialog--onClick secret entered");

			// Trimming the stored value lets a code saved with surrounding spaces still match.
			if (mPreSecret.equals(mPreCreatedSecret.trim())) {	
				if (isUnlock) mViewShowChooser.showParentControlFragment();
				if(listener != null) listener.onResult(true);
				this.dismiss();
			}
			else {
				// Create flow example: nothing stored ("-1") and the user enters 1234, which is
				// kept in mFirstCreate while the pickers reset to 0000 and the button switches to
				// OK; a second 1234 then matches the branch below and is saved. A different second
				// entry shows the error toast but keeps mFirstCreate, so the user stays in the
				// confirmation step.
				if("-1".equals(mPreCreatedSecret) && TextUtils.isEmpty(mFirstCreate)) {
					if(!"".equals(mPreSecret)) {
						mFirstCreate = mPreSecret;
						mPreSecret = "";
						picker1.setValue(0);
						picker2.setValue(0);
						picker3.setValue(0);
						picker4.setValue(0);
						okButton.setText(R.string.ok);
						return;
					}
				}
				else if(!TextUtils.isEmpty(mPreSecret) && !TextUtils.isEmpty(mFirstCreate)
						&& mFirstCreate.equals(mPreSecret)) {
					LogUtils.d(LogUtils.TAG, "ParentControlDialog--onClick new secret confirmed");
					mIForViewChooser.setPassword(mPreSecret);
					okButton.setText(R.string.ok);

					if (isUnlock) mViewShowChooser.showParentControlFragment();
					if(listener != null) listener.onResult(true);
					this.dismiss();
				}
				else
					Toast.makeText(context, resources.getString(R.string.parent_dialog_secret_error_hint), Toast.LENGTH_SHORT).show();
			}

		} else if (id == R.id.btn_parent_dialog_cancel) {
			// In exit mode the cancel button leaves the app instead of just closing
			// the dialog.
			if (exitMode) {	
				mIForViewChooser.exitApp();
			} else
				this.dismiss();
		}  
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean okFocused = okButton.hasFocus();
		boolean cancelFocused = cancelButton.hasFocus();
		LogUtils.d(LogUtils.TAG, "ParentControlDialog--onKeyDown keyCode=" + keyCode + " b1=" + okFocused + " b2=" + cancelFocused);
		if(!cancelFocused && !okFocused) {
			switch(keyCode){

			case KeyEvent.KEYCODE_DPAD_UP:
				// Swipes by one selector element's height; UP passes false, which moves the
				// synthetic touch toward smaller y, and DOWN the opposite.
				ScreenUtils.generateSwipe(currentPicker, currentPicker.getSelectorElementSize(), false);
				return true;

			case KeyEvent.KEYCODE_DPAD_DOWN:
				ScreenUtils.generateSwipe(currentPicker, currentPicker.getSelectorElementSize(), true);
				return true;

			case KeyEvent.KEYCODE_DPAD_RIGHT:
				currentPicker.setBackgroundResource(R.drawable.shape_white_dialog_stroke);
				focusIndex++;
				// Clamping keeps focusIndex inside the list's 0–3 range, e.g. RIGHT on the fourth
				// picker stays on index 3 and only redraws its highlight.
				if (focusIndex > 3) {
					focusIndex = 3;
				}

				currentPicker = (NumberPicker) mPickerList.get(focusIndex);
				currentPicker.requestFocus();
				currentPicker.setBackgroundResource(R.drawable.shape_white_dialog_stroke_pc_choose);
				break;

			case KeyEvent.KEYCODE_DPAD_LEFT:
				currentPicker.setBackgroundResource(R.drawable.shape_white_dialog_stroke);
				focusIndex--;
				if (focusIndex < 0) 
					focusIndex = 0;

				currentPicker = (NumberPicker) mPickerList.get(focusIndex);
				currentPicker.requestFocus();
				currentPicker.setBackgroundResource(R.drawable.shape_white_dialog_stroke_pc_choose);
				break;

			case KeyEvent.KEYCODE_DPAD_CENTER:
				LogUtils.d(LogUtils.TAG, "ParentControlDialog--onKeyDown KEYCODE_DPAD_CENTER");
				currentPicker.setBackgroundResource(R.drawable.shape_white_dialog_stroke);
				okButton.setFocusable(true);
				okButton.requestFocus();
				cancelButton.setFocusable(true);
				return true;                   
			}
		} else if(okFocused) { // OK button focused: UP moves focus back to the first picker
			switch(keyCode){
			case KeyEvent.KEYCODE_DPAD_UP:
				picker1.setBackgroundResource(R.drawable.shape_white_dialog_stroke_pc_choose);
				picker1.requestFocus();
				currentPicker = picker1;
				focusIndex = 0;
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void show() {		
		// exitMode comes from setParams, so the label is decided here at show time.
		if (exitMode) {
			cancelButton.setText(R.string.exit);
		} else {
			cancelButton.setText(R.string.cancel);
		}

		super.show();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		return false;
	}
}
