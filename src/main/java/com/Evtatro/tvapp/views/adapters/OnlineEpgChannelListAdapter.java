/*
 * Shows EPG channels in a RecyclerView, with one button per row labelled by the NAME entry of that
 * row's map. Every button shares one click listener supplied by the caller. Rows are never
 * recycled, and updateData swaps the whole list and then redraws it.
 */
package com.Evtatro.tvapp.views.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.Evtatro.tvapp.R;
import com.evmero.common.utils.Constant;
import com.evmero.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * ONLINE EPG窗口中频道列表的adapter
 */
// 1. 声明adapter的数据类型
public class OnlineEpgChannelListAdapter extends RecyclerView.Adapter<OnlineEpgChannelListAdapter.MyViewHolder> {

    // 3.1 声明并实现MyViewHolder内部类
    protected static class MyViewHolder extends RecyclerView.ViewHolder{

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }

    // 4. 一定要定义一个变量指向外部传过来的Data
    private ArrayList<Map<String, String>> mData = null;

    private View.OnClickListener mOnClickListener;
    private View.OnLongClickListener mOnLongClickListener;

    // 5. 声明构造函数
    public OnlineEpgChannelListAdapter(View.OnClickListener onClickListener, ArrayList<Map<String, String>> data) {
        // The list is kept by reference, not copied, so later changes the caller makes to it
        // appear on the next bind; getItemCount calls size on it, so it must not be null.
        mData = data;
        mOnClickListener = onClickListener;
    }

    // 6. 声明并实现三个方法
    /**
     * 创建holder对象，并且加载layout布局
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtils.d(LogUtils.TAG,  "EPGInfoRecyclerViewAdapter--onCreateViewHolder ");

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.online_epg_recyclerview_channel_list_adapter_item, parent, false);

        // 为每一项设置高度
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Constant.ONLINE_EPG_CHANNEL_LIST_DIALOG_RECYCLER_ITEM_HEIGHT));

        MyViewHolder myViewHolder = new MyViewHolder(view);

        // 不复用item
        myViewHolder.setIsRecyclable(false);

        return myViewHolder;
    }

    /**
     * 获取item数量
     */
    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * item要关联上数据
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Button textView = holder.itemView.findViewById(R.id.btn_online_epg_channel_item);
        String text = mData.get(position).get("NAME");
        textView.setText(text);
        // The row index stored as tag lets the shared click listener map a clicked button back to
        // its entry in getData.
        textView.setTag(position);
        textView.setOnClickListener(mOnClickListener);
    }

    /**
     * 更换数据集
     * @param result
     */
    public void updateData(ArrayList<Map<String, String>> result) {
        // Replaces the reference and forces a full rebind of every row; a null list would make the
        // following getItemCount call throw.
        mData = result;
        notifyDataSetChanged();
    }

    /**
     * 暴露当前的数据集
     */
    public ArrayList<Map<String, String>> getData() {
        return mData;
    }
}
