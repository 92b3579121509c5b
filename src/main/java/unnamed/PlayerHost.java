package unnamed;

import android.content.Context;

/**
 * What the player (TvControlHandler, DvbPlayer) calls on its host. MainActivity's TvControlImpl
 * implements it. The numbers are the TvControlHandler messages that lead to a call.
 */
public interface PlayerHost {

	Context getContext();

	/** 512: result of opening the device; 100 means it did not open. */
	void initShow(int ret);

	/** 513: result of re-opening the device; 100 means it did not open. */
	void reOpenDeviceFinished(int ret);

	boolean isShowingNoSignal();

	/** 771 with receiver state 0. */
	void showNoSignal();

	/** 771 with receiver state 1, and before each start. */
	void hideSignalHint();

	/** 769: progress 0 to 100, the formatted frequency text and the channels found so far. */
	void onScanProgress(int progress, Object info, int found);

	/** 770: the channel count once the scan is over. */
	void onScanFinished(int found);

	/** 772: device init progress, from the products TvControlHandler lists. */
	void updateDeviceLoadProgress(int value);

	/** 775: a play request was made. */
	void onScanStateChanged();

	/** 774: playback was stopped because the stream was cut. */
	void onStreamCut();

	void onPlayStarting();

	void resetPlaybackState();

	boolean isHardwareDecode();

	void showRadioView();

	void hideVideoView();

	void hideRadio();

	void startPlayFinished(int channelIndex);

	void onPlayStopped();

	/** Result of message 260. */
	void onSignalQuality(int quality);

	/** 265: three seconds after the last EPG update event. */
	void refreshChannelInfo();

	int getProductId();

	// Called by MainActivity on its host.

	boolean isActive();

	void showSubtitle();

	void hideSubtitle();

	// The other callbacks TvControlImpl overrides.

	boolean isRadioMode();

	void showPlaybackError();

	void resetPlayerView();

	void hideOverlays();

	void refreshChannelView();

	void showRecordState();

	void refreshStatus();

	void showDeviceError();

	void showChannelUnavailable();

	void onStateChanged(int state);
}
