/*
 * Extends GridLayoutManager with an optional hook for the end of a RecyclerView layout pass. The
 * hook is a FocusManager.Callback, set through setFinishListener or the public field, and it is
 * run only from onLayoutCompleted.
 */
package com.Evtatro.tvapp.views.recycler;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmero.common.utils.LogUtils;

import unnamed.FocusManager;

/**
 * Grid layout manager that calls finishListener.run() after every completed layout pass. Nothing
 * is called while the listener is null.
 */
public class MyGridLayoutManager extends GridLayoutManager
{
	/**
	 * The field is public, so code can also assign or clear it directly. Only one listener is held
	 * at a time.
	 */
	public FocusManager.Callback finishListener;

	public MyGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public MyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
		super(context, spanCount, orientation, reverseLayout);
	}

	@Override
	public void onLayoutCompleted(RecyclerView.State state) {
		LogUtils.d(LogUtils.TAG, "MyGridLayoutManager--onLayoutCompleted ");
		super.onLayoutCompleted(state);
		// The listener runs after super.onLayoutCompleted, so it sees the finished layout rather
		// than one still in progress.
		if(finishListener != null){ finishListener.run(); }
	}

	public void setFinishListener(FocusManager.Callback listener)
	{
		this.finishListener = listener;
	}
}
