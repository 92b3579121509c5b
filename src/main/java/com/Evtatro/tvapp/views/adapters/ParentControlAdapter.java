/*
 * Shows a grid of parental-control cells driven by a list of integers: -1 hides the cell's image,
 * 0 shows the unblocked image and 1 shows the blocked one. Each cell is sized from Constant when
 * it is created. On bind it is tagged with its position and forwards clicks to the shared
 * IComplexListener, which reads that tag to know which cell was pressed.
 */
package com.Evtatro.tvapp.views.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.Evtatro.tvapp.R;
import com.Evtatro.tvapp.listener.IComplexListener;
import com.Evtatro.tvapp.views.percent.PercentRelativeLayout;
import com.Evtatro.tvapp.viewtag.ParentControlItemTag;
import com.evmero.common.utils.Constant;
import com.evmero.common.utils.LogUtils;

import java.util.ArrayList;

public class ParentControlAdapter extends RecyclerView.Adapter<ParentControlAdapter.MyViewHolder> {
    private ArrayList<Integer> mData = null;
    private IComplexListener mIComplexListener;

    public ParentControlAdapter(ArrayList<Integer> arrayData, IComplexListener listener) {
        mData = arrayData;
        mIComplexListener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_parent_control_adapter, null);
        // Size comes from getter calls each time a holder is created, so a changed value applies
        // to newly created cells only.
        view.setLayoutParams(new PercentRelativeLayout.LayoutParams(Constant.getParentControlItemWidth(), Constant.getParentControlItemHeight()));
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.itemView.setOnClickListener(mIComplexListener);
        // The tag holds just the position, so the listener must look the state up in its own copy
        // of the list.
        holder.itemView.setTag(new ParentControlItemTag(position));
        // Unboxing the Integer throws NullPointerException if the list holds null at this
        // position.
        int value = mData.get(position);
        LogUtils.d(LogUtils.TAG, "ParentControlAdapter--onBindViewHolder position=" + position + " value=" + value);
        ((ImageView) holder.itemView.findViewById(R.id.iv_parent_control_item)).setVisibility(View.VISIBLE);
        // Any value other than -1, 0 or 1 leaves the image visible with whatever drawable the
        // holder last had, either the layout's default or one set by an earlier bind.
        switch (value) {
            case -1:
                ((ImageView) holder.itemView.findViewById(R.id.iv_parent_control_item)).setVisibility(View.GONE);
                break;
            case 0:
                ((ImageView) holder.itemView.findViewById(R.id.iv_parent_control_item)).setImageResource(R.drawable.image_pg_unblock);
                break;
            case 1:
                ((ImageView) holder.itemView.findViewById(R.id.iv_parent_control_item)).setImageResource(R.drawable.image_pg_block);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    protected static class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
