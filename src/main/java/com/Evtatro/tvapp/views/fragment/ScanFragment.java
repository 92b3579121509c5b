/*
 * Runs the channel-scan screen. It has a left button (country) and a right button, and the right
 * button steps the screen through four modes: select-hint, scanning, scan result, then playback.
 * switchButtonMode is the one place that sets the current mode, chooses which container is visible
 * and sets the right button's label. setViewChooser must be called before onCreate, because
 * onCreate builds the ChannelManager from the IForViewChooser it stores. Scan progress comes back
 * through the registered UpdateProgressCallbackImp into updateProgress and scanFinished.
 * scanFinished fills in the result view and hands the data to ChannelManager.
 */
package com.Evtatro.tvapp.views.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.Evtatro.tvapp.MainActivity;
import com.Evtatro.tvapp.R;
import com.Evtatro.tvapp.chanSerIInteractive.ChannelManager;
import com.Evtatro.tvapp.interfaces.IForViewChooser;
import com.Evtatro.tvapp.listener.IComplexListener;
import com.Evtatro.tvapp.managers.FocusManager;
import com.Evtatro.tvapp.remotecontrol.IKeyHandler;
import com.Evtatro.tvapp.views.MarqueeTextView;
import com.Evtatro.tvapp.views.ViewShowChooser;
import com.Evtatro.tvapp.views.dialog.InfoHintDialog;
import com.Evtatro.tvapp.views.progress.HorizontalProgressBar;
import com.Evtatro.tvservice.DVBClient;
import com.Evtatro.tvservice.DVBEvent;
import com.evmero.common.utils.LogUtils;
import com.evmero.common.utils.PermissionUtil;

import java.util.HashMap;

/**
 * Acts as click, focus and touch listener for its own buttons and logo. It is also the remote-key
 * handler, and a DVB client listener whose two callbacks are left empty.
 */
public class ScanFragment extends Fragment implements IComplexListener, IKeyHandler, DVBClient.OnEventListener {

    /**
     * Message codes that MyHandler switches on; only START_SCAN and STOP_SCAN are visible outside
     * the class.
     */
    private static final int START_PLAY = 0x2fa;
    public static final int START_SCAN = 0x3e9;
    public static final int STOP_SCAN = 0x3ea;
    private Context mContext;
    private View mRoot;
    private ViewShowChooser mViewShowChooser;
    private IForViewChooser mIForViewChooser;
    private View mIvCountry, mTvCountryName, mTvScanResult;
    private HorizontalProgressBar mPbScanningProgress;
    private TextView mTvScanningProgress, mTvScanFoundResult,mTvServiceType;
    private View mTvScanFrequency;
    private TextView mTvScanBack, mTvScanRightButton;
    private View mLeftBtn, mIvScanLeftCountry,mRightBtn,mPrlServiceContainer;
    private MarqueeTextView mTvScanLeftName;
    private View mPrlScanResultContainer, mPrlScanningContainer;
    private View mPrlSelectHintContainer;
    private FocusManager mFocusManager;
    private ChannelManager mChannelManager;
    /**
     * Created in onCreate with the no-argument Handler constructor, so it uses the looper of the
     * thread running onCreate (the main thread).
     */
    private MyHandler mMyHandler;

    @Override
    public void onAttach(Context context) {
        LogUtils.d(LogUtils.TAG, "" + "ScanFragment--onAttach ");
        super.onAttach(context);
        // Kept for the Toasts and for formatting strings inside the scan callbacks.
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtils.d(LogUtils.TAG, "" + "ScanFragment--onCreate ");
        super.onCreate(savedInstanceState);
        // Needs mIForViewChooser to be set already; if setViewChooser has not been called before
        // the fragment is created, this line throws.
        mChannelManager = new ChannelManager(this.mContext, this.mIForViewChooser);
        mChannelManager.setLatLng(this.mIForViewChooser.getLat(), this.mIForViewChooser.getLng());
        mMyHandler = new MyHandler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.d(LogUtils.TAG, "" + "ScanFragment--onCreateView ");
        // The layout is inflated with no parent, so the root's layout_ attributes are not applied;
        // the fragment manager attaches the returned view itself.
        mRoot = inflater.inflate(R.layout.fragment_scan_channel, null);
        // Playback is stopped before the views are set up, so scanning starts from a stopped
        // tuner.
        initData();

        initView();

        this.mIForViewChooser.initCountryIndex();

        return this.mRoot;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        LogUtils.d(LogUtils.TAG, "" + "ScanFragment--onActivityCreated ");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        LogUtils.d(LogUtils.TAG, "" + "ScanFragment--onStart ");
        super.onStart();
    }

