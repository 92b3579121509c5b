/*
 * Runs the channel-scan screen: it builds the select, scanning and result panels, drives a scan
 * through the host's PlayerController, and keeps the two buttons' labels and focus in step with
 * the current mode. attachHost must run before onCreate, because onCreate, onCreateView and most
 * handlers dereference the scanner and host it sets. Progress and completion reach the fragment
 * through ScanListener, while ScanHandler maps message codes onto the same actions as button
 * presses. The mode is a static field that only switchButtonMode assigns, and it also sets panel
 * visibility. A test mode toggled from the logo adds a frequency-selection step before scanning.
 */
package unnamed;

import com.evmero.common.utils.PermissionUtil;
import com.Evtatro.tvapp.remotecontrol.IKeyHandler;
import com.Evtatro.tvapp.listener.IComplexListener;
import com.Evtatro.tvapp.R;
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
import com.Evtatro.tvapp.views.MarqueeTextView;
import com.Evtatro.tvapp.views.progress.HorizontalProgressBar;
import com.Evtatro.tvservice.DVBClient;
import com.Evtatro.tvservice.DVBEvent;
import com.evmero.common.utils.LogUtils;

import java.util.HashMap;

public class ScanChannelFragment extends Fragment
        implements IComplexListener, IKeyHandler, DVBClient.OnEventListener {
    public View scanLeftButton;
    public View scanRightButton;
    public View scanningContainer;
    public View selectHintContainer;
    public View resultContainer;
    public View serviceContainer;
    public View countryFlagView;
    public View resultCountryFlag;
    public View resultCountryName;
    public View resultText;
    public View frequencyText;
    public MarqueeTextView leftNameText;
    public TextView backText;
    public TextView rightButtonText;
    public HorizontalProgressBar progressBar;
    public TextView progressPercentText;
    public TextView foundResultText;
    public TextView serviceTypeText;
    public View rootView;
    public Context context;
    /**
     * Static, so every instance shares it; it stays -1 until switchButtonMode first runs, and
     * onClick and refreshCountryInfo branch on it.
     */
    public static int currentMode = -1;
    public PlayerScreenController host;
    /**
     * Created in onCreate; it acts on codes 762, 1001 and 1002, and switchButtonMode removes
     * pending 762 messages.
     */
    public ScanHandler handler;
    public PlayerController scanner;

    /**
     * Built in onCreate from the context and the scanner, then told the country name each time
     * showCountryInfo runs.
     */
    public ChannelManager countryPanel;
    public FocusManager focusTracker;
    /**
     * Counts taps on the logo; the sixth tap turns the frequency test on and the seventh turns it
     * off and resets the count.
     */
    public int frequencyClickCount;
    /**
     * Set when the user presses Stop, so that onScanFinished does not call finishScan a second
     * time after the delayed one in onClick.
     */
    public boolean stopRequested;
    /**
     * Used only while the test flag is on; false means the next right-button press in select mode
     * opens frequency selection, and true means it starts the scan.
     */
    public boolean frequencyMode;

    public ScanChannelFragment() {
        frequencyClickCount = 0;
        stopRequested = false;
        frequencyMode = false;
    }

    /**
     * Registered with the scanner in attachHost, it forwards scan callbacks to this fragment
     * through the static bridge methods.
     */
    public class ScanListener implements PlayerController.ChannelScanListener {
        public ScanListener() {
        }

        @Override
        public void onScanProgress(int value, Object freqFormat, int found) {
            updateScanProgressAction(ScanChannelFragment.this, value, freqFormat, found);
        }

        @Override
        public void onScanFinished(int found) {
            onScanFinishedAction(ScanChannelFragment.this, found);
        }
    }

    /**
     * Runs on the thread whose Looper was current when onCreate built it, so its actions touch
     * views there.
     */
    public class ScanHandler extends Handler {
        public ScanHandler() {
        }

        @Override
        public void handleMessage(Message message) {
            // Any code other than 762 reaches the inner switch, and codes other than 1001 and 1002
            // are ignored.
            switch (message.what) {
                case 762:
                    // Code 762 leaves the scan screen and resumes playback on the scanner's
                    // current channel, the same as mode 3 does when there is no further scan.
                    getHost(ScanChannelFragment.this).hideScanFragment();
                    getScanner(ScanChannelFragment.this).startPlay(getScanner(ScanChannelFragment.this).getCurrentChannelIndex());
                    return;
                default:
                    switch (message.what) {
                        case 1001: {
                            // With the test flag on, each 1001 alternates between opening
                            // frequency selection and starting a scan, just like a right-button
                            // press in select mode.
                            if (MainActivity.Flags.enabled) {
                                if (!isFrequencyMode(ScanChannelFragment.this)) {
                                    setFrequencyMode(ScanChannelFragment.this, true);
                                    startFrequencyScanAction(ScanChannelFragment.this);
                                } else {
                                    setFrequencyMode(ScanChannelFragment.this, false);
                                    restartScanAction(ScanChannelFragment.this);
                                }
                            } else {
                                restartScanAction(ScanChannelFragment.this);
                            }
                            break;
                        }
                        case 1002:
                            // Code 1002 behaves like pressing the right button on the result
                            // screen.
                            switchButtonMode(3);
                            break;
                    }
                    return;
            }
        }
    }

    /**
     * Called from the Runnable that onClick posts when the user stops a scan.
     */
    public static void finishScanFromPost(ScanChannelFragment fragment) {
        fragment.finishScan();
    }

    public static PlayerScreenController getHost(ScanChannelFragment fragment) {
        return fragment.host;
    }

    public static PlayerController getScanner(ScanChannelFragment fragment) {
        return fragment.scanner;
    }

    public static boolean isFrequencyMode(ScanChannelFragment fragment) {
        return fragment.frequencyMode;
    }

    /**
     * Returns the value it stores, so a caller can use it directly.
     */
    public static boolean setFrequencyMode(ScanChannelFragment fragment, boolean enabled) {
        fragment.frequencyMode = enabled;
        return enabled;
    }

    public static void startFrequencyScanAction(ScanChannelFragment fragment) {
        fragment.startFrequencyScan();
    }

    public static void restartScanAction(ScanChannelFragment fragment) {
        fragment.restartScan();
    }

    public static void updateScanProgressAction(ScanChannelFragment fragment, int value, Object freqFormat, int found) {
        fragment.updateScanProgress(value, freqFormat, found);
    }

    public static void onScanFinishedAction(ScanChannelFragment fragment, int found) {
        fragment.onScanFinished(found);
    }

    /**
     * Shows the result panel first and then stops the scanner; the country name and channel count
     * on that panel are filled in by onScanFinished.
     */
    private void finishScan() {
        switchButtonMode(2);
        scanner.stopScan();
    }

    public final void initScanningViews() {
        scanningContainer = rootView.findViewById(R.id.prl_scanning_container);
        progressBar = (HorizontalProgressBar) rootView.findViewById(R.id.pb_scanning_progress);
        progressPercentText = (TextView) rootView.findViewById(R.id.tv_scanning_progress);
        foundResultText = (TextView) rootView.findViewById(R.id.tv_scan_found_result);
        frequencyText = rootView.findViewById(R.id.tv_scan_frequency);
        // Resets the display to 0% and zero found channels each time the view is built, because
        // updateScanProgress only overwrites these once progress arrives.
        foundResultText.setText(String.format(getString(ResourceString.start_scan_channels_result), 0));
        progressPercentText.setText("0%");
    }

    public final void initSelectHint() {
        selectHintContainer = rootView.findViewById(R.id.prl_select_hint_container);
    }

    public final void initLogButton() {
        // The tap count restarts whenever the view is rebuilt, so a partial tap sequence does not
        // carry over.
        frequencyClickCount = 0;
        rootView.findViewById(R.id.iv_pad_log).setOnClickListener(this);
    }

    /**
     * Every view lookup has to finish before switchButtonMode(0), because mode 0 touches the hint,
     * result and scanning containers and showCountryInfo writes to both flag views.
     */
    private void initViews() {
        initLogButton();
        initSelectHint();
        initScanningViews();
        initResultViews();

        serviceContainer = rootView.findViewById(R.id.prl_service_container);
        serviceTypeText = (TextView) rootView.findViewById(R.id.tv_service_type);
        scanLeftButton = rootView.findViewById(R.id.prl_scan_channel_left_btn_container);
        scanLeftButton.setOnClickListener(this);
        scanLeftButton.setOnFocusChangeListener(this);
        scanLeftButton.setOnTouchListener(this);

        scanRightButton = rootView.findViewById(R.id.prl_scan_channel_right_btn_container);
        scanRightButton.setOnClickListener(this);
        scanRightButton.setOnFocusChangeListener(this);
        scanRightButton.setOnTouchListener(this);

        countryFlagView = rootView.findViewById(R.id.iv_scan_left_country);
        leftNameText = (MarqueeTextView) rootView.findViewById(R.id.tv_scan_left_name);
        backText = (TextView) rootView.findViewById(R.id.tv_scan_back);
        rightButtonText = (TextView) rootView.findViewById(R.id.tv_scan_right_button);
        switchButtonMode(0);

        // The service-type row is shown only for a QAM country; otherwise it keeps the visibility
        // the layout gives it.
        boolean qamCountry = scanner.isQamCountry();
        LogUtils.d(LogUtils.TAG, "ScanFragment--initView b=" + qamCountry);

        if (qamCountry) {
            int scanService = scanner.getScanService();
            showServiceType(scanService);
            serviceContainer.setVisibility(View.VISIBLE);
        }

    }

    /**
     * After a frequency is set, focus moves to the right button and it reads Scan; since
     * frequencyMode is then true, the next press in select mode calls restartScan.
     */
    public void onFreqSetFinished() {
        LogUtils.d(LogUtils.TAG, "ScanFragment--setFreqFinish ");
        scanRightButton.requestFocus();
        rightButtonText.setText(ResourceString.scan_scan);
    }

    /**
     * Stores the choice in the scanner first and then mirrors it in the service row, which it
     * makes visible.
     */
    public void selectService(int service) {
        scanner.setScanService(service);
        showServiceType(service);
        serviceContainer.setVisibility(View.VISIBLE);
    }

    public final void showServiceType(int service) {
        LogUtils.d(LogUtils.TAG, "ScanFragment--scanService scanService=" + service);
        // Service 0 shows the antenna (ATSC) label and any other value shows the Clear QAM label;
        // for example 1 gives Clear QAM.
        if (service == 0) {
            LogUtils.d(LogUtils.TAG, "ScanFragment--Antenna_TV ");
            serviceTypeText.setText(ResourceString.scan_service_atsc);
        } else {
            LogUtils.d(LogUtils.TAG, "ScanFragment--Clear_QAM ");
            serviceTypeText.setText(ResourceString.scan_service_qam);
        }
    }

    /**
     * Must run before onCreate, because onCreate reads the latitude and longitude from the scanner
     * set here and builds the country panel with it.
     */
    public void attachHost(PlayerScreenController host) {
        this.host = host;
        this.scanner = host.getPlayer();
        scanner.setScanListener(new ScanListener());
        this.focusTracker = this.host.getFocusManager();
    }

    public final void startFrequencyScan() {
        // Does not scan; it asks the host to show the country selector with argument 2, while the
        // left button in select mode passes 0.
        host.showCountrySelectFragment(2);
    }

    public final void showCountryInfo() {
        LogUtils.d(LogUtils.TAG, "ScanFragment--showCountryNameAndRes ");
        // The scanner's map must hold a String under country_national_name and an Integer under
        // country_flag; a missing flag would throw when unboxed into an int.
        HashMap map = scanner.getCountryInfo();
        String countryName = (String) map.get("country_national_name");
        leftNameText.setText(countryName);
        countryPanel.chooseCountry(countryName);
        // Makes the left-button flag visible again, so callers on the result screen would undo
        // hideCountryFlag; refreshCountryInfo avoids that in mode 2.
        countryFlagView.setVisibility(View.VISIBLE);
        int flagRes = (Integer) map.get("country_flag");
        ((ImageView) countryFlagView).setImageResource(flagRes);
        ((ImageView) resultCountryFlag).setImageResource(flagRes);
    }

    public final void hideCountryFlag() {
        // INVISIBLE rather than GONE keeps the flag's space in the layout, so the button does not
        // change size on the result screen.
        countryFlagView.setVisibility(View.INVISIBLE);
    }

    public final void initResultViews() {
        resultContainer = rootView.findViewById(R.id.prl_scan_result_container);
        resultCountryFlag = rootView.findViewById(R.id.iv_country);
        resultCountryName = rootView.findViewById(R.id.tv_country_name);
        resultText = rootView.findViewById(R.id.tv_scan_result);
    }

    public final void restartScan() {
        // Clears the stop flag so that the coming onScanFinished runs finishScan itself.
        stopRequested = false;
        switchButtonMode(1);
        scanner.startScan();
    }

    // Modes: 0 = select, 1 = scanning, 2 = result, 3 = leave the result screen
    public void switchButtonMode(int mode) {
        LogUtils.d(LogUtils.TAG, "ScanFragment--switchButtonMode mode=" + mode);
        // Stored before the switch, so even an unknown mode value becomes currentMode, and the
        // default case then changes nothing else.
        currentMode = mode;
        switch (mode) {
            default:
                return;
            case 0:
                leftNameText.setVisibility(View.VISIBLE);
                backText.setVisibility(View.GONE);
                selectHintContainer.setVisibility(View.VISIBLE);
                resultContainer.setVisibility(View.GONE);
                scanningContainer.setVisibility(View.GONE);
                showCountryInfo();
                // In test mode the right button reads Frequency until a frequency has been chosen,
                // and Scan after that.
                if (MainActivity.Flags.enabled) {
                    if (!frequencyMode) {
                        rightButtonText.setText("Frequency");
                    } else {
                        rightButtonText.setText(ResourceString.scan_scan);
                    }
                } else {
                    rightButtonText.setText(ResourceString.scan_scan);
                }
                return;
            case 1:
                break;
            case 2:
                selectHintContainer.setVisibility(View.GONE);
                resultContainer.setVisibility(View.VISIBLE);
                scanningContainer.setVisibility(View.GONE);
                hideCountryFlag();
                leftNameText.setVisibility(View.GONE);
                backText.setVisibility(View.VISIBLE);
                // The label depends on whether the scanner has another scan pass queued: Next if
                // so, Watch TV now if not.
                if (scanner.hasNextScan()) {
                    rightButtonText.setText(ResourceString.scan_next);
                } else {
                    rightButtonText.setText(ResourceString.Watch_tv_now);
                }
                return;
            case 3:
                // Mode 3 leaves the panels as they are; it either starts the next scan pass with a
                // pending watch flagged on the host, or it leaves the screen and plays the current
                // channel.
                if (scanner.hasNextScan()) {
                    host.setPendingWatch(true);
                    host.showDecodeChooseFragment();
                    scanner.startNextScan();
                } else {
                    // Removing any pending 762 keeps the handler from hiding the fragment and
                    // restarting playback a second time.
                    handler.removeMessages(762);
                    host.hideScanFragment();
                    scanner.startPlay(scanner.getCurrentChannelIndex());
                }
                return;
        }
        // Reached only by mode 1, which breaks out of the switch: it shows the scanning panel with
        // the country and turns the right button into Stop.
        leftNameText.setVisibility(View.VISIBLE);
        backText.setVisibility(View.GONE);
        selectHintContainer.setVisibility(View.GONE);
        resultContainer.setVisibility(View.GONE);
        scanningContainer.setVisibility(View.VISIBLE);
        showCountryInfo();
        rightButtonText.setText(ResourceString.scan_stop);
    }

    public void refreshCountryInfo() {
        // Skipped on the result screen, since showCountryInfo would make the hidden left flag
        // visible again.
        if (currentMode != 2) {
            serviceContainer.setVisibility(View.GONE);
            showCountryInfo();
        }
    }

    public final void updateScanProgress(int value, Object freqFormat, int found) {
        LogUtils.d(LogUtils.TAG, "ScanFragment--updateProgress value=" + value + " freqFormat=" + freqFormat);

        // Progress that arrives after the scanning panel has been hidden, for example after Stop
        // switched to the result panel, is dropped.
        if (scanningContainer.getVisibility() == View.GONE) {
            return;
        }
        // The bar gets the raw value, but the text is clamped to 0–100; for example 130 gives
        // "100%" and -5 gives "0%".
        progressBar.setProgress(value);
        int percent;
        if (value > 100) {
            percent = 100;
        } else if (value < 0) {
            percent = 0;
        } else {
            percent = value;
        }

        progressPercentText.setText(percent + "%");
        // Uses the context saved in onAttach rather than getString, so this works from scanner
        // callbacks without going through the fragment's own resources.
        foundResultText.setText(String
                .format(context.getString(ResourceString.start_scan_channels_result), found));
        ((TextView) frequencyText).setText((String) freqFormat);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        LogUtils.d(LogUtils.TAG, "ScanFragment--onActivityCreated ");
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onAttach(Context attachedContext) {
        LogUtils.d(LogUtils.TAG, "ScanFragment--onAttach ");
        super.onAttach(attachedContext);
        // Saved here for onCreate, Toasts and string formatting, so onAttach has to run before any
        // of them.
        context = attachedContext;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtils.d(LogUtils.TAG, "ScanFragment--onCreate ");
        super.onCreate(savedInstanceState);
        // Both the context from onAttach and the scanner from attachHost must already be set here.
        countryPanel = new ChannelManager(context, scanner);
        countryPanel.setLatLng(scanner.getLatitude(), scanner.getLongitude());
        handler = new ScanHandler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.d(LogUtils.TAG, "ScanFragment--onCreateView ");
        // Inflated without a parent, so the container's layout params are not applied to the root
        // view.
        rootView = inflater.inflate(R.layout.fragment_scan_channel, null);
        // Playback stops before the views are built, and initViews already calls showCountryInfo
        // before the scanner's country index is initialised.
        stopPlayback();
        initViews();
        scanner.initCountryIndex();
        return rootView;
    }

    @Override
    public void onDestroy() {
        LogUtils.d(LogUtils.TAG, "ScanFragment--onDestroy ");
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        LogUtils.d(LogUtils.TAG, "ScanFragment--onDestroyView ");
        // Tells the host the scan screen is gone whenever its view is torn down, whatever caused
        // it.
        host.hideScanFragment();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        LogUtils.d(LogUtils.TAG, "ScanFragment--onDetach ");
        super.onDetach();

    }

    @Override
    public void onPause() {
        LogUtils.d(LogUtils.TAG, "ScanFragment--onPause ");
        super.onPause();

    }

    @Override
    public void onClick(View view) {
        // Each click is refused while the scanner reports no device, including logo taps, which
        // then do not count.
        if (scanner.isDeviceMissing()) {
            host.showInfoHintDialog(InfoHintDialog.createTitleArgs(getString(ResourceString.no_device)));
            return;
        }
        int id = view.getId();
        if (id == R.id.iv_pad_log) {
            // Tapping the logo six times toggles the frequency test mode
            ++frequencyClickCount;
            // Taps one to five do nothing visible; for example the seventh tap turns the test off
            // and resets the count, so turning it on again takes six more taps.
            if (frequencyClickCount == 6) {
                MainActivity.Flags.enabled = true;
                Toast.makeText(context, "Open frequency Test.", Toast.LENGTH_LONG).show();
                return;
            }
            if (frequencyClickCount > 6) {
                MainActivity.Flags.enabled = false;
                Toast.makeText(context, "Close frequency Test.", Toast.LENGTH_LONG).show();
                frequencyClickCount = 0;
                return;
            }
        } else if (id == R.id.prl_scan_channel_left_btn_container) {
            // In select mode the left button opens the country selector and clears frequency mode;
            // in every mode it then returns to mode 0, so on the result screen it acts as Back.
            if (currentMode == 0) {
                host.showCountrySelectFragment(0);
                frequencyMode = false;
            }
            LogUtils.d(LogUtils.TAG, "ScanFragment--onClick prl_scan_channel_left_btn_container");
            switchButtonMode(0);
        } else {
            if (id == R.id.prl_scan_channel_right_btn_container) {
                LogUtils.d(LogUtils.TAG, "ScanFragment--onClick currentMode=" + currentMode);
                // The right button moves the flow on: select starts a scan (or frequency selection
                // in test mode), scanning stops it, and the result screen leaves through mode 3.
                switch (currentMode) {
                    case 0:
                        if (MainActivity.Flags.enabled) {
                            if (!frequencyMode) {
                                frequencyMode = true;
                                startFrequencyScan();
                            } else {
                                frequencyMode = false;
                                restartScan();
                            }
                        } else {
                            restartScan();
                        }
                        break;
                    case 1:
                        // The flag is set before finishScan is posted 10 ms later, so a
                        // scan-finished callback in between does not call finishScan as well.
                        stopRequested = true;
                        backText.postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        finishScanFromPost(ScanChannelFragment.this);
                                    }
                                },
                                10);
                        break;
                    case 2:
                        switchButtonMode(3);
                }
            }
        }
    }

    @Override
    public void onConnected(DVBClient client) {

    }

    @Override
    public void onEvent(DVBClient client, DVBEvent event) {

    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        LogUtils.d(LogUtils.TAG, "ScanFragment--onFocusChange v=" + view.getId() + " hasFocus=" + hasFocus);
        int id = view.getId();
        if (id == R.id.prl_scan_channel_left_btn_container) {
            // Selected state follows focus, so the left button's name is marked selected only
            // while its button is focused; focused text is black and unfocused text is white.
            leftNameText.setFocus(hasFocus);
            leftNameText.setSelected(hasFocus);
            if (hasFocus) {
                leftNameText.setTextColor(Color.BLACK);
                backText.setTextColor(Color.BLACK);
            } else {
                leftNameText.setTextColor(Color.WHITE);
                backText.setTextColor(Color.WHITE);
            }
        } else if (id == R.id.prl_scan_channel_right_btn_container) {
            if (hasFocus) {
                rightButtonText.setTextColor(Color.BLACK);
            } else {
                rightButtonText.setTextColor(Color.WHITE);
            }
        }
    }

    /**
     * The country selector gets the key first. Every key is reported as handled, so none reach the
     * activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the country selector is showing, it gets the key first, and only a key it does not
        // handle falls through to the fragment's own keys below.
        boolean showingCountrySelect = host.isShowingCountrySelect();
        LogUtils.d(LogUtils.TAG, "ScanFragment--onKeyDown showingCountrySelect=" + showingCountrySelect);
        if (showingCountrySelect) {
            boolean handled = host.dispatchKeyToFragment(keyCode, event);
            LogUtils.d(LogUtils.TAG, "ScanFragment--onKeyDown b=" + handled);
            if (handled == true) {
                return true;
            }
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back returns to the settings screen and resumes playback on the current channel
            // without stopping any scan here.
            host.showSettingsFragment();
            scanner.startPlay(scanner.getCurrentChannelIndex());
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            // Left only moves focus from the right button to the left one, and right only the
            // other way; focus anywhere else is left alone.
            if (focusTracker.findFocusedId() == R.id.prl_scan_channel_right_btn_container) {
                scanLeftButton.requestFocus();
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            int focusedId = focusTracker.findFocusedId();
            if (focusedId != R.id.prl_scan_channel_right_btn_container) {
                if (focusedId == R.id.prl_scan_channel_left_btn_container) {
                    scanRightButton.requestFocus();
                }
            }
        }
        return true;
    }

    @Override
    public boolean onLongClick(View v) {
        // Long clicks are not consumed, so the view's default long-click handling still applies.
        return false;
    }

    /**
     * Returning false lets the click still be delivered.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        if (id == R.id.prl_scan_channel_left_btn_container) {
            // Only down and up change the text colour, darkening the label while it is pressed;
            // any other touch action leaves it as it is.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    leftNameText.setTextColor(Color.BLACK);
                    break;
                case MotionEvent.ACTION_UP:
                    leftNameText.setTextColor(Color.WHITE);
                    break;

            }
        } else if (id == R.id.prl_scan_channel_right_btn_container) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    rightButtonText.setTextColor(Color.BLACK);
                    break;
                case MotionEvent.ACTION_UP:
                    rightButtonText.setTextColor(Color.WHITE);
                    break;

            }
        }

        return false;
    }

    public void focusLeftButton() {
        // The null check lets this be called before onCreateView has built the buttons.
        if (scanLeftButton != null) {
            scanLeftButton.requestFocus();
        }
    }

    @Override
    public void onResume() {
        // onViewCreated already requests focus at once; this delayed request sets it again each
        // time the fragment resumes.
        scanLeftButton.postDelayed(() -> {
            scanLeftButton.requestFocus();
        }, 20);
        LogUtils.d(LogUtils.TAG, "ScanFragment--onResume ");
        super.onResume();

    }

    public final void requestPermissions() {
        String[] permissions = PermissionUtil.location_permissions;
        // Location permissions are requested through the scanner only when it reports that they
        // are not all granted.
        boolean granted = scanner.hasPermissions(permissions);
        LogUtils.d(LogUtils.TAG, "ScanFragment--init b=" + granted);

        if (!granted) {
            scanner.requestPermissions(permissions, PermissionUtil.REQUEST_LOCATION_CODE);
        }
    }

    public final void stopPlayback() {
        scanner.stopPlay();
    }

    @Override
    public void onStart() {
        LogUtils.d(LogUtils.TAG, "ScanFragment--onStart ");
        super.onStart();

    }

    @Override
    public void onStop() {
        LogUtils.d(LogUtils.TAG, "ScanFragment--onStop ");
        super.onStop();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so the buttons exist; focus starts on the left button and the
        // permission check runs each time the view is created.
        scanLeftButton.requestFocus();
        requestPermissions();
    }

    public final void onLocalScanFinished() {
        LogUtils.d(LogUtils.TAG, "ScanFragment--localScanFinish ");
        // Called after each scan completion, once the result panel has been filled in.
        countryPanel.asyncAutoHandleData(true);
    }

    public final void onScanFinished(int found) {
        LogUtils.d(LogUtils.TAG, "ScanFragment--scanFinished ");
        // When the user pressed Stop, the posted finishScan already switches to results, so it is
        // skipped here; otherwise this call shows the results and stops the scanner.
        if (!stopRequested) {
            finishScan();
        }
        HashMap map = scanner.getCountryInfo();
        ((TextView) resultCountryName).setText((String) map.get("country_national_name"));
        ((TextView) resultText)
                .setText(String.format(context.getString(ResourceString.start_scan_channels_result), found));
        onLocalScanFinished();
    }
}
