package unnamed;

import com.Evtatro.tvapp.interfaces.ITVControlStandard;

/**
 * The player's controls and callbacks under the names the newer code uses: they are
 * ITVControlStandard's. ChannelCallback is its TVChannelChangeCallback (change), ChannelListener
 * and RecordCallback its RecordCallback (startRecording, updateTime, stopRecording).
 */
public interface ListenerHub extends ITVControlStandard {

	interface ChannelCallback extends TVChannelChangeCallback {
	}

	interface ChannelListener extends RecordCallback {
	}
}
