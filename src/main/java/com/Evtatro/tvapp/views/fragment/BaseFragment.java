/*
 * Base for the side-panel option lists: it inflates either a layout set through initRes or the
 * default seven-row layout, and calls the subclass's initViewFinished once the view exists. Only
 * the default layout goes through initView, which finds the rows, wires their clicks to this
 * fragment and then calls initViewFinished. setViewChooser supplies both the screen controller and
 * the player that subclasses act on. Up and down keys move focus among the rows using a row
 * tracked here, wrapping to the first row when the next one down is hidden.
 */
package com.Evtatro.tvapp.views.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.Evtatro.tvapp.R;
import com.Evtatro.tvapp.listener.IComplexListener;
import com.Evtatro.tvapp.remotecontrol.IKeyHandler;
import com.evmero.common.utils.LogUtils;

import unnamed.PlayerController;
import unnamed.PlayerScreenController;

public abstract class BaseFragment extends Fragment implements IComplexListener, IKeyHandler {
    protected View mRoot;
    /**
     * The player is taken from the screen controller in setViewChooser, and subclasses call it to
     * change playback settings, such as the audio track.
     */
    protected PlayerController mIForViewChooser;
    protected Resources mResources;
    protected PlayerScreenController mViewShowChooser;
    protected Context mContext;

    protected View mPrlChoose0;
    protected TextView mViewChoose0;

    protected View mPrlChoose1;
    protected TextView mViewChoose1;

    protected View mPrlChoose2;
    protected TextView mViewChoose2;

    protected View mPrlChoose3;
    protected TextView mViewChoose3;

    protected View mPrlChoose4;
    protected TextView mViewChoose4;

    protected View mPrlChoose5;
    protected TextView mViewChoose5;

    protected View mPrlChoose6;
    protected TextView mViewChoose6;
    protected TextView mTvFragmentBaseTitle;
    /**
     * Null selects the default layout and the full initView setup; it is set only by initRes,
     * which must run before onCreateView to have an effect.
     */
    private Integer mResLayout;
    /**
     * The row that key navigation treats as focused. It is tracked here rather than read from the
     * window, and each build of the default view resets it to row 0.
     */
    private View mCurrentFocusView;

    protected void initRes(int resLayout){
        mResLayout = resLayout;
    }

    public void setViewChooser(PlayerScreenController viewShowChooser) {
        mViewShowChooser = viewShowChooser;
        // The player reference is read once here, when the controller is set.
        mIForViewChooser = mViewShowChooser.getPlayer();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.d(LogUtils.TAG, "BaseFragment--onCreateView container=" + container);
        if (mResLayout!=null) {
            // With a custom layout, onViewCreated skips initView, so none of the row or title
            // fields are looked up or given click listeners.
            mRoot = inflater.inflate(mResLayout, null);
        }else{
            mRoot = inflater.inflate(R.layout.fragment_base, null);
        }

        return mRoot;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getContext();
        mResources = mContext.getResources();
        if (mResLayout ==null) {
            initView();
        }else{
            initViewFinished();
        }
    }

    protected void initView() {
        mPrlChoose0 = mRoot.findViewById(R.id.prl_choose_0);
        mPrlChoose0.setOnClickListener(this);

        mPrlChoose1 = mRoot.findViewById(R.id.prl_choose_1);
        mPrlChoose1.setOnClickListener(this);

        mPrlChoose2 = mRoot.findViewById(R.id.prl_choose_2);
        mPrlChoose2.setOnClickListener(this);

        mPrlChoose3 = mRoot.findViewById(R.id.prl_choose_3);
        mPrlChoose3.setOnClickListener(this);

        mPrlChoose4 = mRoot.findViewById(R.id.prl_choose_4);
        mPrlChoose4.setOnClickListener(this);

		mPrlChoose5 = mRoot.findViewById(R.id.prl_choose_5);
		mPrlChoose5.setOnClickListener(this);

		mPrlChoose6 = mRoot.findViewById(R.id.prl_choose_6);
		mPrlChoose6.setOnClickListener(this);

        // A click on the outer container closes the panel through onClick. The right-part
        // container has a listener but no matching case, so its clicks end there without closing.
        mRoot.findViewById(R.id.prl_base_fragment_container).setOnClickListener(this);
        mRoot.findViewById(R.id.prl_base_fragment_right_part_container).setOnClickListener(this);

        mViewChoose0 = mRoot.findViewById(R.id.tv_choose_0);
        mViewChoose1 = mRoot.findViewById(R.id.tv_choose_1);
        mViewChoose2 = mRoot.findViewById(R.id.tv_choose_2);
		mViewChoose3 = mRoot.findViewById(R.id.tv_choose_3);
		mViewChoose4 = mRoot.findViewById(R.id.tv_choose_4);
		mViewChoose5 = mRoot.findViewById(R.id.tv_choose_5);
		mViewChoose6 = mRoot.findViewById(R.id.tv_choose_6);
        mTvFragmentBaseTitle = mRoot.findViewById(R.id.tv_fragment_base_title);
        mCurrentFocusView = mPrlChoose0;
        initViewFinished();
    }

    protected abstract void initViewFinished();

    @Override
    public void onClick(View v) {
        // Only the outer container is handled here; subclasses handle their row clicks and then
        // call this method.
        switch (v.getId()) {
            case R.id.prl_base_fragment_container:
                hideSelf();
                break;
        }
    }

    protected abstract void hideSelf();

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
    	LogUtils.d(LogUtils.TAG, "BaseFragment--onKeyDown ");
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                // Up from the first row is reported as unhandled, so the key is left for other
                // handlers.
                if(mCurrentFocusView == mPrlChoose0){
                    return false;
                }
                // Each row but the first must name its upper neighbour in nextFocusUp, because the
                // id found there is passed straight to findViewById and the result is used without
                // a check.
                int nextFocusUpId = mCurrentFocusView.getNextFocusUpId();
                mCurrentFocusView = mRoot.findViewById(nextFocusUpId);
                LogUtils.d(LogUtils.TAG, "BaseFragment--onKeyDown mCurrentFocusView="+ mCurrentFocusView);
                mCurrentFocusView.requestFocus();
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:

                // Down follows nextFocusDown, and if that row is hidden focus wraps to row 0. With
                // three audio tracks, down from row 2 finds hidden row 3 and goes back to row 0.
                int nextFocusDownId = mCurrentFocusView.getNextFocusDownId();
                mCurrentFocusView = mRoot.findViewById(nextFocusDownId);
                boolean nextFocusVisible = mCurrentFocusView.getVisibility() == View.VISIBLE;
                LogUtils.d(LogUtils.TAG, "BaseFragment--onKeyDown mCurrentFocusView="+ mCurrentFocusView + " b="+ nextFocusVisible);
                // wrap around to the first item when the next one is hidden
                if( !nextFocusVisible){
                    mCurrentFocusView = mPrlChoose0;
                }
                mCurrentFocusView.requestFocus();
                return true;
            default:
                break;
        }
        // Keys other than up and down are reported as unhandled.
        return false;
    }

}
