/*
 * Shows a RecyclerView list of icon-and-text rows in one of three modes: map entries with a flag
 * and a country name, map entries with a QAM drawable and a service name, or integers shown as
 * text over a blue icon background. The constructor picks the mode and its backing list, and
 * updateData later swaps the map list and mode before redrawing everything. Each bound row's
 * container gets the shared click listener and a CountrySelectedTag naming its position and mode.
 * The list that matches the current mode must be non-null before getItemCount runs.
 */
package unnamed;

import com.Evtatro.tvapp.viewtag.CountrySelectedTag;
import com.evmero.common.utils.Constant;
import com.Evtatro.tvapp.listener.IComplexListener;
import com.Evtatro.tvapp.R;
import android.graphics.Color;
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

public class CountryAdapter extends RecyclerView.Adapter {

    public IComplexListener clickListener;
    /**
     * Backing list for modes 0 and 1; each map must hold the keys that bindItem reads for its
     * mode.
     */
    public ArrayList<HashMap<String, Object>> countries;
    /**
     * Backing list for mode 2 only; updateData never replaces it.
     */
    public ArrayList<Integer> integers;
    // 0: countries, 1: QAM services, 2: plain integer values
    public int mode = 0;

    /**
     * Leaves mode at 0 and integers null, so this adapter shows map rows only.
     */
    public CountryAdapter(ArrayList<HashMap<String, Object>> countryList,
                          IComplexListener onClickListener) {
        if (countryList != null) {
            LogUtils.d(LogUtils.TAG, "CountryRecyclerViewAdapter--CountryRecyclerViewAdapter countryList.size=" + countryList.size());
        }
        this.countries = countryList;
        clickListener = onClickListener;
    }

    /**
     * Sets only integers, leaving countries null, so the mode passed should be 2 for getItemCount
     * to find a list.
     */
    public CountryAdapter(ArrayList<Integer> list, int mode, IComplexListener onClickListener) {
        if (list != null) {
            LogUtils.d(LogUtils.TAG, "CountryRecyclerViewAdapter--CountryRecyclerViewAdapter countryList.size=" + list.size());
        }
        this.mode = mode;
        this.integers = list;
        clickListener = onClickListener;
    }

    @Override
    public int getItemCount() {
        int size;
        // Only mode 2 counts integers; modes 0 and 1, and any other value, count countries.
        if (mode == 2) {
            size = integers.size();
        } else {
            size = countries.size();
        }
        LogUtils.d(LogUtils.TAG, "CountryRecyclerViewAdapter--getItemCount size=" + size);
        return size;
    }

    public static class CountryViewHolder extends RecyclerView.ViewHolder {
        public CountryViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always builds a CountryViewHolder.
        bindItem((CountryViewHolder) holder, position);
    }

    public void bindItem(CountryViewHolder holder, int position) {
        ImageView iconImg = holder.itemView.findViewById(R.id.iv_country_select_item);
        TextView nameText = holder.itemView.findViewById(R.id.tv_country_select_item);
        View view = holder.itemView.findViewById(R.id.prl_country_select_item_container);
        // Every row shares one listener. The CountrySelectedTag set below tells it which row and mode was
        // clicked, and it is rewritten on each bind because rows are recycled.
        view.setOnClickListener(clickListener);
        if (mode == 0) {
            HashMap<String, Object> hashMap = countries.get(position);
            // Unboxing cast: a missing "country_flag" entry yields null and throws
            // NullPointerException here, as does a missing "qam_drawable_id" in mode 1.
            int iconId = (int) hashMap.get("country_flag");
            String countryName = (String) hashMap.get("country_national_name");
            view.setTag(new CountrySelectedTag(position, 0));
            iconImg.setImageResource(iconId);
            nameText.setText(countryName);
        } else if (mode == 1) {
            HashMap<String, Object> hashMap = countries.get(position);
            int qamInfoIconId = (int) hashMap.get("qam_drawable_id");
            String qamInfoServiceName = (String) hashMap.get("qam_service_name");
            view.setTag(new CountrySelectedTag(position, 1));
            iconImg.setImageResource(qamInfoIconId);
            nameText.setText(qamInfoServiceName);
        } else if (mode == 2) {
            int color = Color.BLUE;
            Integer freq = integers.get(position);
            CountrySelectedTag tag = new CountrySelectedTag(position, 2);
            tag.setStartFreq(freq);
            view.setTag(tag);
            iconImg.setBackgroundColor(color);
            // Appending "" turns the integer into decimal text, so 474 shows as "474". A mode
            // outside 0 to 2 sets nothing, and a recycled row keeps its old text and tag.
            nameText.setText(freq + "");
        }
    }

    @Override
    public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtils.d(LogUtils.TAG, "CountryRecyclerViewAdapter--onCreateViewHolder ");
        // Inflating with a null parent drops the layout root's own params, so full width and the
        // height from Constant.getCountryItemHeight are set explicitly.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_country_select_item, null);
        PercentRelativeLayout.LayoutParams params = new PercentRelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Constant.getCountryItemHeight());
        itemView.setLayoutParams(params);
        return new CountryViewHolder(itemView);
    }

    /**
     * Switching to mode 2 here leaves integers as they were, since only the map list is replaced.
     */
    public void updateData(ArrayList<HashMap<String, Object>> countryList, int mode) {
        LogUtils.d(LogUtils.TAG, "CountryRecyclerViewAdapter--upateData ");
        this.mode = mode;
        this.countries = countryList;
        notifyDataSetChanged();
    }
}
