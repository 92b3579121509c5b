/*
 * Drives a DVB receiver through DVBClient using the base class's two handlers: commands run in
 * handleMessageOfThread on a worker thread, and results reach the host in handleMessageOfUI.
 * DVBClient callbacks turn device activity into messages: onConnected queues an open-device
 * command (258), whose return code comes back as 512, while signal, scan and stream events from
 * onEvent go to one handler or the other. The start (257) and stop (256) commands keep
 * currentChannel, the playing flag, audio focus and the hardware player in step, and report each
 * change to playCallback and the host.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.os.Message;

import com.Evtatro.tvapp.views.handler.AComplexHandler;
import com.Evtatro.tvapp.viewtag.ScanTag;
import com.Evtatro.tvservice.DVBClient;
import com.Evtatro.tvservice.DVBEvent;
import com.evmero.common.utils.LogUtils;
import com.evmero.dvbcodec.GeniaHWPlayer;

public abstract class TvControlHandler extends AComplexHandler
		implements DVBClient.OnEventListener, ListenerHub, android.media.AudioManager.OnAudioFocusChangeListener {

	public final PlayerHost host;
	public final Context context;

	public final DVBClient dvbClient;
	/**
	 * Set to true when open_device returns anything other than 100, and never reset here. Until
	 * then, receiver state events (771) are ignored and the signal quality reads as 0.
	 */
	public volatile boolean deviceOpened = false;

	/**
	 * Monitor for the short pause in start playback; notifyLock wakes that pause early.
	 */
	public volatile Object waitLock = new Object();

	public volatile boolean playing = false;
	/**
	 * -100 means no channel is playing. It is also passed to playCallback.change as the old or new
	 * channel.
	 */
	public int currentChannel = -100;

	/**
	 * Must be set before any start or stop command runs, because both call change on it directly.
	 */
	public TVChannelChangeCallback playCallback;
	public AudioManager audioManager;
	public RecordCallback recordCallback;

	public TvControlHandler(PlayerHost host) {
		context = host.getContext();
		this.host = host;

		dvbClient = new DVBClient(context);
		// Registers this object for DVBClient's connection and event callbacks, which feed
		// onConnected and onEvent.
		dvbClient.setEventListener(this);
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	@Override
	public void threadStart() {
	}

	@Override
	public void handleMessageOfUI(Message msg) {
		switch (msg.what) {
			case 512: // result of opening the device
				host.initShow(msg.arg1);
				break;
			case 513: // result of re-opening the device
				host.reOpenDeviceFinished(msg.arg1);
				break;
			case 771: // receiver state event
				if (!deviceOpened) return;

				// arg1 carries event.value from a type-4 event. A value of 0 shows the no-signal
				// hint if it is hidden, 1 hides it if it is shown, and 5 only logs.
				switch (msg.arg1) {
					case 0:
						if (!host.isShowingNoSignal()) {
							host.showNoSignal();
						}
						break;
					case 1:
						if (host.isShowingNoSignal()) {
							host.hideSignalHint();
						}
						break;
					case 5:
						LogUtils.d(LogUtils.TAG, "TVControlHandlerWrapper--handleMessageOfUI no device");
						break;
				}
				break;
			case 769: // scan progress
				host.onScanProgress(msg.arg1, msg.obj, msg.arg2);
				break;
			case 770: // scan finished
				host.onScanFinished(msg.arg2);
				break;
			case 772: // device specific signal event
				LogUtils.d(LogUtils.TAG, "MainActivity--handleMessage msg.arg1=" + msg.arg1);
				host.updateDeviceLoadProgress(msg.arg1);
				break;
			case 775:
				host.onScanStateChanged();
				break;
			case 774: // playback was stopped because the stream was cut
				host.onStreamCut();
				break;
			case 773: // repeats itself every second
				if (recordCallback != null) {
					recordCallback.updateTime();
				}
				// Removing any pending tick before posting the next one keeps at most one 773
				// queued, so repeated triggers do not speed up the updates.
				getUIHandler().removeMessages(773);
				getUIHandler().sendEmptyMessageDelayed(773, 1000);
				break;
		}
	}

	@Override
	public void handleMessageOfThread(Message msg) {
		LogUtils.d(LogUtils.TAG, "TVControlHandlerWrapper--handleMessageOfThread ");
		switch (msg.what) {
			case 257: { // start playing the channel in msg.arg1
				if (dvbClient == null) {
					return;
				}
				LogUtils.d(LogUtils.TAG, "TVControlHandlerWrapper--handleMessageOfThread startPlay start");
				int channel = msg.arg1;
				if (audioManager != null) {
					audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
				} else {
					// When audioManager is null it is only fetched here, so focus is first
					// requested on a later start.
					audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
				}
				// Reports code 0 with the previous channel, because currentChannel still holds the
				// old value at this point.
				playCallback.change(0, currentChannel, channel);
				host.onPlayStarting();
				host.resetPlaybackState();
				host.hideSignalHint();
				try {
					// Pauses up to 100 ms, or less if notifyLock notifies first. An interrupt is
					// only logged and playback still starts.
					synchronized (waitLock) {
						waitLock.wait(100);
					}
				} catch (Exception e) {
					LogUtils.e(LogUtils.TAG, "TVControlHandlerWrapper--handleMessageOfThread ", e);
				}
				boolean isRadio = isRadio(channel);
				boolean hwDecoder = host.isHardwareDecode();
				LogUtils.d(LogUtils.TAG, "TVControlHandlerWrapper--handleMessageOfThread MSG_THREAD_HANDLER_START_PLAY hwDecoder=" + hwDecoder);
				// The first argument is 1 here and 0 in the stop path; the third flags a radio
				// channel.
				GeniaHWPlayer.ChangeChannel(1, 1, isRadio ? 1 : 0, channel, 0, 0);
				LogUtils.d(LogUtils.TAG, "ThreadHandler--handleMessage hwDecoder=" + hwDecoder);
				dvbClient.SetHardDecode(hwDecoder ? 1 : 0);
				// The stored index is what the stop path later reads back to choose radio mode and
				// the channel passed to ChangeChannel.
				setCurrentChannelIndex(channel);
				currentChannel = channel;
				dvbClient.startPlay(channel);
				playing = true;
				LogUtils.d(LogUtils.TAG, "TVControlHandlerWrapper--handleMessageOfThread  isRadio=" + isRadio);
				if (isRadio) {
					host.showRadioView();
					host.hideVideoView();
				} else {
					host.hideRadio();
				}
				host.startPlayFinished(channel);
			}
			break;
			case 258: { // open the device
				int ret = dvbClient.open_device();
				LogUtils.d(LogUtils.TAG, "ThreadHandler--handleMessage MSG_THREAD_HANDLER_OPEN_DEVICE ret=" + ret);
				// The raw return code goes to the UI as arg1 of 512 whether or not the device
				// counts as opened.
				if (ret != 100) {
					deviceOpened = true;
				}
				Message send = new Message();
				send.arg1 = ret;
				send.what = 512;
				getUIHandler().sendMessage(send);
			}
			break;
			case 259: { // re-open the device
				int ret = dvbClient.open_device();
				LogUtils.d(LogUtils.TAG, "ThreadHandler--handleMessage MSG_THREAD_HANDLER_RE_OPEN_DEVICE ret=" + ret);
				if (ret != 100) {
					deviceOpened = true;
				}
				Message send = new Message();
				send.arg1 = ret;
				// Same flow as opening the device, but the reply is 513, so the host gets
				// reOpenDeviceFinished instead of initShow.
				send.what = 513;
				getUIHandler().sendMessage(send);
			}
			break;
			case 260: // read the signal quality
				int quality = 0;
				if (deviceOpened) {
					quality = dvbClient.getQuality();
				}
				LogUtils.d(LogUtils.TAG, "MainActivity--handleMessage MSG_THREAD_SIGNAL_QUALITY quality=" + quality);
				// Copied into a final local so the posted Runnable can capture it; the host is
				// then called on the UI thread.
				final int signalQuality = quality;
				getUIHandler().post(new Runnable() {
					@Override
					public void run() {
						host.onSignalQuality(signalQuality);
					}
				});
				break;
			case 261: { // scan a transponder
				// msg.obj must be a ScanTag, otherwise the cast fails on the worker thread.
				ScanTag scanTag = (ScanTag) msg.obj;
				dvbClient.scan_transponder(scanTag.freq, scanTag.endFreq, scanTag.srate, scanTag.modulation);
			}
			break;
			case 262: // stop the channel search
				dvbClient.stopSeachChannel();
				break;
			case 256: // stop playing
				LogUtils.d(LogUtils.TAG, "TVControlHandlerWrapper--handleMessageOfThread MSG_THREAD_HANDLER_STOP_PLAY mDVBClient=" + dvbClient);
				if (dvbClient == null) {
					return;
				}
				// Uses the stored channel index rather than currentChannel; the start path sets
				// both to the same value.
				int index = getCurrentChannelIndex();
				boolean isRadio = isRadio(index);
				boolean hwDecoder = host.isHardwareDecode();
				LogUtils.d(LogUtils.TAG, "TVControlHandlerWrapper--handleMessageOfThread MSG_THREAD_HANDLER_STOP_PLAY hwDecoder=" + hwDecoder);
				GeniaHWPlayer.ChangeChannel(0, 1, isRadio ? 1 : 0, index, 0, 0);
				// Reports code 1 with the old channel and -100 as the new one, then clears
				// currentChannel to match.
				playCallback.change(1, currentChannel, -100);
				currentChannel = -100;
				dvbClient.stopPlay();
				playing = false;
				host.onPlayStopped();

				if (audioManager != null) {
					audioManager.abandonAudioFocus(this);
				} else {
					audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
				}
				break;
			case 263: // stream was cut
				// Event 81 leads here, and stopPlayback queues the stop command and also sends 774
				// so the host gets onStreamCut.
				stopPlayback();
				break;
			case 265: // delayed retry
				host.refreshChannelInfo();
				break;
			default:
				break;
		}
	}

	public final void stopPlayback() {
		// Drops any pending stop first so only one is queued.
		getThreadHandler().removeMessages(256);
		getThreadHandler().sendEmptyMessage(256);
		getUIHandler().sendEmptyMessage(774);
	}

	/**
	 * Wakes a start-playback pause early; if no thread is waiting, notifyAll has no effect.
	 */
	public void notifyLock() {
		try {
			synchronized (waitLock) {
				waitLock.notifyAll();
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		LogUtils.d(LogUtils.TAG, "TVControlHandlerWrapper--onAudioFocusChange focusChange=" + focusChange);
	}

	@Override
	public void onConnected(DVBClient client) {
		LogUtils.d(LogUtils.TAG, "MainActivity--onConnected ");
		// Removing before sending keeps at most one open request pending if connection is reported
		// more than once.
		getThreadHandler().removeMessages(258);
		getThreadHandler().sendEmptyMessage(258);

	}

	@Override
	public void onEvent(DVBClient client, DVBEvent event) {
		Message msg;
		switch (event.type) {
			case 78:
				int productId = host.getProductId();
				LogUtils.d(LogUtils.TAG, "TVControlHandlerWrapper--onEvent deviceProductID=" + productId);
				// only these products report this event to the UI
				if (42642 != productId &&
						54930 != productId &&
						59025 != productId &&
						59026 != productId) {
					break;
				}
				// event.value becomes arg1 of 772, which the UI passes to
				// updateDeviceLoadProgress.
				msg = getUIHandler().obtainMessage(772);
				msg.arg1 = event.value;
				getUIHandler().sendMessage(msg);
				break;
			case 4:
				msg = getUIHandler().obtainMessage(771);
				msg.arg1 = event.value;
				getUIHandler().sendMessage(msg);
				break;
			case 3:
				msg = getUIHandler().obtainMessage(768);
				msg.arg1 = event.value;
				msg.obj = event.msg;
				getUIHandler().sendMessage(msg);
				break;
			case 2: // scan progress, message is "name;progress"
				// For example, "abc;45" gives the name abc and progress 45, which is sent as 769
				// with the current channel count. Any progress of 101 or more instead sends 770
				// (scan finished) with that count.
				String[] fields = event.msg.split(";");
				String name = fields[0];
				int prog = Integer.valueOf(fields[1]);
				int currentSize = dvbClient.getChannelSize();
				if (prog < 101) {
					msg = getUIHandler().obtainMessage(769);
					msg.arg1 = prog;
					msg.arg2 = currentSize;
					// The progress text shown to the host is the start_scan_freq string formatted
					// with the name field.
					msg.obj = String.format(context.getString(ResourceString.start_scan_freq), name);
					getUIHandler().sendMessage(msg);
				} else {
					msg = getUIHandler().obtainMessage(770);
					msg.arg2 = currentSize;
					getUIHandler().sendMessage(msg);
				}
				break;
			case 81:
				getThreadHandler().removeMessages(263);
				getThreadHandler().sendEmptyMessage(263);
				break;
			case 82:
				getThreadHandler().removeMessages(265);
				// Each new event 82 restarts the 3-second delay, so a burst of them triggers one
				// refreshChannelInfo 3 s after the last.
				getThreadHandler().sendEmptyMessageDelayed(265, 3000);
				break;
			default:
				break;
		}
	}

}
