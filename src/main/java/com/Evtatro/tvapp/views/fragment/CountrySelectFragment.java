/*
 * Shows a vertical list of countries or of scan start frequencies, chosen by dataType, and writes
 * the picked row into the player controller. After a QAM country is picked, the same adapter is
 * switched to the scan services, so a second click finishes the choice. setViewChooser and
 * setDataType must run before the view is created, because initCountry reads both in
 * onViewCreated. Clicks reach onClick and branch on the type carried by each row's
 * CountrySelectedTag: 0 for country, 1 for service, 2 for frequency. D-pad up/down moves focus
 * through FocusManager, using the same focus index that the delayed focus runnables reset and
 * read.
 */
package com.Evtatro.tvapp.views.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Evtatro.tvapp.R;
import unnamed.PlayerController;
import com.Evtatro.tvapp.listener.IComplexListener;
import com.Evtatro.tvapp.remotecontrol.IKeyHandler;
import unnamed.CountryAdapter;
import unnamed.FocusManager;
import unnamed.PlayerScreenController;
import com.Evtatro.tvapp.views.decoration.SpacesItemDecoration;
import com.Evtatro.tvapp.views.recycler.MyLinearLayoutManager;
import com.Evtatro.tvapp.viewtag.CountrySelectedTag;
import com.evmero.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class CountrySelectFragment extends Fragment implements IComplexListener, IKeyHandler {

    private Context mContext;

    private PlayerScreenController mViewShowChooser;
    private PlayerController mIForViewChooser;

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Shared focus position. The D-pad handlers in onKeyDown move it, and it is set to 0 when the
     * view is created and before each list swap, so focus starts on the first row.
     */
    private FocusManager.FocusIndex mRecyclerCurrentFoucusDataHolder = new FocusManager.FocusIndex();
    private CountryAdapter mCountryRecyclerViewAdapter;
    private TextView tvSettingsTitle;

    private View mPrlCountrySelectContainer;

    // 0: country list, 2: frequency list.
    private int dataType = 0;

    /**
     * Must be called before the view exists, since initCountry and every click branch use both the
     * player and the screen controller taken here.
     */
    public void setViewChooser(PlayerScreenController viewShowChooser) {
        mIForViewChooser = viewShowChooser.getPlayer();
        mViewShowChooser = viewShowChooser;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getContext();
        mRecyclerCurrentFoucusDataHolder.index = 0;
        return inflater.inflate(R.layout.fragment_country_select, null);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);

        initCountry();
    }

    private void initCountry() {
        mLinearLayoutManager = new MyLinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        // dataType 0 builds the country list and 2 builds the frequency list; any other value
        // builds no adapter and sets no title.
        if (dataType == 0) {
            mCountryRecyclerViewAdapter = new CountryAdapter(mIForViewChooser.getCountryList(), this);
            tvSettingsTitle.setText(R.string.scan_country_selected);
        } else if (dataType == 2) { //freq
            mCountryRecyclerViewAdapter = new CountryAdapter(mIForViewChooser.getScanFreqList(), dataType, this);
            tvSettingsTitle.setText(R.string.scan_freq_selected);
        }

        mRecyclerView.setAdapter(mCountryRecyclerViewAdapter);
        mRecyclerView.setItemViewCacheSize(50);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(0, 0));

        // Focus is requested after a 10 ms delay because rows only become children of the layout
        // manager once the RecyclerView has laid them out. getChildAt counts laid-out children, so
        // index 0 is the first visible row, and the null check covers an empty list or one not yet
        // laid out.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                View childAt = mLinearLayoutManager.getChildAt(mRecyclerCurrentFoucusDataHolder.index);
                LogUtils.d(LogUtils.TAG, "EPGFragment--run childAt=" + childAt);
                if (childAt != null) {
                    childAt.requestFocus();
                }
            }
        }, 10);
    }


    private void initView(View view) {
        mRecyclerView = view.findViewById(R.id.rv_country_choose);
        tvSettingsTitle = view.findViewById(R.id.tv_settings_title);

        mPrlCountrySelectContainer = view.findViewById(R.id.prl_country_select_container);
        // A click on the container itself, rather than on a row, closes the fragment through the
        // first case in onClick.
        mPrlCountrySelectContainer.setOnClickListener(this);
    }

    /**
     * Has effect only before onViewCreated, since dataType is read only in initCountry.
     */
    public void setDataType(int type) {
        dataType = type;
    }

    @Override
    public void onClick(View v) {
        // Rows are recognised by their container id, and any row whose tag is not a
        // CountrySelectedTag is ignored.
        switch (v.getId()) {
            case R.id.prl_country_select_container:
                mViewShowChooser.hideCountryFragment();
                break;
            case R.id.prl_country_select_item_container:
                Object tag1 = v.getTag();
                if (tag1 instanceof CountrySelectedTag) {
                    CountrySelectedTag black_tag = (CountrySelectedTag) tag1;
                    if (black_tag.type == 0) {
                        LogUtils.d(LogUtils.TAG, "CountrySelectFragment--onClick tag1.index=" + black_tag.index);
                        // country
                        mIForViewChooser.setCountryIndexIntoData(black_tag.index);
                        // The index is first stored with setCountryIndexIntoData. Only for a
                        // non-QAM country is it committed with setCountryIndex and the scan
                        // service forced to 0 before closing. A QAM country keeps the fragment
                        // open and swaps the list to scan services, so the next click arrives with
                        // type 1.
                        mViewShowChooser.refreshFragmentInfo();

                        boolean isQamCountry = mIForViewChooser.isQamCountry();
                        LogUtils.d(LogUtils.TAG, "CountrySelectFragment--onClick b=" + isQamCountry);
                        if (!isQamCountry) {
                            mIForViewChooser.setCountryIndex(black_tag.index);
                            mIForViewChooser.setScanService(0);
                            mViewShowChooser.hideCountryFragment();
                            mViewShowChooser.refreshCallFragment();
                        } else {
                            showScanService();
                        }

                    } else if (black_tag.type == 1) {
                        // service
                        mViewShowChooser.notifyFragmentPage(black_tag.index);
                        // Service row 1 commits the country position stored by the earlier QAM
                        // pick, while any other row re-applies the current country index. Example:
                        // picking QAM country row 5 and then service row 1 calls
                        // setCountryIndex(getCountryPositionIndex()).
                        if (black_tag.index == 1) {
                            int countryQAMIndex = mIForViewChooser.getCountryPositionIndex();
                            LogUtils.d(LogUtils.TAG, "CountrySelectFragment--onClick countryQAMIndex=" + countryQAMIndex);
                            mIForViewChooser.setCountryIndex(countryQAMIndex);
                        } else {
                            int countryIndex = mIForViewChooser.getCountryIndex();
                            mIForViewChooser.setCountryIndex(countryIndex);
                        }

                        mViewShowChooser.hideCountryFragment();
                        mViewShowChooser.refreshCallFragment();
                    } else if (black_tag.type == 2) {

                        // Unlike the other branches, this one does not call refreshCallFragment after
                        // closing.
                        int startFreq = black_tag.startFreq;
                        LogUtils.d(LogUtils.TAG, "CountrySelectFragment--onClick startFreq=" + startFreq);
                        // freq
                        mIForViewChooser.setStartFreq(startFreq);
                        mViewShowChooser.notifyFragmentResize();
                        mViewShowChooser.hideCountryFragment();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reuses the existing adapter, switching it to type 1 with the service data. The delayed
     * runnable then resets the focus index to 0 and focuses the first row, waiting 20 ms instead
     * of the 10 ms used at start.
     */
    private void showScanService() {
        tvSettingsTitle.setText(R.string.scan_server_selected);
        LogUtils.d(LogUtils.TAG, "CountrySelectFragment--showScanService ");
        ArrayList<HashMap<String, Object>> data = mIForViewChooser.getScanServices();
        //改变adapter的数据
        mCountryRecyclerViewAdapter.updateData(data, 1);
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRecyclerCurrentFoucusDataHolder.index = 0;
                View childAt = mLinearLayoutManager.getChildAt(mRecyclerCurrentFoucusDataHolder.index);
                LogUtils.d(LogUtils.TAG, "EPGFragment--run showScanService childAt=" + childAt);
                if (childAt != null) {
                    childAt.requestFocus();
                }
            }
        }, 20);
    }

    /**
     * Stores the frequency list in the adapter's integers field, then calls updateData with the
     * adapter's own countries list and type 2, and focuses the first row after 20 ms.
     */
    private void showFreq() {
        ArrayList<Integer> data = mIForViewChooser.getScanFreqList();
        mCountryRecyclerViewAdapter.integers = data;
        mCountryRecyclerViewAdapter.updateData(mCountryRecyclerViewAdapter.countries, 2);
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRecyclerCurrentFoucusDataHolder.index = 0;
                View childAt = mLinearLayoutManager.getChildAt(mRecyclerCurrentFoucusDataHolder.index);
                LogUtils.d(LogUtils.TAG, "EPGFragment--run showScanService childAt=" + childAt);
                if (childAt != null) {
                    childAt.requestFocus();
                }
            }
        }, 20);
    }

    /**
     * Switches the adapter back to type 0 with fresh country data, without moving focus.
     */
    private void showCountry() {
        ArrayList<HashMap<String, Object>> data = mIForViewChooser.getCountryList();
        mCountryRecyclerViewAdapter.updateData(data, 0);
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    /**
     * Each touch is turned into a click; returning false leaves the touch to the view's own
     * handling as well.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        v.performClick();
        return false;
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    /**
     * Returns true for every key, so no key passes beyond this fragment. Back closes and refreshes
     * without storing a selection, and keys other than back and up/down do nothing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtils.d(LogUtils.TAG, "CountrySelectFragment--onKeyDown keyCode=" + keyCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                mViewShowChooser.hideCountryFragment();
                mViewShowChooser.refreshCallFragment();
                break;
            // Moves focus by -1 or +1; the item count comes from the layout manager, which
            // reflects whichever list the adapter currently holds.
            case KeyEvent.KEYCODE_DPAD_UP:
                // Moves focus by -1 or +1. The item count passed is the size of the list shown.
                FocusManager.handleRecyclerItemFocus(
                        true,
                        null,
                        mRecyclerView,
                        mRecyclerCurrentFoucusDataHolder,
                        -1,
                        mLinearLayoutManager.getItemCount());
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                FocusManager.handleRecyclerItemFocus(
                        true,
                        null,
                        mRecyclerView,
                        mRecyclerCurrentFoucusDataHolder,
                        1,
                        mLinearLayoutManager.getItemCount());
                break;
        }

        return true;
    }

}
