/*
 * Shows the online EPG providers from mIForViewChooser in a scrollable list sized to a fraction of
 * the screen. The provider list is fetched once in initView and kept in a field. onClick indexes
 * that same list with the clicked view's Integer position tag. It then passes the chosen provider
 * map, with the value 8, to mViewShowChooser.changeOnlineEpgDisplayStatus.
 */
package com.Evtatro.tvapp.views.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.Evtatro.tvapp.R;
import com.Evtatro.tvapp.theme.ThemeManager;
import com.Evtatro.tvapp.views.ViewShowChooser;
import com.Evtatro.tvapp.views.adapters.OnlineEpgProviderListAdapter;
import com.Evtatro.tvapp.views.decoration.SpacesItemDecoration;
import com.Evtatro.tvapp.views.recycler.MyLinearLayoutManager;
import com.evmero.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.Map;

public class OnlineEpgChooseProviderDialog extends BaseDialog implements View.OnClickListener{

    private Resources mResources;
    private RecyclerView rv_online_epg_dialog_provider_list;
    private OnlineEpgProviderListAdapter mOnlineEpgProviderListAdapter;
    private MyLinearLayoutManager mProviderLinearLayoutManager;
    private ArrayList<Map<String, String>> onlineEpgProviderList;
    /**
     * On a 1920x1080 screen this gives a width of (int)(1920*0.328125)=630 and a height of
     * (int)(1080*0.8375)=904.
     */
    private static final double WIDTH_PERCENT = 0.328125;
    private static final double HEIGHT_PERCENT = 0.8375;


    public OnlineEpgChooseProviderDialog(Context context, ViewShowChooser showChooser) {
        super(context,showChooser);
        init(R.layout.dialog_online_epg_providers);
        this.mResources = context.getResources();
        this.mAlpha = ThemeManager.getInstance().getAlpha();
        mRootWidth = (int) (mScreenWidth * WIDTH_PERCENT);
        mRootHeight = (int) (mScreenHeight * HEIGHT_PERCENT);
        LogUtils.d(LogUtils.TAG, "FavorChooseDialog--FavorChooseDialog mRootWidth=" + mRootWidth + " mRootHeight=" + mRootHeight);
        initView();
    }

    private void initView(){
        rv_online_epg_dialog_provider_list = findViewById(R.id.rv_online_epg_dialog_provider_list);
        mProviderLinearLayoutManager = new MyLinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        rv_online_epg_dialog_provider_list.setLayoutManager(mProviderLinearLayoutManager);
        // Kept in a field so onClick resolves positions against the exact list the adapter was
        // built from.
        onlineEpgProviderList = mIForViewChooser.getOnlineEpgProviderList();
        mOnlineEpgProviderListAdapter = new OnlineEpgProviderListAdapter(this,onlineEpgProviderList);
        rv_online_epg_dialog_provider_list.setAdapter(mOnlineEpgProviderListAdapter);
        // Holds up to 50 off-screen row views ready for reuse before they are recycled.
        rv_online_epg_dialog_provider_list.setItemViewCacheSize(50);
        rv_online_epg_dialog_provider_list.addItemDecoration(new SpacesItemDecoration(0, 0));
    }

    @Override
    public void onClick(View v) {
        // The tag must be an Integer within the list's bounds; otherwise this throws
        // ClassCastException or IndexOutOfBoundsException.
        final int onlineEpgPosition = (int) v.getTag();
        mViewShowChooser.changeOnlineEpgDisplayStatus(8, onlineEpgProviderList.get(onlineEpgPosition));
    }
}
