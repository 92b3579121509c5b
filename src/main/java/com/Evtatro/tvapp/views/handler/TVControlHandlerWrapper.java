/*
 * Connects a DVBClient to the IForTVControl screen through the two handlers of AComplexHandler.
 * DVBClient callbacks are turned into messages: device opening, playback, scanning and encryption
 * handling run on the worker thread, while progress, signal and screen changes go to the UI
 * thread, which calls back into mIForTVControl. Worker results return to the UI as reply messages,
 * such as MSG_OPEN_DEVICE, or as posted Runnables. The volatile flags are shared between the two
 * threads.
 */
package com.Evtatro.tvapp.views.handler;

import android.content.Context;
import android.media.AudioManager;
import android.os.Message;

import com.Evtatro.tvapp.R;
import com.Evtatro.tvapp.interfaces.IForTVControl;
import com.Evtatro.tvapp.interfaces.ITVControlStandard;
import com.Evtatro.tvapp.viewtag.ScanTag;
import com.Evtatro.tvservice.DVBClient;
import com.Evtatro.tvservice.DVBEvent;
import com.evmero.common.utils.LogUtils;
import com.evmero.dvbcodec.GeniaHWPlayer;

public abstract class TVControlHandlerWrapper extends AComplexHandler implements DVBClient.OnEventListener, ITVControlStandard, AudioManager.OnAudioFocusChangeListener {

	/**
	 * Codes in this group are sent to the UI handler; the 256 to 265 group below is sent to the
	 * thread handler.
	 */
	public static final int MSG_OPEN_DEVICE = 512;
	private static final int MSG_RE_OPEN_DEVICE = 513;
	private static final int MSG_NEW_CHANNEL = 768;
	private static final int MSG_UPDATE_SCAN = 769;
	private static final int MSG_SCAN_FINISHED = 770;
	private static final int MSG_NO_SIGNAL = 771;
	public static final int MSG_DEVICE_INIT_PROGRESS = 772;
	protected static final int MSG_UPDATE_RECORDING_TIME = 773;
	public static final int MSG_SHOW_ENCRYPTED_SCREEN = 774;
	public static final int MSG_HIDE_ENCRYPTED_SCREEN = 775;
	
	protected static final int MSG_THREAD_HANDLER_STOP_PLAY = 256;
	protected static final int MSG_THREAD_HANDLER_START_PLAY = 257;
	private static final int MSG_THREAD_HANDLER_OPEN_DEVICE = 258;
	public static final int MSG_THREAD_HANDLER_RE_OPEN_DEVICE = 259;
	private static final int MSG_THREAD_SIGNAL_QUALITY = 260;
	protected static final int MSG_THREAD_START_SCAN = 261;
	protected static final int MSG_THREAD_STOP_SCAN = 262;
	private static final int MSG_THREAD_SHOW_ENCRYPTED = 263;
	private static final int MSG_THREAD_CHECK_EPG_PARSE_FINISHED = 264;
	private static final int MSG_THREAD_UPDATE_CURRENT_CHANNEL_EPG = 265;

	protected final IForTVControl mIForTVControl;
	protected final DVBClient mDVBClient;
	protected final Context mContext;
	
	protected volatile boolean mIsDeviceOpened = false;
	protected volatile boolean mIsPlaying = false;
	protected RecordCallback mRecordCallback;
	protected TVChannelChangeCallback mTVChannelChangeCallback;

	/**
	 * Sentinel meaning no channel is playing; mCurrentIndex holds it before the first start and
	 * after every stop, and it is passed to the channel-change callback in those cases.
	 */
	private static final int INDEX_DEFAULT_VALUE = -100;
	private int mCurrentIndex = INDEX_DEFAULT_VALUE;
	/**
	 * Used only as a timed-wait monitor in start play; notifyLock can end that 100 ms wait early.
	 */
	private volatile Object lock = new Object();
	protected AudioManager mAudioManager;
	
	public TVControlHandlerWrapper(IForTVControl iForTVControlStandard) {
		this.mContext = iForTVControlStandard.getContext();
		this.mIForTVControl = iForTVControlStandard;

		mDVBClient = new DVBClient(mContext);
		mDVBClient.setEventListener(this);
		
		mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
	}

