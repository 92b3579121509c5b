/*
 * Lists EPG providers as buttons in a RecyclerView, taking each label from the NAME entry of that
 * row's map. It works like the channel list adapter, but it offers no way to swap or read back its
 * list after construction. Every button gets the same click listener, with its row index as the
 * tag.
 */
package com.Evtatro.tvapp.views.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.Evtatro.tvapp.R;
import com.Evtatro.tvapp.views.percent.PercentRelativeLayout;
import com.evmero.common.utils.Constant;
import com.evmero.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * Online EPG界面RecyclerView adapter
 */
// 1. 声明adapter的数据类型
public class OnlineEpgProviderListAdapter extends RecyclerView.Adapter<OnlineEpgProviderListAdapter.MyViewHolder> {

    // 3.1 声明并实现MyViewHolder内部类
    protected static class MyViewHolder extends RecyclerView.ViewHolder{

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }

    // 4. 一定要定义一个变量指向外部传过来的Data
    private ArrayList<Map<String, String>> mData = null;

    private View.OnClickListener mOnClickListener;

    // 5. 声明构造函数
    public OnlineEpgProviderListAdapter(View.OnClickListener onClickListener, ArrayList<Map<String, String>> data) {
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

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.online_epg_recyclerview_provider_list_adapter_item, parent, false);

        // 为每一项设置高度
        view.setLayoutParams(new PercentRelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Constant.ONLINE_EPG_PROVIDER_LIST_DIALOG_RECYCLER_ITEM_HEIGHT));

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
        // Count comes from the list passed to the constructor, so a null list throws here.
        return mData.size();
    }

    /**
     * item要关联上数据
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Button textView = holder.itemView.findViewById(R.id.btn_provider_item);
        // A map with no NAME entry yields null, and setText then shows empty text for that row.
        String text = mData.get(position).get("NAME");
        textView.setText(text);
        textView.setTag(position);
        textView.setOnClickListener(mOnClickListener);
    }
}