    @Override
    public void onResume() {
        //请求焦点
        this.mLeftBtn.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLeftBtn.requestFocus();
            }
        }, 20);

        LogUtils.d(LogUtils.TAG, "" + "ScanFragment--onResume ");
        super.onResume();
    }

    @Override
    public void onPause() {
        LogUtils.d(LogUtils.TAG, "" + "ScanFragment--onPause ");
        super.onPause();
    }


    @Override
    public void onStop() {
        LogUtils.d(LogUtils.TAG, "" + "ScanFragment--onStop ");
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        LogUtils.d(LogUtils.TAG, "" + "ScanFragment--onDestroyView ");
        // Tells the chooser the scan screen is gone whenever the view is torn down, including when
        // the fragment is replaced.
        this.mViewShowChooser.hideScanFragment();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        LogUtils.d(LogUtils.TAG, "" + "ScanFragment--onDestroy ");
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        LogUtils.d(LogUtils.TAG, "" + "ScanFragment--onDetach ");
        super.onDetach();
    }

    /**
     * Must run before onCreate; it supplies the chooser, scan callback and focus manager that the
     * lifecycle methods use.
     */
    public void setViewChooser(ViewShowChooser viewChooser) {
        this.mViewShowChooser = viewChooser;
        this.mIForViewChooser = this.mViewShowChooser.getIForViewChooser();
        // Registers the callback that routes scan progress and completion into updateProgress and
        // scanFinished.
        this.mIForViewChooser.setScanProgressCallback(new UpdateProgressCallbackImp());
        this.mFocusManager = this.mViewShowChooser.getFocusManager();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLeftBtn.requestFocus();
        init();
    }

    private void init() {
        boolean hasLocationPermission = mIForViewChooser.hasPermission(PermissionUtil.location_permissions);
        LogUtils.d(LogUtils.TAG, "ScanFragment--init b=" + hasLocationPermission);
        // Location permission is only requested when not already granted; the request code 2 is
        // passed through as given, and its result is not handled in this class.
        if(!hasLocationPermission){
            this.mIForViewChooser.requestPermission(PermissionUtil.location_permissions, 2);
        }
    }

    private void initData() {
        this.mIForViewChooser.stopPlay();

    }

    /**
     * The null check covers calls made before onCreateView has found the left button.
     */
    public void changeFocus(){
        if(mLeftBtn != null){
            mLeftBtn.requestFocus();
        }
    }
    private void initView() {
        // These init calls must come before switchButtonMode, because it toggles all three
        // containers and the button texts found here.
        initPadLogoForSpecialFunction();
        initSelectHint();
        initScanning();
        initScanResult();
        mPrlServiceContainer = this.mRoot.findViewById(R.id.prl_service_container);
        mTvServiceType = this.mRoot.findViewById(R.id.tv_service_type);


        this.mLeftBtn = this.mRoot.findViewById(R.id.prl_scan_channel_left_btn_container);
        this.mLeftBtn.setOnClickListener(this);
        this.mLeftBtn.setOnFocusChangeListener(this);
        this.mLeftBtn.setOnTouchListener(this);
        this.mRightBtn = this.mRoot.findViewById(R.id.prl_scan_channel_right_btn_container);
        this.mRightBtn.setOnClickListener(this);
        this.mRightBtn.setOnFocusChangeListener(this);
        this.mRightBtn.setOnTouchListener(this);
        this.mIvScanLeftCountry = this.mRoot.findViewById(R.id.iv_scan_left_country);
        this.mTvScanLeftName = this.mRoot.findViewById(R.id.tv_scan_left_name);
        this.mTvScanBack = this.mRoot.findViewById(R.id.tv_scan_back);
        this.mTvScanRightButton = this.mRoot.findViewById(R.id.tv_scan_right_button);
        // Every new view starts in select-hint mode, whatever mode the static currentMode held
        // before.
        switchButtonMode(MODE_SELECT_HINT);

        boolean hasQam = this.mIForViewChooser.hasQAM();
        LogUtils.d(LogUtils.TAG, "ScanFragment--initView b=" + hasQam);
        // The service-type row is shown only when QAM is available, and its label shows the stored
        // scan service.
        if(hasQam){
            int scanService = this.mIForViewChooser.getScanServiceCurrentValueFromData();
            setScanServiceTextByType(scanService);
            mPrlServiceContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Counts taps on the pad logo to toggle the frequency-test option; reset whenever the view is
     * rebuilt.
     */
    private int mClickCount = 0;
    private void initPadLogoForSpecialFunction() {
        mClickCount = 0;
        View viewById = this.mRoot.findViewById(R.id.iv_pad_log);
        viewById.setOnClickListener(this);
    }

    private void setScanServiceTextByType(int scanService) {
        LogUtils.d(LogUtils.TAG, "ScanFragment--scanService scanService="+scanService);
        // 0 is antenna TV, anything else is clear QAM
        if(scanService == 0){
            LogUtils.d(LogUtils.TAG, "ScanFragment--Antenna_TV ");
            mTvServiceType.setText(R.string.scan_service_atsc);
        }else{
            LogUtils.d(LogUtils.TAG, "ScanFragment--Clear_QAM ");
            mTvServiceType.setText(R.string.scan_service_qam);
        }
    }

    private void initScanResult() {
        this.mPrlScanResultContainer = this.mRoot.findViewById(R.id.prl_scan_result_container);
        this.mIvCountry = this.mRoot.findViewById(R.id.iv_country);
        this.mTvCountryName = this.mRoot.findViewById(R.id.tv_country_name);
        this.mTvScanResult = this.mRoot.findViewById(R.id.tv_scan_result);
    }

    private void initScanning() {
        this.mPrlScanningContainer = this.mRoot.findViewById(R.id.prl_scanning_container);
        this.mPbScanningProgress = this.mRoot.findViewById(R.id.pb_scanning_progress);
        this.mTvScanningProgress = this.mRoot.findViewById(R.id.tv_scanning_progress);
        this.mTvScanFoundResult = this.mRoot.findViewById(R.id.tv_scan_found_result);
        this.mTvScanFrequency = this.mRoot.findViewById(R.id.tv_scan_frequency);
        this.mTvScanFoundResult.setText(String.format(getString(R.string.start_scan_channels_result), 0));
        this.mTvScanningProgress.setText("0%");
    }

    private void initSelectHint() {
        this.mPrlSelectHintContainer = this.mRoot.findViewById(R.id.prl_select_hint_container);
    }

    /**
     * Screen modes used by switchButtonMode and the click handler; MODE_SWITCH_DECODE leaves the
     * scan screen instead of showing a container.
     */
    private static final int MODE_SELECT_HINT = 0;
    private static final int MODE_SCANNING = 1;
    private static final int MODE_SCAN_RESULT = 2;
    private static final int MODE_SWITCH_DECODE = 3;

    /**
     * Static, so one value is shared by every instance and kept after a fragment is destroyed; -1
     * means no mode has been set yet.
     */
    private static int currentMode = -1;
    @Override
    public void onClick(View v) {
        // When the device is detached, every click, including logo taps, only shows the no-device
        // hint.
        boolean deviceDetached = this.mIForViewChooser.isDeviceDetached();
        if(deviceDetached){
            //显示无设备提示
            this.mViewShowChooser.showInfoHintDialog(InfoHintDialog.getStandardHintData(getString(R.string.no_device)));
            return;
        }
        switch (v.getId()) {
            case R.id.iv_pad_log:
                // For example: taps 1 to 5 do nothing, tap 6 turns the frequency test on, tap 7
                // turns it off and resets the count to 0, so six more taps are needed to turn it
                // on again.
                mClickCount ++;
                if(mClickCount == 6){
                    MainActivity.PADTV_FUNCTION_CONFIGURE.IF_NEED_TO_SHOW_FREQ_LIST = true;
                    Toast.makeText(mContext, "Open frequency Test.", Toast.LENGTH_LONG).show();
                }else if(mClickCount > 6){
                    MainActivity.PADTV_FUNCTION_CONFIGURE.IF_NEED_TO_SHOW_FREQ_LIST = false;
                    Toast.makeText(mContext,"Close frequency Test.", Toast.LENGTH_LONG).show();
                    mClickCount = 0;
                }
                break;
            case R.id.prl_scan_channel_left_btn_container:
                // In select-hint mode the left button opens the country list (argument 0) and
                // clears showFreq. In every mode it then returns the screen to select-hint, so it
                // acts as Back from the result view.
                if(currentMode == MODE_SELECT_HINT){
                    this.mViewShowChooser.showCountrySelectFragment(0);
                    showFreq = false;
                }
                LogUtils.d(LogUtils.TAG, "" + "ScanFragment--onClick prl_scan_channel_left_btn_container");
                switchButtonMode(MODE_SELECT_HINT);
                break;
            case R.id.prl_scan_channel_right_btn_container:
                LogUtils.d(LogUtils.TAG, "" + "ScanFragment--onClick currentMode="+currentMode);
                if(currentMode == MODE_SELECT_HINT){
                    // With the frequency test on, the right button alternates between two actions.
                    // The first press opens the frequency list (argument 2) and sets showFreq; the
                    // next press clears it and starts the scan.
                    if(MainActivity.PADTV_FUNCTION_CONFIGURE.IF_NEED_TO_SHOW_FREQ_LIST){
                        if(!showFreq) {
                            showFreq = true;
                            showFreqList();
                        }else{
                            showFreq = false;
                            startScan();
                        }

                    }else{
                        startScan();
                    }
                }else if(currentMode == MODE_SCANNING){
                    // Marks the stop as manual so scanFinished does not call stopScan a second
                    // time. The stop itself is posted 10 ms later through mTvScanBack.
                    mManualStop = true;
                    mTvScanBack.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            stopScan();
                        }
                    },10);

                }else if(currentMode == MODE_SCAN_RESULT){
                    switchButtonMode(MODE_SWITCH_DECODE);
                }


                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    /**
     * True while the frequency list has been opened in the current cycle; it also decides the
     * right button's label in select-hint mode.
     */
    boolean showFreq = false;

    private void startScan() {
        // Cleared so that a scan finishing on its own switches the screen to the result view
        // through scanFinished.
        mManualStop = false;
        switchButtonMode(MODE_SCANNING);
        this.mIForViewChooser.startScan();
    }

    private void showFreqList() {
        this.mViewShowChooser.showCountrySelectFragment(2);
    }

    private void stopScan() {
        // The screen switches to the result view before the chooser is told to stop the scan.
        switchButtonMode(MODE_SCAN_RESULT);
        this.mIForViewChooser.stopScan();
    }

    /**
     * Only recolours the button text while it is pressed; returning false lets click and focus
     * handling still run.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.prl_scan_channel_left_btn_container:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        this.mTvScanLeftName.setTextColor(Color.BLACK);
                        break;
                    case MotionEvent.ACTION_UP:
                        this.mTvScanLeftName.setTextColor(Color.WHITE);
                        break;
                }
                break;
            case R.id.prl_scan_channel_right_btn_container:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        this.mTvScanRightButton.setTextColor(Color.BLACK);
                        break;
                    case MotionEvent.ACTION_UP:
                        this.mTvScanRightButton.setTextColor(Color.WHITE);
                        break;
                }
                break;
        }
        return false;
    }

    /**
     * Sets currentMode first, then shows exactly one of the select-hint, scanning and result
     * containers for that mode. In MODE_SWITCH_DECODE it leaves the scan screen instead.
     */
    public void switchButtonMode(int mode) {
        LogUtils.d(LogUtils.TAG, "" + "ScanFragment--switchButtonMode mode="+mode);
        currentMode = mode;
        switch (mode) {
            case MODE_SELECT_HINT://扫描界面显示
                this.mTvScanLeftName.setVisibility(View.VISIBLE);
                this.mTvScanBack.setVisibility(View.GONE);
                this.mPrlSelectHintContainer.setVisibility(View.VISIBLE);
                this.mPrlScanResultContainer.setVisibility(View.GONE);
                this.mPrlScanningContainer.setVisibility(View.GONE);
                // Besides drawing the flag and name, this selects the country in ChannelManager
                // each time the mode is entered.
                showLeftBtnCountryNameAndRes();
                if(MainActivity.PADTV_FUNCTION_CONFIGURE.IF_NEED_TO_SHOW_FREQ_LIST){
                    if(!showFreq) {
                        // The label announces the next action, "Frequency" before the list has
                        // been shown, and Scan after it.
                        this.mTvScanRightButton.setText("Frequency");
                    }else{
                        this.mTvScanRightButton.setText(R.string.scan_scan);
                    }
                }else{
                    this.mTvScanRightButton.setText(R.string.scan_scan);
                }
                break;
            case MODE_SCANNING:
                this.mTvScanLeftName.setVisibility(View.VISIBLE);
                this.mTvScanBack.setVisibility(View.GONE);
                this.mPrlSelectHintContainer.setVisibility(View.GONE);
                this.mPrlScanResultContainer.setVisibility(View.GONE);
                this.mPrlScanningContainer.setVisibility(View.VISIBLE);
                showLeftBtnCountryNameAndRes();
                this.mTvScanRightButton.setText(R.string.scan_stop);
                break;
            case MODE_SCAN_RESULT://扫描结束后显示
                //隐藏左侧上/下文字
                this.mTvScanLeftName.setVisibility(View.GONE);
                //显示back文字
                this.mTvScanBack.setVisibility(View.VISIBLE);
                //隐藏SelectHint视图
                this.mPrlSelectHintContainer.setVisibility(View.GONE);
                //显示ScanResult视图
                this.mPrlScanResultContainer.setVisibility(View.VISIBLE);
                //隐藏Scanning视图
                this.mPrlScanningContainer.setVisibility(View.GONE);
                //隐藏按钮左侧国旗和文字
                hideLeftBtnCountryNameAndRes();
                //右侧按钮上文字显示next/Watch tv now
                boolean firstShowConfigure = this.mIForViewChooser.isFirstShowConfigure();
                // During first-time setup the button leads on to the next setup step; otherwise it
                // starts watching TV.
                if(firstShowConfigure){
                    this.mTvScanRightButton.setText(R.string.scan_next);
                }else{
                    this.mTvScanRightButton.setText(R.string.Watch_tv_now);
                }

                break;
            case MODE_SWITCH_DECODE: //显示播放界面
                // On first setup, this shows the decode fragment and clears the first-show flag,
                // so later result screens read Watch TV now. Otherwise it cancels any pending
                // START_PLAY, hides this screen and plays the current channel.
                boolean firstShowConfigure1 = this.mIForViewChooser.isFirstShowConfigure();
                if(firstShowConfigure1){
                    this.mViewShowChooser.decodeShowByScan(true);
                    this.mViewShowChooser.showDecodeFragment();
                    this.mIForViewChooser.clearFirstShowConfigure();
                }else{
                    mMyHandler.removeMessages(START_PLAY);
                    this.mViewShowChooser.hideScanFragment();
                    this.mIForViewChooser.startPlay(this.mIForViewChooser.getCurrentChannelIndex());
                }
                break;
        }
    }

    @Override
    public void onEvent(DVBClient c, DVBEvent e) {

    }

    @Override
    public void onConnected(DVBClient c) {

    }

    /**
     * Reads the current country map and expects a String under "country_national_name" and an int
     * resource id under "country_flag". A missing flag entry fails when it is unboxed.
     */
    private void showLeftBtnCountryNameAndRes() {
        LogUtils.d(LogUtils.TAG, "" + "ScanFragment--showCountryNameAndRes ");
        HashMap<String, Object> currentCountryData = mIForViewChooser.getCurrentCountryData();
        String countryName = (String) currentCountryData.get("country_national_name");
        mTvScanLeftName.setText(countryName);
        // The country is pushed into ChannelManager here, so every mode change into select-hint or
        // scanning resends it.
        mChannelManager.chooseCountry(countryName);
        this.mIvScanLeftCountry.setVisibility(View.VISIBLE);
        // The same flag resource is used on the left button and in the result view.
        int resID = (int) currentCountryData.get("country_flag");
        ((ImageView) this.mIvScanLeftCountry).setImageResource(resID);
        ((ImageView) this.mIvCountry).setImageResource(resID);
    }

    private void hideLeftBtnCountryNameAndRes(){
        this.mIvScanLeftCountry.setVisibility(View.INVISIBLE);
    }

    /**
     * Called through the progress callback when scanning ends. If the user did not stop it,
     * stopScan switches to the result view and stops the scan. The country name and channel count
     * are then filled in, and the found data is passed on to ChannelManager.
     */
    private void scanFinished(int channelsFound) {
        LogUtils.d(LogUtils.TAG, "" + "ScanFragment--scanFinished ");
        if(!mManualStop){
            stopScan();
        }
        HashMap<String, Object> currentCountryData = mIForViewChooser.getCurrentCountryData();

        ((TextView) this.mTvCountryName).setText((String) currentCountryData.get("country_national_name"));
        ((TextView) this.mTvScanResult).setText(String.format(this.mContext.getString(R.string.start_scan_channels_result), channelsFound));
        localScanFinish();
    }

    /**
     * Progress reports are ignored once the scanning container is hidden, for example after
     * stopScan or after the left button returns to select-hint.
     */
    private void updateProgress(int value, Object freqFormat, int channelsFound) {

        LogUtils.d(LogUtils.TAG, "" + "ScanFragment--updateProgress value=" + value + " freqFormat=" + freqFormat);
        if(mPrlScanningContainer.getVisibility() == View.GONE){
            //如果搜台界面被关闭，则后续通知就不做操作了
            return;
        }
        this.mPbScanningProgress.setProgress(value);
        // The percentage text is clamped to 0..100, so a report of 130 shows "100%" and -5 shows
        // "0%". The progress bar receives the raw value.
        if (value > 100) {
            value = 100;
        } else if (value < 0) {
            value = 0;
        }
        this.mTvScanningProgress.setText(value + "%");
        // The found-channel count reuses the same format string as the result view, so both show
        // the same wording.
        this.mTvScanFoundResult.setText(String.format(this.mContext.getString(R.string.start_scan_channels_result), channelsFound));
        ((TextView) this.mTvScanFrequency).setText((String) freqFormat);
    }

    /**
     * Passes true to ChannelManager's asynchronous data handling once a scan has produced its
     * results.
     */
    private void localScanFinish() {
        LogUtils.d(LogUtils.TAG, "" + "ScanFragment--localScanFinish ");
        this.mChannelManager.asyncAutoHandleData(true);
    }

    /**
     * Refreshes the country shown after a new country is chosen, except on the result view. It
     * also hides the service-type row.
     */
    public void updateCountry() {
        if(currentMode != MODE_SCAN_RESULT){
            mPrlServiceContainer.setVisibility(View.GONE);
            showLeftBtnCountryNameAndRes();
        }

    }

    /**
     * Run after the frequency list closes: focus moves to the right button, and its label becomes
     * Scan, to match showFreq being set.
     */
    public void setFreqFinish(){

        LogUtils.d(LogUtils.TAG, "" + "ScanFragment--setFreqFinish ");
        mRightBtn.requestFocus();
        this.mTvScanRightButton.setText(R.string.scan_scan);
    }

    /**
     * Stores the chosen service, updates its label and shows the service row even when it was
     * hidden by updateCountry.
     */
    public void setScanService(int index) {
        this.mIForViewChooser.setScanService(index);
        setScanServiceTextByType(index);
        mPrlServiceContainer.setVisibility(View.VISIBLE);
    }

    /**
     * While the country list is showing, it gets the first chance at each key. Back opens settings
     * and resumes playback of the current channel, and Left/Right move focus between the two
     * buttons. Every key is reported as consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        //当显示了选择国家列表时，按键处理与其他不同
        boolean showingCountrySelect = this.mViewShowChooser.isShowingCountrySelect();
        LogUtils.d(LogUtils.TAG, "ScanFragment--onKeyDown showingCountrySelect="+showingCountrySelect);
        if(showingCountrySelect){
            boolean handled = this.mViewShowChooser.onKeyDownCoexist(keyCode,event);
            LogUtils.d(LogUtils.TAG, "ScanFragment--onKeyDown b="+handled);
            if(handled){
                return true;
            }

        }


        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                this.mViewShowChooser.showSettingsFragment();
                this.mIForViewChooser.startPlay(this.mIForViewChooser.getCurrentChannelIndex());
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // findFocus returns the id of the focused view, so the ids are compared against
                // the two button containers.
                if (this.mFocusManager.findFocus() == R.id.prl_scan_channel_right_btn_container) {
                    this.mLeftBtn.requestFocus();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                switch (this.mFocusManager.findFocus()) {
                    case R.id.prl_scan_channel_left_btn_container:
                        this.mRightBtn.requestFocus();
                        break;
                }
                break;
        }
        return true;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        LogUtils.d(LogUtils.TAG, "" + "ScanFragment--onFocusChange v="+v.getId()+" hasFocus="+hasFocus);
        switch (v.getId()) {
            case R.id.prl_scan_channel_left_btn_container:
                // Focus starts or stops the marquee scroll of the country name and selects it, so
                // long names scroll only while focused.
                this.mTvScanLeftName.setFocus(hasFocus);
                this.mTvScanLeftName.setSelected(hasFocus);
                if (hasFocus) {
                    this.mTvScanLeftName.setTextColor(Color.BLACK);
                    this.mTvScanBack.setTextColor(Color.BLACK);
                } else {
                    this.mTvScanLeftName.setTextColor(Color.WHITE);
                    this.mTvScanBack.setTextColor(Color.WHITE);
                }

                break;
            case R.id.prl_scan_channel_right_btn_container:
                if (hasFocus) {
                    this.mTvScanRightButton.setTextColor(Color.BLACK);
                } else {
                    this.mTvScanRightButton.setTextColor(Color.WHITE);
                }
                break;
        }
    }
    private boolean mManualStop = false;
    /**
     * START_SCAN repeats the right button's select-hint logic, including the frequency-list step.
     * STOP_SCAN leaves the scan screen through MODE_SWITCH_DECODE, and START_PLAY hides the screen
     * and plays the current channel.
     */
    private class MyHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START_SCAN:
                    if(MainActivity.PADTV_FUNCTION_CONFIGURE.IF_NEED_TO_SHOW_FREQ_LIST){
                        if(!showFreq) {
                            showFreq = true;
                            showFreqList();
                        }else{
                            showFreq = false;
                            startScan();
                        }

                    }else{
                        startScan();
                    }
                    break;
                case STOP_SCAN:
                    switchButtonMode(MODE_SWITCH_DECODE);
                    break;
                case START_PLAY:
                    ScanFragment.this.mViewShowChooser.hideScanFragment();
                    ScanFragment.this.mIForViewChooser.startPlay(ScanFragment.this.mIForViewChooser.getCurrentChannelIndex());
                    break;
            }
        }
    }
    /**
     * Forwards the chooser's scan callbacks to the fragment's private handlers, which update the
     * on-screen views.
     */
    private class UpdateProgressCallbackImp implements IForViewChooser.UpdateProgressCallback {
        @Override
        public void updateProgress(int value, Object freqFormat, int channelsFound) {
            ScanFragment.this.updateProgress(value, freqFormat, channelsFound);
        }

        @Override
        public void scanFinished(int channelsFound) {
            ScanFragment.this.scanFinished(channelsFound);
        }
    }


}
