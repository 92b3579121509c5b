/*
 * Shows an about screen: it displays the app version for three seconds and then either loads an
 * about page into a web view or shows a static image when there is no internet. The screen
 * controller handed to setViewChooser is called when the view is torn down and when Back is
 * pressed, with no null check, so it must be set before either can happen. Every key that reaches
 * onKeyDown is reported as handled.
 */
package com.Evtatro.tvapp.views.fragment;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.Evtatro.tvapp.R;
import com.Evtatro.tvapp.remotecontrol.IKeyHandler;
import unnamed.PlayerScreenController;
import com.Evtatro.tvapp.views.webview.WebviewUtils;
import com.evmero.common.utils.LogUtils;
import com.evmero.common.utils.NetworkUtils;

public class AboutFragment extends Fragment implements IKeyHandler {

    private View mRoot;
    private WebView mWebView;
    private ImageView mAboutGt;
    private TextView mVersion;
    private Resources mResources;
    private PlayerScreenController mViewShowChooser;

    /**
     * Must be called before the view is destroyed or any key arrives, since both paths call this
     * controller directly.
     */
    public void setViewChooser(PlayerScreenController viewShowChooser) {
        mViewShowChooser = viewShowChooser;
    }
    private Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_about, null);

        return mRoot;
    }

    @Override
    public void onDestroyView() {

        // Tells the controller the about screen is going away before the framework removes the
        // view.
        mViewShowChooser.hideAboutFragment();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getContext();
        mResources = mContext.getResources();

        initView();

    }

    private void initView() {

        mWebView = mRoot.findViewById(R.id.wv_about_evmero);
        mAboutGt = mRoot.findViewById(R.id.iv_about_gt);
        mVersion = mRoot.findViewById(R.id.tv_version);

        String curVer = "";
        try {
            // A null or empty versionName, like a failed package lookup, leaves curVer as the
            // empty string.
            curVer = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
            if (null != curVer && curVer.length()> 0){
            }else{
                curVer = "";
            }
        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        }
        // The version string resource is a format pattern, and curVer fills its placeholder, so
        // with no version the label shows the pattern with an empty slot.
        String format = String.format(mResources.getString(R.string.about_fragment_version), curVer);
        mVersion.setText(format);
        // Hides the version label three seconds after the view is set up; the runnable is posted
        // on the label itself.
        mVersion.postDelayed(new Runnable() {
            @Override
            public void run() {
                mVersion.setVisibility(View.GONE);
            }
        }, 3000);

        boolean hasInternet = NetworkUtils.hasInternet(mContext);
        // Without internet the static image is shown, and the web view is never configured or
        // loaded.
        if (hasInternet) {
            mAboutGt.setVisibility(View.GONE);
            // init webview
            WebviewUtils.setWebViewSettings(mContext, mWebView);

            WebviewUtils.loadUrl(mWebView, mResources.getString(R.string.about_fragment_url));
        } else {
            mAboutGt.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
    	LogUtils.d(LogUtils.TAG, "AboutFragment--onKeyDown ");
        if(keyCode == KeyEvent.KEYCODE_BACK ){
			mViewShowChooser.showSettingsFragment();
       }
       // Reports every key as handled, while only Back has an effect.
       return true;
    }
}
