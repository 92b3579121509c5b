/*
 * Turns a list of per-item maps into a grid of media tiles. onCreateViewHolder inflates each tile
 * at a fixed pixel size from Constant. onBindViewHolder reads the map at the position, fills the
 * preview, name, duration and date views, then tags the tile with its map and position. One
 * IComplexListener gets every click and long click, and it can tell tiles apart only through that
 * tag. updateData replaces the whole list and rebinds every tile.
 */
package com.Evtatro.tvapp.views.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Evtatro.tvapp.R;
import com.Evtatro.tvapp.listener.IComplexListener;
import com.Evtatro.tvapp.views.percent.PercentRelativeLayout;
import com.Evtatro.tvapp.viewtag.MediaRecyclerItemTag;
import com.evmero.common.utils.Constant;
import com.evmero.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class MediaRecyclerViewAdapter extends RecyclerView.Adapter<MediaRecyclerViewAdapter.MyViewHolder> {
    /**
     * Each map is read by the keys "media_path", "media_icon", "media_name", "media_date" and
     * "media_duration". A value whose type differs from the cast in onBindViewHolder throws
     * ClassCastException there.
     */
    private ArrayList<HashMap<String, Object>> mData = null;
    private IComplexListener mIComplexListener;
    private Context mContext;

    public MediaRecyclerViewAdapter(Context context, ArrayList<HashMap<String, Object>> arrayData, IComplexListener listener) {
        mData = arrayData;
        mContext = context;
        mIComplexListener = listener;
    }

    protected static class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated with a null parent, so the XML root's layout params are dropped;
        // the next two lines set the width and height explicitly instead.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_media_item, null);
        PercentRelativeLayout.LayoutParams layoutParams = new PercentRelativeLayout.LayoutParams(Constant.MEDIA_FRAGMENT_MEDIA_ITEM_WIDTH, Constant.MEDIA_FRAGMENT_MEDIA_ITEM_HEIGHT);
        v.setLayoutParams(layoutParams);
        return new MediaRecyclerViewAdapter.MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.itemView.setOnClickListener(mIComplexListener);
        holder.itemView.setOnLongClickListener(mIComplexListener);


        // The holder keeps no view references, so the four views are looked up again on every
        // bind.
        ImageView videoPreview = holder.itemView.findViewById(R.id.iv_media_video_preview);
        TextView videoName = holder.itemView.findViewById(R.id.tv_media_video_name);
        TextView videoDuration = holder.itemView.findViewById(R.id.tv_media_video_duration);
        TextView videoDate = holder.itemView.findViewById(R.id.tv_media_video_date);

        HashMap<String, Object> dataHashMap = mData.get(position);
        // mediaPath is only logged; no view displays it.
        String mediaPath = (String) dataHashMap.get("media_path");
        Bitmap mediaIcon = (Bitmap) dataHashMap.get("media_icon");
        String mediaName = (String) dataHashMap.get("media_name");
        String mediaDate = (String) dataHashMap.get("media_date");
        String mediaDuration = (String) dataHashMap.get("media_duration");




        LogUtils.d(LogUtils.TAG, "MediaRecyclerViewAdapter--onBindViewHolder mediaPath=" + mediaPath);
        videoPreview.setImageBitmap(mediaIcon);
        // FIT_XY stretches the bitmap to the view's bounds and ignores its aspect ratio.
        videoPreview.setScaleType(ImageView.ScaleType.FIT_XY);
        LogUtils.d(LogUtils.TAG, "MediaRecyclerViewAdapter--onBindViewHolder mediaName=" + mediaName);
        videoDuration.setText(mediaDuration);
        videoDate.setText(mediaDate);
        videoName.setText(mediaName);
        // The tag is rebuilt on every bind so that a recycled tile carries the new item's map and
        // position rather than the previous item's.
        holder.itemView.setTag(new MediaRecyclerItemTag(dataHashMap, position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Stores the passed list reference without copying it; notifyDataSetChanged then rebinds all
     * visible tiles and rereads getItemCount.
     */
    public void updateData(ArrayList<HashMap<String, Object>> arrayMediaData) {
        mData = arrayMediaData;
        notifyDataSetChanged();
    }

}
