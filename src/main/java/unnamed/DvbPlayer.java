package unnamed;

import com.Evtatro.tvapp.tvcontrol.TVControl;

/**
 * The player MainActivity creates: TVControl, with the device and display calls it lacks.
 */
public class DvbPlayer extends TVControl {

	/**
	 * Set to 1 by the host once an open has succeeded (initShow). It stays 1 after closeDevice, so
	 * isDeviceOpened tells a closed device from one never opened.
	 */
	public volatile int deviceState = 0;

	public DvbPlayer(PlayerHost host) {
		super(host);
	}

	/**
	 * Binds the TV service. Once it is connected, TvControlHandler opens the device (258, answered
	 * through initShow).
	 */
	@Override
	public void openDevice() {
		connect();
	}

	/**
	 * Opens the device again on the bound service (259, answered through reOpenDeviceFinished).
	 */
	public void reopenDevice() {
		super.openDevice();
	}

	/**
	 * The channel's service id, its program number in the stream.
	 */
	public int getChannelNumber(int channelIndex) {
		return dvbClient.get_channel_serviceId(channelIndex);
	}

	public void resetChannels() {
		setCurrentChannelIndex(0);
	}

	public void setDeviceState(int state) {
		deviceState = state;
	}

	public boolean isDeviceOpened() {
		return deviceState == 1;
	}

	public void setDisplayMode(int aspectRatio, int mode) {
		dvbClient.SetChannelScreenMode(getCurrentChannelIndex(), aspectRatio, mode);
	}
}
