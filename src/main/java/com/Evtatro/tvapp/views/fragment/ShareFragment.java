/*
 * Shows a scrollable list of share targets and moves focus through it by hand from remote keys.
 * initViewFinished binds the title and list, then initData gives the platform and display arrays
 * to ShareRecyclerViewAdapter and resets the focus index. onKeyDown keeps currentFoucusIndex as
 * the record of the focused row, scrolls the list to it, then posts mFocusCurrentRow to focus it
 * after layout. Back, a click on the container and view teardown all close the screen with the
 * same hideFragment(64L) call.
 */
package com.Evtatro.tvapp.views.fragment;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Evtatro.tvapp.R;
import com.Evtatro.tvapp.views.adapters.ShareRecyclerViewAdapter;
import com.evmero.common.utils.LogUtils;

public class ShareFragment extends BaseFragment {

    LinearLayoutManager mLinearLayoutManager;
    RecyclerView mRecyclerView;
    private String[] mPlatformList;
    private String[] mShareDisplayList;
    /**
     * Row that up and down move focus from; reset to 0 whenever the data is loaded.
     */
    private int currentFoucusIndex = 0;
    TextView mTvFragmentShareTitle;

    public ShareFragment() {
        initRes(R.layout.fragment_share);
    }

    @Override
    public void onDestroyView() {
        mViewShowChooser.hideFragment(64L);
        super.onDestroyView();
    }

    @Override
    protected void initViewFinished() {
        // A click on the outer container reaches onClick, which closes the screen.
        mRoot.findViewById(R.id.prl_share_fragment_container).setOnClickListener(this);
        mTvFragmentShareTitle = mRoot.findViewById(R.id.tv_fragment_share_title);
        mTvFragmentShareTitle.setText(R.string.setting_share_title);
        mRecyclerView = mRoot.findViewById(R.id.rv_fragment_share);
        initData();
    }

    private void initData() {
        mPlatformList = mResources.getStringArray(R.array.share_list);
        mShareDisplayList = mResources.getStringArray(R.array.share_list_display);
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // The down key counts rows by mShareDisplayList.length, not by mPlatformList.
        mRecyclerView.setAdapter(new ShareRecyclerViewAdapter(mContext, mPlatformList, mShareDisplayList, this));
        currentFoucusIndex = 0;
    }

    @Override
    protected void hideSelf() {
        mViewShowChooser.hideFragment(64L);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    /**
     * Focuses the row at currentFoucusIndex. It is posted after the scroll, so it runs once that
     * row is laid out.
     */
    private final Runnable mFocusCurrentRow = new Runnable() {
        @Override
        public void run() {
            mLinearLayoutManager.findViewByPosition(currentFoucusIndex).requestFocus();
        }
    };

    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        switch (keycode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                //上
                int index = currentFoucusIndex - 1;
                // Up stops at the first row instead of wrapping: from 0 it stays at 0.
                if (index < 0) {
                    index = 0;
                }
                currentFoucusIndex = index;
                // The row may lie outside the laid-out rows, so the list scrolls to it first.
                mRecyclerView.scrollToPosition(currentFoucusIndex);
                mRecyclerView.post(mFocusCurrentRow);
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                //下
                index = currentFoucusIndex + 1;
                LogUtils.d(LogUtils.TAG, "ShareFragment--onKeyDown i=" + index + " length=" + mShareDisplayList.length);
                // Down wraps: with three rows, index 2 plus 1 gives 3, which is not below 3, so
                // focus returns to row 0.
                if (index >= mShareDisplayList.length) {
                    index = 0;
                }
                currentFoucusIndex = index;
                mRecyclerView.scrollToPosition(currentFoucusIndex);
                mRecyclerView.post(mFocusCurrentRow);
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                //左
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                //右
                break;
            case KeyEvent.KEYCODE_ENTER:
                //确定
                break;
            case KeyEvent.KEYCODE_BACK:
                mViewShowChooser.hideFragment(64L);
                break;
            default:
        }
        // Every key is consumed, including left, right and enter, which do nothing, so the base
        // class onKeyDown is never reached.
        return true;
    }

    @Override
    public void onClick(View v) {
        LogUtils.d(LogUtils.TAG, "ShareFragment--onClick v=" + v);
        // Only the container closes the screen; clicks on other views go to the base class.
        switch (v.getId()) {
            case R.id.prl_share_fragment_container:
                hideSelf();
                break;
            default:
                super.onClick(v);
                break;
        }
    }
}
