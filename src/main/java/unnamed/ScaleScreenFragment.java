/*
 * Screen-scale menu built on BaseFragment's rows and title. It relabels the rows and maps each of
 * the four visible choices to a surface change on mViewShowChooser. Pausing and the Back key both
 * close it through hideScreenScaleFragment.
 */
package unnamed;

import com.Evtatro.tvapp.R;
import android.view.KeyEvent;
import android.view.View;

import com.Evtatro.tvapp.views.fragment.BaseFragment;

/**
 * Four scale choices use rows 0 to 3. Rows 4 to 6 are hidden in initViewFinished.
 */
public class ScaleScreenFragment extends BaseFragment {

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.prl_choose_0) {
            // Row 0 ("full screen") resets the surface size instead of applying a ratio.
            mViewShowChooser.resetSurfaceSize();
        } else if (id == R.id.prl_choose_1) {
            mViewShowChooser.setSurfaceRatio4x3();
        } else if (id == R.id.prl_choose_2) {
            mViewShowChooser.setSurfaceRatio16x9();
        } else if (id == R.id.prl_choose_3) {
            mViewShowChooser.setSurfaceRatio16x10();
        }
        // The base handling runs after the surface change, for every clicked view.
        super.onClick(view);
    }

    public void hideSelf() {
        mViewShowChooser.hideScreenScaleFragment();
    }

    @Override
    public void onPause() {
        mViewShowChooser.hideScreenScaleFragment();
        super.onPause();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes it after settings close.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mViewShowChooser.hideScreenScaleFragment();
            return true;
        }
        // Keys other than Back go to BaseFragment.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initViewFinished() {
        mTvFragmentBaseTitle.setText(R.string.scale_screen_title_scale_screen);
        mViewChoose0.setText(R.string.scale_screen_full_screen);
        mViewChoose1.setText(R.string.scale_screen_43_screen);
        mViewChoose2.setText(R.string.scale_screen_169_screen);
        mViewChoose3.setText(R.string.scale_screen_1610_screen);
        mPrlChoose4.setVisibility(View.GONE);
        mPrlChoose5.setVisibility(View.GONE);
        mPrlChoose6.setVisibility(View.GONE);
        // Focus starts on the first choice so remote navigation begins at row 0.
        mPrlChoose0.requestFocus();
    }

    public void onFocusChange(View view, boolean hasFocus) {
    }

}
