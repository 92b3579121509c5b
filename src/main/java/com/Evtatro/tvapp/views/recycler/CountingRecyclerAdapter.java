/*
 * Base RecyclerView adapter that leaves counting, holder creation and binding to subclasses. It
 * caches the count each time RecyclerView asks for it, so that binding can tell when the final
 * position is reached and report it through onLastItemBound.
 */
package com.Evtatro.tvapp.views.recycler;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evmero.common.utils.LogUtils;

public abstract class CountingRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * Count from the most recent getItemCount call. onBindViewHolder compares positions against
     * it, so it lags behind queryItemCount until RecyclerView asks for the count again.
     */
    public int itemCount = 0;

    public interface OnItemCountListener{
        void onItemInserted(int position);
        void onItemRemoved(int position);
    }

    @Override
    public int getItemCount() {
        // Refreshed on every call. For example, if queryItemCount returns 5, itemCount becomes 5,
        // and binding position 4 later triggers onLastItemBound(5).
        itemCount = queryItemCount();
        return itemCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem(holder, position);
        LogUtils.d(LogUtils.TAG,"MyRecyclerViewAdapter--onBindViewHolder position="+position+" currentItemCount="+itemCount);
        // Notify once the last known item has been bound
        if(position == itemCount -1){
            // With a count of 0 no position can equal -1, so an empty list never triggers the
            // callback.
            onLastItemBound(itemCount);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public abstract int queryItemCount();
    public abstract void bindItem(RecyclerView.ViewHolder holder, int position) ;
    public abstract RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType);
    public abstract void onLastItemBound(int count);
}
