/*
 * Binds a list of media entries to RecyclerView rows, each showing a thumbnail, name, date and
 * duration. Each entry is a HashMap read by string keys. The adapter keeps the list by reference,
 * and setItems swaps it and redraws every row. On bind, each row gets the shared IComplexListener
 * for click and long click, plus a MediaRecyclerItemTag holding the entry and its position, which
 * is how the listener can tell which entry was acted on.
 */
package unnamed;

import com.Evtatro.tvapp.viewtag.MediaRecyclerItemTag;
import com.evmero.common.utils.Constant;
import com.Evtatro.tvapp.listener.IComplexListener;
import com.Evtatro.tvapp.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Evtatro.tvapp.views.percent.PercentRelativeLayout;
import com.evmero.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class MediaRecyclerAdapter extends RecyclerView.Adapter<MediaRecyclerAdapter.MediaViewHolder>{
    public Context context;
    /**
     * Raw list of HashMap entries; must not be null, since getItemCount calls size on it.
     */
    public ArrayList items;
    public IComplexListener clickListener;

    public MediaRecyclerAdapter(Context context, ArrayList datas, IComplexListener itemClick) {
        items = datas;
        this.context = context;
        clickListener = itemClick;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(MediaViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(MediaViewHolder holder, int position) {
        holder.itemView.setOnClickListener(clickListener);
        holder.itemView.setOnLongClickListener(clickListener);
        // Child views are looked up on every bind because MediaViewHolder stores no references to
        // them.
        ImageView videoPreviewIV = (ImageView) holder.itemView.findViewById(R.id.iv_media_video_preview);
        TextView videoNamePathTV = (TextView) holder.itemView.findViewById(R.id.tv_media_video_name);
        TextView videoDurationTV = (TextView) holder.itemView.findViewById(R.id.tv_media_video_duration);
        TextView videoDateTV = (TextView) holder.itemView.findViewById(R.id.tv_media_video_date);
        // Values are cast from the map, so a key holding the wrong type throws ClassCastException;
        // a missing key yields null, which leaves that text or image empty.
        HashMap info = (HashMap) items.get(position);
        // mediaPath is only logged, not shown.
        String mediaPath = (String) info.get("media_path");
        Bitmap bitmap = (Bitmap) info.get("media_icon");
        String mediaName = (String) info.get("media_name");
        String mediaDate = (String) info.get("media_date");
        String mediaDuration = (String) info.get("media_duration");
        LogUtils.d(LogUtils.TAG, "MediaRecyclerViewAdapter--onBindViewHolder mediaPath=" + mediaPath);
        videoPreviewIV.setImageBitmap(bitmap);
        videoPreviewIV.setScaleType(ImageView.ScaleType.FIT_XY);

        LogUtils.d(LogUtils.TAG, "MediaRecyclerViewAdapter--onBindViewHolder mediaName=" + mediaName);
        videoNamePathTV.setText(mediaName);
        videoDateTV.setText(mediaDate);
        videoDurationTV.setText(mediaDuration);
        holder.itemView.setTag(new MediaRecyclerItemTag(info, position));
    }

    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout's root params are dropped and replaced by fixed
        // sizes from Constant.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_media_item, null);
        view.setLayoutParams(new PercentRelativeLayout.LayoutParams(Constant.MEDIA_FRAGMENT_MEDIA_ITEM_WIDTH, Constant.MEDIA_FRAGMENT_MEDIA_ITEM_HEIGHT));
        return new MediaViewHolder(view);
    }

    public void setItems(ArrayList data) {
        this.items = data;
        notifyDataSetChanged();
    }

    public static class MediaViewHolder extends RecyclerView.ViewHolder {

        public MediaViewHolder(View v) {
            super(v);
        }
    }
}
