/*
 * One adapter serves three selection lists—countries, services and frequencies—chosen by mType.
 * Country and service modes read maps from mData, and frequency mode reads integers from
 * mDataFreq. Each row's container holds a CountrySelectedTag with its position and mode (plus the
 * start frequency in frequency mode) and sends clicks to a shared IComplexListener that can read
 * that tag. updateData and updateDataFreq swap the list and the mode together, then rebind every
 * row.
 */
package com.Evtatro.tvapp.views.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Evtatro.tvapp.R;
import com.Evtatro.tvapp.listener.IComplexListener;
import com.Evtatro.tvapp.views.percent.PercentRelativeLayout;
import com.Evtatro.tvapp.viewtag.CountrySelectedTag;
import com.evmero.common.utils.Constant;
import com.evmero.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class CountryRecyclerViewAdapter extends RecyclerView.Adapter<CountryRecyclerViewAdapter.MyViewHolder>{

    private IComplexListener mIComplexListener;

    /**
     * Mode values stored in mType and copied into each row's tag.
     */
    public static final int TYPE_SHOW_COUNTRY = 0;
    public static final int TYPE_SHOW_SERVICE = 1;
    public static final int TYPE_SHOW_FREQUENCE = 2;

    private ArrayList<HashMap<String, Object>> mData;
    private ArrayList<Integer> mDataFreq;

    private int mType;
    /**
     * Sets only mData and always starts in country mode; the size is logged only for a non-null
     * list.
     */
    public CountryRecyclerViewAdapter(ArrayList<HashMap<String, Object>> countryList, IComplexListener complexListener) {
        if(countryList!=null){
            LogUtils.d(LogUtils.TAG, "CountryRecyclerViewAdapter--CountryRecyclerViewAdapter countryList.size=" + countryList.size());
        }
        mType = TYPE_SHOW_COUNTRY;
        mData = countryList;

        mIComplexListener = complexListener;
    }

    /**
     * Sets only mDataFreq, so the type passed decides which list later calls read.
     */
    public CountryRecyclerViewAdapter(ArrayList<Integer> freqList, int type, IComplexListener complexListener) {
        if(freqList!=null){
            LogUtils.d(LogUtils.TAG, "CountryRecyclerViewAdapter--CountryRecyclerViewAdapter countryList.size=" + freqList.size());
        }
        mType = type;
        mDataFreq = freqList;
        mIComplexListener = complexListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtils.d(LogUtils.TAG, "CountryRecyclerViewAdapter--onCreateViewHolder ");

        // Inflated without a parent, so the row gets no layout params from the container and they
        // are set explicitly below.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_country_select_item, null);
        PercentRelativeLayout.LayoutParams layoutParams = new PercentRelativeLayout.LayoutParams(PercentRelativeLayout.LayoutParams.MATCH_PARENT, Constant.getCountryItemHeight());
        itemView.setLayoutParams(layoutParams);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        View itemView = holder.itemView;
        ImageView iv_country_select_item = itemView.findViewById(R.id.iv_country_select_item);
        TextView tv_country_select_item = itemView.findViewById(R.id.tv_country_select_item);
        View prl_country_select_item_container = itemView.findViewById(R.id.prl_country_select_item_container);

        // Clicks are handled on the inner container, which is why the tag goes on it and not on
        // itemView.
        prl_country_select_item_container.setOnClickListener(mIComplexListener);

        // An mType outside the three constants binds nothing, so a recycled row keeps its previous
        // content.
        if(mType == TYPE_SHOW_COUNTRY) {
            HashMap<String, Object> stringObjectHashMap = mData.get(position);
            int iconResInt = (int) stringObjectHashMap.get("country_flag");
            String countryNameStr = (String) stringObjectHashMap.get("country_national_name");

            CountrySelectedTag countrySelectedTag = new CountrySelectedTag(position, TYPE_SHOW_COUNTRY);
            prl_country_select_item_container.setTag(countrySelectedTag);

            iv_country_select_item.setImageResource(iconResInt);
            tv_country_select_item.setText(countryNameStr);
        }else if(mType == TYPE_SHOW_SERVICE){

            HashMap<String, Object> stringObjectHashMap = mData.get(position);
            // Service maps use their own keys: a drawable id and a service name.
            int iconResInt = (int) stringObjectHashMap.get("qam_drawable_id");
            String serviceNameStr = (String) stringObjectHashMap.get("qam_service_name");

            CountrySelectedTag countrySelectedTag = new CountrySelectedTag(position, TYPE_SHOW_SERVICE);
            prl_country_select_item_container.setTag(countrySelectedTag);

            iv_country_select_item.setImageResource(iconResInt);
            tv_country_select_item.setText(serviceNameStr);
        }else if(mType == TYPE_SHOW_FREQUENCE){

            Integer freq = mDataFreq.get(position);
            CountrySelectedTag countrySelectedTag = new CountrySelectedTag(position, TYPE_SHOW_FREQUENCE);
            // The frequency is stored in the tag so the click listener can read it without the
            // list.
            countrySelectedTag.setStartFreq(freq);

            prl_country_select_item_container.setTag(countrySelectedTag);
            iv_country_select_item.setBackgroundColor(Color.BLUE);
            tv_country_select_item.setText(""+freq);
        }

    }

    @Override
    public int getItemCount() {
        int size = 0;
        // Frequency mode counts mDataFreq; every other mode counts mData.
        if(mType == TYPE_SHOW_FREQUENCE){
            size = mDataFreq.size();
        }else{
            size = mData.size();
        }
        LogUtils.d(LogUtils.TAG, "CountryRecyclerViewAdapter--getItemCount size=" + size);
        return size;
    }

    protected static class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The mode changes with the list, so a frequency-mode adapter can be switched back to country
     * or service maps.
     */
    public void updateData(ArrayList<HashMap<String, Object>> data, int type){
        LogUtils.d(LogUtils.TAG, "CountryRecyclerViewAdapter--upateData ");

        mType = type;
        mData = data;


        // Rebinds every visible row, since any row's content or mode may have changed.
        notifyDataSetChanged();
    }

    public void updateDataFreq(ArrayList<Integer> data, int type){
        LogUtils.d(LogUtils.TAG, "CountryRecyclerViewAdapter--upateData ");

        mType = type;
        // Leaves mData in place; only mType decides which list is read afterwards.
        mDataFreq = data;


        notifyDataSetChanged();
    }
}
