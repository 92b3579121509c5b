/*
 * Adds to LinearLayoutManager an optional FocusManager.Callback that runs from onLayoutCompleted
 * once each layout pass ends.
 */
package com.Evtatro.tvapp.views.recycler;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.FocusManager;

/**
 * Linear counterpart of MyGridLayoutManager: after each completed layout pass it calls
 * finishListener.run() if a listener is set.
 */
public class MyLinearLayoutManager extends LinearLayoutManager
{
	public FocusManager.Callback finishListener;

	public MyLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public MyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
		super(context, orientation, reverseLayout);
	}

	/**
	 * Replaces any earlier listener. Passing null stops further calls.
	 */
	public void setFinishListener(FocusManager.Callback listener){
		this.finishListener = listener;
	}

	@Override
	public void onLayoutCompleted(RecyclerView.State state) {
		super.onLayoutCompleted(state);
		// The listener runs after the superclass finishes its bookkeeping, so the child positions
		// it reads come from the completed pass.
		if(finishListener != null){ finishListener.run(); }
	}
}
