/*
 * RecyclerView adapter that shows one parental-control icon for each Integer in a list.
 * onCreateViewHolder inflates the item layout and gives it the fixed width and height from
 * Constant. bindItem attaches the shared click listener, tags the view with its position in a
 * ParentControlItemTag, and picks the icon from the value: -1 hides it, 0 shows the unblock image
 * and 1 shows the block image.
 */
package unnamed;

import com.Evtatro.tvapp.viewtag.ParentControlItemTag;
import com.evmero.common.utils.Constant;
import com.Evtatro.tvapp.listener.IComplexListener;
import com.Evtatro.tvapp.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.Evtatro.tvapp.views.percent.PercentRelativeLayout;
import com.evmero.common.utils.LogUtils;

import java.util.ArrayList;

public class ParentControlAdapter extends RecyclerView.Adapter {

    /**
     * Raw list; each element must be an Integer, or the cast in bindItem throws
     * ClassCastException.
     */
    public ArrayList items;
    public IComplexListener listener;

    public ParentControlAdapter(ArrayList items, IComplexListener listener) {
        this.items = items;
        this.listener = listener;
    }

    public int getItemCount() {
        return items.size();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((ItemViewHolder) viewHolder, position);
    }

    public void bindItem(ItemViewHolder viewHolder, int position) {
        // Every item shares one listener, so the position tag set next is how the listener can
        // tell items apart.
        viewHolder.itemView.setOnClickListener(listener);
        viewHolder.itemView.setTag(new ParentControlItemTag(position));
        int value = (Integer) items.get(position);
        LogUtils.d(LogUtils.TAG, "ParentControlAdapter--onBindViewHolder position=" + position + " value=" + value);
        ((ImageView) viewHolder.itemView.findViewById(R.id.iv_parent_control_item)).setVisibility(View.VISIBLE);
        // Any other value leaves the icon visible, showing whatever image the recycled view
        // already had.
        switch (value) {
            case -1:
                ((ImageView) viewHolder.itemView.findViewById(R.id.iv_parent_control_item)).setVisibility(View.GONE);
                return;
            case 0:
                ((ImageView) viewHolder.itemView.findViewById(R.id.iv_parent_control_item)).setImageResource(R.drawable.image_pg_unblock);
                return;
            case 1:
                ((ImageView) viewHolder.itemView.findViewById(R.id.iv_parent_control_item)).setImageResource(R.drawable.image_pg_block);
                return;
        }
    }

    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout params are set by hand on the next line.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_parent_control_adapter, null);
        view.setLayoutParams(new PercentRelativeLayout.LayoutParams(Constant.getParentControlItemWidth(), Constant.getParentControlItemHeight()));
        return new ItemViewHolder(view);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {


        public ItemViewHolder(View view) {
            super(view);
        }

    }

}
