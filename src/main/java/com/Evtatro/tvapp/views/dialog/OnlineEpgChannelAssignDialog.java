/*
 * Lets the user link one local channel to an online EPG channel. The dialog sizes itself as a
 * fraction of the screen, shows a hint naming the local channel, and lists the online EPG channels
 * from mIForViewChooser in a RecyclerView. Typing in the filter field narrows that list. Each
 * filter pass rebuilds from the full list returned by mIForViewChooser, not from the adapter's
 * current data, so the list can both shrink and grow again. Clicking a row saves the chosen
 * channel's id for the local channel index, asks for that channel's detail, then hides the dialog.
 */
package com.Evtatro.tvapp.views.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Evtatro.tvapp.R;
import com.Evtatro.tvapp.theme.ThemeManager;
import com.Evtatro.tvapp.views.IMyTextWatcher;
import com.Evtatro.tvapp.views.MyEditTextView;
import com.Evtatro.tvapp.views.ViewShowChooser;
import com.Evtatro.tvapp.views.adapters.OnlineEpgChannelListAdapter;
import com.Evtatro.tvapp.views.decoration.SpacesItemDecoration;
import com.Evtatro.tvapp.views.recycler.MyLinearLayoutManager;
import com.Evtatro.tvapp.viewtag.EPGChannelRecyclerItemTag;
import com.evmero.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.Map;

public class OnlineEpgChannelAssignDialog extends BaseDialog implements IMyTextWatcher, View.OnClickListener {
    private Resources mResources;
    private RecyclerView mRecyclerView;
    private MyLinearLayoutManager mLinearLayoutManager;
    private MyEditTextView filterChannel;
    private OnlineEpgChannelListAdapter mOnlineEpgChannelListAdapter;
    private TextView tv_totle_size;
    private TextView tv_online_epg_select_channel_hint;
    /**
     * Screen fractions for the root size: on a 1920x1080 screen the width is
     * (int)(1920*0.54766)=1051 and the height is (int)(1080*0.76806)=829.
     */
    private static final double WIDTH_PERCENT = 0.54766;
    private static final double HEIGHT_PERCENT = 0.76806;
    private EPGChannelRecyclerItemTag mEPGChannelRecyclerItemTag;

    public OnlineEpgChannelAssignDialog(Context context, ViewShowChooser showChooser, Object channelItemTag) {
        super(context, showChooser);
        init(R.layout.dialog_online_epg_select_online_epg);
        this.mAlpha = ThemeManager.getInstance().getAlpha();
        // This cast throws ClassCastException unless the caller passes an
        // EPGChannelRecyclerItemTag. It must run before initView, which reads the tag's channel
        // name.
        this.mEPGChannelRecyclerItemTag = (EPGChannelRecyclerItemTag) channelItemTag;
        this.mResources = context.getResources();
        // mScreenWidth and mScreenHeight come from BaseDialog; the int cast truncates rather than
        // rounds.
        mRootWidth = (int) (mScreenWidth * WIDTH_PERCENT);
        mRootHeight = (int) (mScreenHeight * HEIGHT_PERCENT);
        LogUtils.d(LogUtils.TAG, "FavorChooseDialog--FavorChooseDialog mRootWidth=" + mRootWidth + " mRootHeight=" + mRootHeight);
        initView();
    }

    private void initView() {
        this.filterChannel = findViewById(R.id.et_filter_online_epg_channel);
        tv_online_epg_select_channel_hint = findViewById(R.id.tv_online_epg_select_channel_hint);
        String localChannelName = mEPGChannelRecyclerItemTag.getChannel();
        // The localized string is a format pattern; the local channel name is substituted into it.
        tv_online_epg_select_channel_hint.setText(String.format(mResources.getString(R.string.online_epg_dialog_select_online_epg), localChannelName));
        this.mRecyclerView = findViewById(R.id.rv_online_epg_channel_list);
        // Registers this dialog as the watcher, so every edit reaches afterTextChanged and
        // re-filters the list.
        this.filterChannel.addTextChangedListener(this);
        mLinearLayoutManager = new MyLinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        ArrayList<Map<String, String>> channelsList = mIForViewChooser.getOnlineEpgChannelList();
        LogUtils.d(LogUtils.TAG, "OnlineEpgChannelAssignDialog--initView size=" + channelsList.size());
        // The adapter is given this dialog, whose onClick expects each clicked row view to carry
        // an Integer position tag.
        mOnlineEpgChannelListAdapter = new OnlineEpgChannelListAdapter(this, channelsList);
        mRecyclerView.setAdapter(mOnlineEpgChannelListAdapter);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(0, 0));
        tv_totle_size = findViewById(R.id.tv_totle_size);
        // Shows the unfiltered count once; filtering later does not update this number.
        tv_totle_size.setText("" + channelsList.size());
    }

    @Override
    public void beforeTextChanged(View view, CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(View view, CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(View view, Editable s) {
        String filterStr = s.toString();
        // Runs on every edit, including deletions, so clearing the field restores the whole list.
        getChannelListByFilter(filterStr);
    }

    @Override
    public void onClick(View v) {
        // The position indexes the adapter's current data, which may be the filtered list, not the
        // full one. A tag that is not an Integer throws here.
        final int onlineEpgPosition = (int) v.getTag();
        ArrayList<Map<String, String>> onlineEpgChannelArrayList = mOnlineEpgChannelListAdapter.getData();
        Map<String, String> channelMap = onlineEpgChannelArrayList.get(onlineEpgPosition);
        // TV guide mode stores the id under a different map key than the other mode.
        String key = mIForViewChooser.isTVGuide() ? "CHANNEL_GN_ID" : "GN_ID";
        String channelGNID = channelMap.get(key);
        int localChannelIndex = mEPGChannelRecyclerItemTag.getChannelIndex();
        // The assignment is saved first, then the detail is requested for the same id, and only
        // then is the dialog hidden.
        mIForViewChooser.saveOnlineEpgChannelAssignMap(localChannelIndex, channelGNID);
        mIForViewChooser.getChannelDetail(channelGNID);
        mViewShowChooser.hideEpgChannelChooseDialog();
    }

    private void getChannelListByFilter(String filterStr){
        if (TextUtils.isEmpty(filterStr)) {
            // An empty filter hands the adapter a fresh copy of the full list rather than the list
            // object itself.
            mOnlineEpgChannelListAdapter.updateData(new ArrayList<Map<String, String>>(mIForViewChooser.getOnlineEpgChannelList()));
            return;
        }
        ArrayList<Map<String, String>> filteredChannelList = new ArrayList<Map<String, String>>();
        ArrayList<Map<String, String>> onlineEpgChannelArrayList = mIForViewChooser.getOnlineEpgChannelList();
        for(Map<String, String> channelMap : onlineEpgChannelArrayList){
            String key = "NAME";
            String tmp_name = channelMap.get(key);
            // Entries with a missing or empty NAME are skipped, so they never match a non-empty
            // filter.
            if (TextUtils.isEmpty(tmp_name))
                continue;
            // Matching is a case-insensitive substring test, e.g. filter "bbc" matches "BBC One"
            // because "bbc one" contains "bbc".
            tmp_name = tmp_name.toLowerCase();
            filterStr = filterStr.toLowerCase();
            if (tmp_name.contains(filterStr)){
                filteredChannelList.add(channelMap);
            }
        }
        mOnlineEpgChannelListAdapter.updateData(filteredChannelList);
    }

    private boolean softKeybordShowOrHide(View view) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Returns whether the input method currently considers this view its active target.
        return imm.isActive(view);
    }

}
