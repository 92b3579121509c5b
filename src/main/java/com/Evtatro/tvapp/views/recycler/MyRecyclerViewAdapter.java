/*
 * Base RecyclerView adapter that hands view creation, binding and counting to abstract hooks and
 * reports when the last item is bound. getItemCount stores the subclass count in a field.
 * onBindViewHolder compares each bound position with that stored value, so the report relies on
 * the count having been read before binding.
 */
package com.Evtatro.tvapp.views.recycler;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evmero.common.utils.LogUtils;

public abstract class MyRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Holds the last value returned by getItemCountNew, and stays 0 until getItemCount first runs.
     */
    int currentItemCount = 0;

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolderNew(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        onBindViewHolderNew(holder, position);
        LogUtils.d(LogUtils.TAG, "MyRecyclerViewAdapter--onBindViewHolder position=" + position + " currentItemCount=" + currentItemCount);
        // With 10 items, binding position 9 calls onLoadItemFinish(10); an empty list never
        // triggers it.
        if (position == currentItemCount - 1) {
            onLoadItemFinish(currentItemCount);
        }
    }

    @Override
    public int getItemCount() {
        currentItemCount = getItemCountNew();
        return currentItemCount;
    }

    public abstract void onBindViewHolderNew(@NonNull VH holder, int position);

    public abstract VH onCreateViewHolderNew(ViewGroup viewGroup, int i);

    public abstract int getItemCountNew();

    public abstract void onLoadItemFinish(int itemCount);

    public interface ItemLoadFinishCallback {
        //now item load to last
        void onLoadFinish(int total);

        //when bind viewHolder to ged item,and the item is the jast one visible, it will callback
        void onLoadVisibleFinish(int total);
    }
}
