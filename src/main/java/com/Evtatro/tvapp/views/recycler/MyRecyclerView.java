/*
 * After every layout, this RecyclerView reports a count to a registered ItemLoadFinishCallback.
 * onLayout first lets RecyclerView lay out its children. Then, only while a callback is set, it
 * reads the first and last visible positions from a LinearLayoutManager (GridLayoutManager
 * included) and passes on their difference.
 */
package com.Evtatro.tvapp.views.recycler;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmero.common.utils.LogUtils;

public class MyRecyclerView extends RecyclerView
{
	public MyRecyclerViewAdapter.ItemLoadFinishCallback visibleItemListener;

	public MyRecyclerView(Context context) {
		super(context);
	}

	public MyRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		LogUtils.d(LogUtils.TAG, "MyRecyclerView--onLayout ");
		int visibleCount = 0;
		if(visibleItemListener != null){
			LayoutManager layoutManager = getLayoutManager();
			// Any other layout manager leaves visibleCount at 0, but the callback is still called.
			if (layoutManager instanceof LinearLayoutManager) {
				// This gives last minus first, not the item count. For example, items 10 to 14
				// visible give 4. With nothing visible, both calls return NO_POSITION (-1), so the
				// result is 0.
				visibleCount = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() - ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
				LogUtils.d(LogUtils.TAG, "MyRecyclerView--onLayout visibleCount="+visibleCount);
			}
			if(visibleItemListener != null){
				visibleItemListener.onLoadVisibleFinish(visibleCount);
			}
		}
	}

	/**
	 * Setting null stops the work in onLayout after super.onLayout.
	 */
	public void setVisibleItemLoadFinish(MyRecyclerViewAdapter.ItemLoadFinishCallback listener){
		this.visibleItemListener = listener;
	}
}