	@Override
	protected void handleMessageOfUI(Message msg) {
		switch (msg.what) {
		case MSG_OPEN_DEVICE:
			mIForTVControl.openDeviceFinished(msg.arg1);
			break;
		case MSG_RE_OPEN_DEVICE:
			mIForTVControl.reOpenDeviceFinished(msg.arg1);
			break;
		case MSG_UPDATE_SCAN:
			mIForTVControl.updateScanProgress(msg.arg1, msg.obj, msg.arg2);
			break;
		case MSG_SCAN_FINISHED:
			mIForTVControl.scanFinished(msg.arg2);
			break;
		case MSG_NO_SIGNAL:
			// Signal changes are ignored until the worker has marked the device open.
			if(!mIsDeviceOpened) {
				break;
			}

			// arg1 is the event value: 0 shows the no-signal view and 1 hides it, each only when
			// the view is not already in that state; 5 is only logged and any other value is
			// ignored.
			switch (msg.arg1) {
			case 0:
				boolean showingNoSignal = mIForTVControl.isShowingNoSignal();
				if(!showingNoSignal) {
					mIForTVControl.showNoSignal();
				}
				break;
			case 1:
				boolean showingNoSignal1 = mIForTVControl.isShowingNoSignal();
				if(showingNoSignal1) {
					mIForTVControl.hideNoSignal();
				}
				break;
			case 5:
				LogUtils.d(LogUtils.TAG, "TVControlHandlerWrapper--handleMessageOfUI no device");
				break;
			}
			
			break;
		case MSG_DEVICE_INIT_PROGRESS:
			LogUtils.d(LogUtils.TAG, "MainActivity--handleMessage msg.arg1="+ msg.arg1);
			mIForTVControl.updateDeviceLoadProgress(msg.arg1);

			break;
		case MSG_SHOW_ENCRYPTED_SCREEN:
			mIForTVControl.showEncryption();
			break;
		case MSG_HIDE_ENCRYPTED_SCREEN:
			mIForTVControl.hideEncryption();
			break;
		case MSG_UPDATE_RECORDING_TIME:
			if(mRecordCallback!=null)
				mRecordCallback.updateTime();
			// Removing before resending keeps exactly one tick pending, so the time updates once
			// per second for as long as nothing removes this code from the UI handler.
			getUIHandler().removeMessages(MSG_UPDATE_RECORDING_TIME);
			getUIHandler().sendEmptyMessageDelayed(MSG_UPDATE_RECORDING_TIME, 1000);
			break;

		default:
			break;
		}
	}
	
