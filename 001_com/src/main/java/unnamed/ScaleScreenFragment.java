package unnamed;

import android.view.KeyEvent;
import android.view.View;

/**
 * Four scale choices use rows 0 to 3. Rows 4 to 6 are hidden in setupViews.
 */
public class ScaleScreenFragment extends BaseSettingsFragment {

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.prl_choose_0) {
            playerController.setScreenFull();
        } else if (id == R.id.prl_choose_1) {
            playerController.setScreen4To3();
        } else if (id == R.id.prl_choose_2) {
            playerController.setScreen16To9();
        } else if (id == R.id.prl_choose_3) {
            playerController.setScreen16To10();
        }
        // The chosen scale is applied before the base click handling runs.
        super.onClick(view);
    }

    public void onBackPressed() {
        playerController.dismissSettings();
    }

    @Override
    public void onPause() {
        // Settings close whenever the fragment pauses, not only on back.
        playerController.dismissSettings();
        super.onPause();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK. Returning true consumes it after settings close.
        if (keyCode == 4) {
            playerController.dismissSettings();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setupViews() {
        titleText.setText(R.string.scale_screen_title_scale_screen);
        choice0Text.setText(R.string.scale_screen_full_screen);
        choice1Text.setText(R.string.scale_screen_43_screen);
        choice2Text.setText(R.string.scale_screen_169_screen);
        choice3Text.setText(R.string.scale_screen_1610_screen);
        choice4View.setVisibility(View.GONE);
        choice5View.setVisibility(View.GONE);
        choice6View.setVisibility(View.GONE);
        // Focus starts on the full-screen choice.
        choice0View.requestFocus();
    }

    public void onFocusChange(View view, boolean hasFocus) {
    }

}
