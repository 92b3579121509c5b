/*
 * Builds the share screen list, where each row shows a label and an icon for one share platform
 * and the whole row is clickable. Two parallel arrays drive it: mPlatforms holds the platform keys
 * and mDisplayPlatform the labels shown, and the row count follows mDisplayPlatform. The row tag
 * is the platform key, so the shared listener can tell which platform was picked.
 */
package com.Evtatro.tvapp.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Evtatro.tvapp.R;
import com.Evtatro.tvapp.listener.IComplexListener;
import com.Evtatro.tvapp.share.utils.ResourcesUtils;
import com.evmero.common.utils.Constant;
import com.evmero.common.utils.LogUtils;

/**
 * 分享界面的RecyclerView adapter
 */

// 1. 声明adapter的数据类型
public class ShareRecyclerViewAdapter extends RecyclerView.Adapter<ShareRecyclerViewAdapter.MyViewHolder> {

    // 3.1 声明并实现MyViewHolder内部类
    protected static class MyViewHolder extends RecyclerView.ViewHolder{

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }

    // 4. 一定要定义一个变量指向外部传过来的Data
    private String[] mPlatforms, mDisplayPlatform;
    // 外部传入的监听器，处理item点击事件
    private IComplexListener mIComplexListener;
    private Context mContext;

    // 5. 声明构造函数
    public ShareRecyclerViewAdapter(Context context, String[] platforms, String[] displayPlatform, IComplexListener iComplexListener) {
        mContext = context;
        mPlatforms = platforms;
        mDisplayPlatform = displayPlatform;
        mIComplexListener = iComplexListener;

        LogUtils.d(LogUtils.TAG,  "ShareRecyclerViewAdapter--ShareRecyclerViewAdapter mData.size=" + mPlatforms.length);
    }

    // 6. 声明并实现三个方法
    /**
     * 创建holder对象，并且加载layout布局
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtils.d(LogUtils.TAG,  "ShareRecyclerViewAdapter--onCreateViewHolder ");

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_share_item, parent, false);

        // 为每一项设置高度
        view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Constant.getChannelItemHeight()));

        // Unlike the EPG adapters, these holders stay recyclable, so onBindViewHolder must reset
        // every view it touches.
        return new MyViewHolder(view);

    }

    /**
     * 获取item数量
     */
    @Override
    public int getItemCount() {
        return mDisplayPlatform.length;
    }

    /**
     * item要关联上数据
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        View view = holder.itemView;
        view.setTag(mPlatforms[position]);
        // The IComplexListener is installed as the row click listener, so it must also act as a
        // View.OnClickListener.
        view.setOnClickListener(mIComplexListener);

        TextView textView = view.findViewById(R.id.tv_share_item_text);
        ImageView imageView = view.findViewById(R.id.iv_share_item_icon);
        textView.setText(mDisplayPlatform[position]);
        // The icon name is built from the key and then lowercased; for example, key Abc gives
        // ssdk_oks_gt_abc, which is then resolved to a drawable ID.
        String name = "ssdk_oks_gt_" + mPlatforms[position];
        int id = ResourcesUtils.getBitmapRes(mContext, name.toLowerCase());
        imageView.setImageResource(id);
    }
}