	public void notifyLock() {
		try {
			synchronized (lock) {
				lock.notifyAll();
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void threadStart() {
	}

	@Override
	protected void handleMessageOfThread(Message msg) {
		// Runs on the worker thread, so the mIForTVControl view calls below are made from that
		// thread too.
		LogUtils.d(LogUtils.TAG, "TVControlHandlerWrapper--handleMessageOfThread ");
		switch (msg.what) {
		case MSG_THREAD_STOP_SCAN:
			mDVBClient.stopSeachChannel();
			break;
		case MSG_THREAD_HANDLER_STOP_PLAY:
				LogUtils.d(LogUtils.TAG, "TVControlHandlerWrapper--handleMessageOfThread MSG_THREAD_HANDLER_STOP_PLAY mDVBClient="+mDVBClient);
				if(mDVBClient == null) {
					break;
				}
				
				// The stop uses the interface's current index rather than mCurrentIndex to pick
				// the channel and radio flag; hwDecoder is only logged here.
				int currentChannelIndex = getCurrentChannelIndex();
				boolean isRadio = isRadio(currentChannelIndex);
				boolean hwDecoder = mIForTVControl.isHwDecoder();
				LogUtils.d(LogUtils.TAG, "TVControlHandlerWrapper--handleMessageOfThread MSG_THREAD_HANDLER_STOP_PLAY hwDecoder="+hwDecoder);
				// The first argument is 0 when stopping and 1 when starting; the other arguments
				// follow the same pattern as the start call.
				GeniaHWPlayer.ChangeChannel(0, 1, isRadio?1:0, currentChannelIndex, 0, 0);
				
				// Reports type 1 with the old index and the sentinel, e.g. stopping channel 7
				// gives change(1, 7, -100).
				mTVChannelChangeCallback.change(1, mCurrentIndex, INDEX_DEFAULT_VALUE);
				mCurrentIndex = INDEX_DEFAULT_VALUE;
				
				mDVBClient.stopPlay();
				mIsPlaying = false;
				mIForTVControl.hideGLSurfaceView();
				
				// When mAudioManager is null this only fetches it, so focus is not abandoned on
				// that stop.
				if(mAudioManager != null) {
					mAudioManager.abandonAudioFocus(TVControlHandlerWrapper.this);
				} else {
					mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
				}
			break;
		case MSG_THREAD_HANDLER_START_PLAY:
			if(mDVBClient == null)
				break;
			
			LogUtils.d(LogUtils.TAG, "TVControlHandlerWrapper--handleMessageOfThread startPlay start");
			int index = msg.arg1;
			
			// Same null handling as stop: if the manager is missing it is fetched, and focus is
			// requested from the next start on.
			if(mAudioManager != null) {
				mAudioManager.requestAudioFocus(TVControlHandlerWrapper.this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
			} else {
				mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
			}
			
			// Type 0 carries the previous index (the sentinel -100 when nothing was playing) and
			// the new one.
			mTVChannelChangeCallback.change(0, mCurrentIndex, index);
			mIForTVControl.showGLSurfaceView();
			mIForTVControl.showLoadingView();
			mIForTVControl.hideNoSignal();
			
			// give the surface view a short moment to come up before playback starts
			try {
				// Blocks the worker for up to 100 ms unless notifyLock wakes it first; an
				// interrupt is caught and logged, and play continues.
				synchronized (lock) {
					lock.wait(100);
				}
			} catch (Exception e) {
				LogUtils.e(LogUtils.TAG, "TVControlHandlerWrapper--handleMessageOfThread ", e);
			}
			
			isRadio = isRadio(index);
			hwDecoder = mIForTVControl.isHwDecoder();
			LogUtils.d(LogUtils.TAG, "TVControlHandlerWrapper--handleMessageOfThread MSG_THREAD_HANDLER_START_PLAY hwDecoder="+hwDecoder);
			GeniaHWPlayer.ChangeChannel(1, 1, isRadio?1:0, index, 0, 0);
			
			LogUtils.d(LogUtils.TAG, "ThreadHandler--handleMessage hwDecoder="+hwDecoder);
			mDVBClient.SetHardDecode(hwDecoder?1:0);
			
			// Both the interface's index and mCurrentIndex are set before startPlay, so the next
			// stop reads this channel.
			setCurrentChannelIndex(index);
			mCurrentIndex = index;

			mDVBClient.startPlay(index);
			mIsPlaying = true;
			LogUtils.d(LogUtils.TAG, "TVControlHandlerWrapper--handleMessageOfThread  isRadio="+isRadio);
			// Radio channels hide the loading view and show the radio view; for video the loading
			// view shown above is left as it is.
			if(isRadio) {
				mIForTVControl.hideLoadingView();
				mIForTVControl.showRadio();
			} else {
				mIForTVControl.hideRadio();
			}
			mIForTVControl.startPlayFinished(index);
			break;
		case MSG_THREAD_HANDLER_OPEN_DEVICE:
			int ret = mDVBClient.open_device();
			LogUtils.d(LogUtils.TAG, "ThreadHandler--handleMessage MSG_THREAD_HANDLER_OPEN_DEVICE ret="+ret);
			// Any result other than 100 marks the device open; the raw result goes to the UI as
			// arg1 either way.
			if(ret != 100) {
				mIsDeviceOpened = true;
			}
			
			Message message = new Message();
			message.arg1 = ret;
			message.what = MSG_OPEN_DEVICE;
			getUIHandler().sendMessage(message);
			break;
		case MSG_THREAD_HANDLER_RE_OPEN_DEVICE:
			int ret1 = mDVBClient.open_device();
			LogUtils.d(LogUtils.TAG, "ThreadHandler--handleMessage MSG_THREAD_HANDLER_RE_OPEN_DEVICE ret="+ret1);
			if(ret1 != 100) {
				mIsDeviceOpened = true;
			}
			
			Message message1 = new Message();
			message1.arg1 = ret1;
			message1.what = MSG_RE_OPEN_DEVICE;
			getUIHandler().sendMessage(message1);
			break;
		case MSG_THREAD_SIGNAL_QUALITY:
			final int quality;
			// Reports 0 without querying while the device is not open; the value is final so the
			// posted Runnable can capture it and deliver it on the UI thread.
			if (mIsDeviceOpened) {
				quality = mDVBClient.getQuality();
			} else {
				quality = 0;
			}
			LogUtils.d(LogUtils.TAG, "MainActivity--handleMessage MSG_THREAD_SIGNAL_QUALITY quality="+quality);
			getUIHandler().post(new Runnable() {

				@Override
				public void run() {
					mIForTVControl.updateSignalStatus(quality);
				}
			});
			break;
		case MSG_THREAD_START_SCAN:
			// msg.obj must be a ScanTag; any other object throws, ThreadHandler catches and logs
			// it, and no scan starts.
			ScanTag scanTag = (ScanTag) msg.obj;
			mDVBClient.scan_transponder(scanTag.freq,
					scanTag.endFreq, scanTag.srate,
					scanTag.modulation);
			
			break;
		case MSG_THREAD_SHOW_ENCRYPTED:
			doShowingEncryptedScreenAction();
			break;
			case MSG_THREAD_UPDATE_CURRENT_CHANNEL_EPG:
				mIForTVControl.updateMainInfos();
			break;
		default:
			break;
		}
	}
	
	private void doShowingEncryptedScreenAction() {
		// Called on the worker, so the queued stop runs only after the current message finishes;
		// removing first leaves a single pending stop.
		getThreadHandler().removeMessages(MSG_THREAD_HANDLER_STOP_PLAY);
		getThreadHandler().sendEmptyMessage(MSG_THREAD_HANDLER_STOP_PLAY);
		getUIHandler().sendEmptyMessage(MSG_SHOW_ENCRYPTED_SCREEN);
	}

	@Override
	public void onEvent(DVBClient client, DVBEvent event) {
		switch (event.type) {
		case 3:
			// new channel found
			Message msg_NEW_CHANNEL = getUIHandler().obtainMessage(MSG_NEW_CHANNEL);
			msg_NEW_CHANNEL.arg1 = event.value;
			msg_NEW_CHANNEL.obj = event.msg;
			getUIHandler().sendMessage(msg_NEW_CHANNEL);
			break;
		case 2:
			// scan progress, message is "freq;percent"
			String[] progress = event.msg.split(";");
			String freq = progress[0];
			int loadProgress = Integer.valueOf(progress[1]);
			int nodes = mDVBClient.getChannelSize();
			// Below 101 updates progress with the channel count so far; 101 or more ends the scan,
			// e.g. "474000;101" sends MSG_SCAN_FINISHED with that count in arg2.
			if (loadProgress < 101) {
				Message msg_EVENT_UPDATE_SCAN = getUIHandler()
						.obtainMessage(MSG_UPDATE_SCAN);
				msg_EVENT_UPDATE_SCAN.arg1 = loadProgress;
				msg_EVENT_UPDATE_SCAN.arg2 = nodes;
				msg_EVENT_UPDATE_SCAN.obj = String.format(mContext.getString(R.string.start_scan_freq), freq);
				getUIHandler().sendMessage(msg_EVENT_UPDATE_SCAN);
			} else {
				Message msg_EVENT_UPDATE_SCAN_finish = getUIHandler()
						.obtainMessage(MSG_SCAN_FINISHED);
				msg_EVENT_UPDATE_SCAN_finish.arg2 = nodes;
				getUIHandler().sendMessage(msg_EVENT_UPDATE_SCAN_finish);
			}
			break;
		case 4:
			// signal / device state change
			Message msg_EVENT_SIGNAL_STATE_CHANGE = getUIHandler()
					.obtainMessage(MSG_NO_SIGNAL);
			msg_EVENT_SIGNAL_STATE_CHANGE.arg1 = event.value;
			getUIHandler().sendMessage(msg_EVENT_SIGNAL_STATE_CHANGE);
			break;
		case 78:
			// 设备初始化进度
			int deviceProductId = mIForTVControl.getDeviceProductID();
			LogUtils.d(LogUtils.TAG,"TVControlHandlerWrapper--onEvent deviceProductID="+deviceProductId);
			// Init progress is forwarded only for these four product IDs; for any other ID the
			// event is dropped.
			if(deviceProductId == 42642 || deviceProductId == 54930
					|| deviceProductId == 59025 || deviceProductId == 59026) {
				Message msg_EVENT_DEVICE_INIT_PROGRESS = getUIHandler()
						.obtainMessage(MSG_DEVICE_INIT_PROGRESS);
				msg_EVENT_DEVICE_INIT_PROGRESS.arg1 = event.value;
				getUIHandler().sendMessage(msg_EVENT_DEVICE_INIT_PROGRESS);
			}
			break;
		case 81:
			// channel is encrypted
			getThreadHandler().removeMessages(MSG_THREAD_SHOW_ENCRYPTED);
			getThreadHandler().sendEmptyMessage(MSG_THREAD_SHOW_ENCRYPTED);
			break;
		case 82:
			// EPG present/following update
			getThreadHandler().removeMessages(MSG_THREAD_UPDATE_CURRENT_CHANNEL_EPG);
			getThreadHandler().sendEmptyMessageDelayed(MSG_THREAD_UPDATE_CURRENT_CHANNEL_EPG, 3000);
			break;
		default:
			break;
		}
	}

	
	@Override
	public void onConnected(DVBClient client) {
		LogUtils.d(LogUtils.TAG, "MainActivity--onConnected ");
		// Removing first leaves a single pending open request if the connection callback repeats.
		getThreadHandler().removeMessages(MSG_THREAD_HANDLER_OPEN_DEVICE);
		getThreadHandler().sendEmptyMessage(MSG_THREAD_HANDLER_OPEN_DEVICE);
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		// Focus changes are only logged; playback is not paused or stopped here.
		LogUtils.d(LogUtils.TAG, "TVControlHandlerWrapper--onAudioFocusChange focusChange="+focusChange);
	}
}
