/*
 * Binds to a TV service in the app's own package, keeps the interface it returns, and forwards
 * tuning, scanning, playback, timeshift, recording and channel queries to it. connect must come
 * first: binding finishes later, and until onServiceConnected stores the interface, each method
 * that calls the service skips the call and returns its default (0, an empty string or null). A
 * RemoteException yields that same default. Service events arrive on the registered callback and
 * go to the listener from setEventListener, or to the overridable onEvent when no listener is set.
 * Subtitle display, the current channel index and per-channel favourites live in SharedPreferences
 * instead of the service.
 */
package com.Evtatro.tvservice;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.evmero.common.utils.LogUtils;

public class DVBClient {
	public static final String TAG="DVBClient";
	/**
	 * Content URIs of the provider's event and channel tables. syncDatabase sends only the path
	 * part of such a Uri to the service; for example, TABLE_CHANNEL yields "/srv_table".
	 */
	public static final Uri TABLE_EVENT = Uri.parse("content://com.Evtatro.tvservice.DVBDataProvider/evt_table");
	public static final Uri TABLE_CHANNEL = Uri.parse("content://com.Evtatro.tvservice.DVBDataProvider/srv_table");

	/**
	 * Set to true by scan_transponder and to false by the no-argument stopSeachChannel, whether or
	 * not the service is connected. startSearchChannel and the Context overload of
	 * stopSeachChannel leave it unchanged.
	 */
	public boolean isScanning = false;

	private Context mCtx = null;
	/**
	 * Null until onServiceConnected runs, and null again after onServiceDisconnected. Every
	 * forwarding method tests it before calling.
	 */
	private Itvservice mService = null;
	/**
	 * True only after bindService reported success, so disconnect calls unbindService only for a
	 * binding that exists.
	 */
	private boolean mIsBound = false;
	private static DVBClient client;

	/**
	 * Receives connection and event notifications. While it is null, events fall through to
	 * onEvent.
	 */
	protected OnEventListener mOnEventListener;

	public interface OnEventListener{
		void onConnected(DVBClient client);
		void onEvent(DVBClient client, DVBEvent event);
	}
	/**
	 * Completes the asynchronous bind started by connect. It stores the interface, registers for
	 * events, and only then tells the listener the client is usable.
	 */
	private ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			mService = Itvservice.Stub.asInterface(service);
			try {
				// A failure here is swallowed, so onConnected still fires even though no events
				// will be delivered.
				mService.registerCallback(mCallback);
				LogUtils.d(LogUtils.TAG, "DVBClient--onServiceConnected register=" + mCallback);
			} catch (RemoteException e) {
				
			}
			// Runs after registration, so a listener that starts playback or scanning from
			// onConnected is already set up to receive the resulting events.
			if(mOnEventListener!=null){
				mOnEventListener.onConnected(DVBClient.this);
			}
		}
		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			// Clears only the interface. mIsBound stays true, so a later disconnect still unbinds.
			mService = null;
		}
	};
	/**
	 * Callback object passed to the service. Each event goes either to the listener or to onEvent,
	 * never to both.
	 */
	private ItvserviceCallback mCallback = new ItvserviceCallback.Stub() {
		@Override
		public void onEvt(DVBEvent evt) {
			if(mOnEventListener!=null){
				mOnEventListener.onEvent(DVBClient.this, evt);
			}else{
				// Fallback used when no listener is set, so a subclass can override onEvent
				// instead of supplying a listener.
				onEvent(evt);
			}
		}
	};

	public DVBClient(Context ctx) {
		mCtx = ctx;
		mIsBound = false;
	}

	/**
	 * Returns 0 when the service is not connected or the call fails.
	 */
	public int epg_get_utc_time(){
		int utc = 0;
		if(mService != null){
			try {
				utc = mService.epg_get_utc_time();
			} catch (RemoteException e) {
			}
		}
		return utc;
	}
	/**
	 * Unlike most forwarding methods, this one logs the RemoteException before returning the
	 * default 0.
	 */
	public int setEwbsEnable(int flag){
		LogUtils.d(LogUtils.TAG, "DVBClient--setEwbsEnable flag="+flag);
		int ret = 0;
		if(mService != null){
			try {
				ret = mService.setEwbsEnable(flag);
			} catch (RemoteException e) {
				LogUtils.e(LogUtils.TAG, "DVBClient--setEwbsEnable ",e);
			}
		}
		return ret;
	}
	
	public int open_device() {
		LogUtils.d(LogUtils.TAG, "DVBClient--open_device ");
		int ret = 0;
		if (mService != null) {
			try {
				ret = mService.open_device();
			} catch (RemoteException e) {
				LogUtils.e(LogUtils.TAG, "DVBClient--open_device ",e);
			}
		}
		return ret;
	}

	public int close_device() {
		LogUtils.d(LogUtils.TAG, "DVBClient--close_device ");
		int ret = 0;
		if (mService != null) {
			try {
				ret = mService.close_device();
			} catch (RemoteException e) {
			}
		}
		return ret;
	}

	/**
	 * Builds an explicit intent for the service class inside the calling context's package.
	 * BIND_AUTO_CREATE starts the service if it is not running. Returns 0 when binding was
	 * accepted and -1 otherwise; service calls made before onServiceConnected still return
	 * defaults.
	 */
	public int connect() {
		LogUtils.d(LogUtils.TAG, "DVBClient--connect ");
		Intent intent = new Intent();
		String packageName = mCtx.getPackageName();
		LogUtils.d(LogUtils.TAG, "DVBClient--connect packageName=" + packageName);
		intent.setComponent(
				new ComponentName(packageName,
						"com.Evtatro.tvservice.tvservice"));
		boolean ret = mCtx.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
		LogUtils.d(LogUtils.TAG, "DVBClient--connect ret=" + ret);
		if (ret) {
			mIsBound = true;
		}
		return ret?0:-1;
	}

	/**
	 * Unbinds only if connect succeeded, so repeated calls, or a call after a failed connect, do
	 * nothing. Always returns 0.
	 */
	public int disconnect() {
		LogUtils.d(LogUtils.TAG, "DVBClient--disconnect ");
		if (mIsBound) {
			LogUtils.d(LogUtils.TAG, "DVBClient--disconnect ");
			mCtx.unbindService(mConnection);
			mIsBound = false;
		}
		return 0;
	}

	/**
	 * Stored in the "config" preferences file, not SHARE_CONFIG, and defaults to false when never
	 * set.
	 */
	public boolean getsubShow() {
		SharedPreferences spf = mCtx.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		return spf.getBoolean("subShow", false);
	}

	public void setsubShow(boolean bsub) {
		SharedPreferences spf = mCtx.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = spf.edit();
		edit.putBoolean("subShow", bsub);
		// commit writes synchronously, while the channel index and favourite setters below use the
		// asynchronous apply.
		edit.commit();
	}

	public int startSearchChannel() {
		int ret = 0;
		if (mService != null) {
			try {
				ret = mService.startSearchChannel();

			} catch (RemoteException e) {
			}
		}
		return ret;
	}

	/**
	 * The scanning flag is raised before the service check, so it reads true even when nothing was
	 * sent.
	 */
	public int scan_transponder(int a, int b, int c, int d) {
		isScanning = true;
		int ret = 0;
		if (mService != null) {
			try {
				ret = mService.scan_transponder(a, b, c, d);
			} catch (RemoteException e) {
			}
		}
		return ret;
	}

	public int stopSeachChannel() {
		isScanning = false;
		int ret = 0;
		if (mService != null) {
			try {
				ret = mService.stopSeachChannel();

			} catch (RemoteException e) {
			}
		}
		return ret;
	}

	public int getTransponderlist(int satId) {
		int ret = 0;
		if (mService != null) {
			try {
				ret = mService.getTransponderlist(satId);

			} catch (RemoteException e) {
			}
		}
		return ret;
	}

	public int startPlay(int index) {
		LogUtils.d(LogUtils.TAG, "DVBClient--startPlay ");
		int ret = 0;
		if (mService != null) {
			try {
				ret = mService.startPlay(index);
			} catch (RemoteException e) {
			}
		}
		return ret;
	}

	public int stopPlay() {
		LogUtils.d(LogUtils.TAG, "DVBClient--stopPlay ");
		int ret = 0;
		if (mService != null) {
			try {
				ret = mService.stopPlay();
			} catch (RemoteException e) {
			}
		}
		return ret;
	}

	/**
	 * Returns an empty string rather than null when the service is unavailable.
	 */
	public String getChannelName(int index) {
		String ret = "";
		if (mService != null) {
			try {
				ret = mService.getChannelName(index);
			} catch (RemoteException e) {
			}
		}
		return ret;
	}

	public long getLocalChannelID(int index) {
		long ret = 0;
		if (mService != null) {
			try {
				ret = mService.getLocalChannelID(index);
			} catch (RemoteException e) {
			}
		}
		return ret;
	}

	public int get_quality(){
		int ret = 0;
		if(mService != null){
			try {
				ret = mService.get_quality();
			} catch (RemoteException e) {
			}
		}
		return ret;
	}

	public int getStrength() {
		int ret = 0;
		if (mService != null) {
			try {
				ret = mService.getStrength();
			} catch (RemoteException e) {
			}
		}
		return ret;
	}

	public int getQuality() {
		int ret = 0;
		if (mService != null) {
			try {
				ret = mService.getQuality();
			} catch (RemoteException e) {
			}
		}
		return ret;
	}

	public int addTransponder(int frequency, int symbolRate, int type) {
		int ret = 0;
		if (mService != null) {
			try {
				ret = mService.addTransponder(frequency, symbolRate, type);
			} catch (RemoteException e) {
			}
		}
		return ret;
	}

	/**
	 * The Context argument is not used, and unlike the no-argument overload this one leaves
	 * isScanning untouched.
	 */
	public int stopSeachChannel(Context mainActivity) {
		int ret = 0;
		if (mService != null) {
			try {
				ret = mService.stopSeachChannel();
			} catch (RemoteException e) {
			}
		}
		return ret;
	}

	/**
	 * uri must be non-null, because its path is read for the log line before the service check.
	 * Only the path string and dbId cross to the service.
	 */
	public void syncDatabase(Uri uri, int dbId){
		LogUtils.d(LogUtils.TAG, "DVBClient--syncDatabase URI="+uri.getPath()+" db_id="+dbId);
		if (mService != null) {
			try {
				mService.syncDatabase(uri.getPath(), dbId);
			}catch (RemoteException e) {
			}
		}
	}
	
	public int getChannelSize() {
		int ret = 0;
		if (mService != null) {
			try {
				ret = mService.getChannelSize();
			} catch (RemoteException e) {
			}
		}
		return ret;
	}

	public int stopTimeShifting() {
		int ret = 0;
		if (mService != null) {
			try {
				ret = mService.stopTimeShifting();
			} catch (RemoteException e) {
			}
		}
		return ret;
	}

	public int seekTimeshift(final int seek_seconds, final int drop_build) {
		int ret = 0;
		if (mService != null) {
			try {
				ret = mService.seekTimeshift(seek_seconds, drop_build);
			} catch (RemoteException e) {
			}
		}
		return ret;
	}

	public int startTimeShifting(final int flags, final String url) {
		int ret = 0;
		if (mService != null) {
			try {
				ret = mService.startTimeShifting(flags, url);
			} catch (RemoteException e) {
			}
		}
		return ret;
	}

	public int pauseTimeshift() {
		int ret = 0;
		if (mService != null) {
			try {
				ret = mService.pauseTimeshift();
			} catch (RemoteException e) {
			}
		}
		return ret;
	}

	public int playTimeshift() {
		int ret = 0;
		if (mService != null) {
			try {
				ret = mService.playTimeshift();
			} catch (RemoteException e) {
			}
		}
		return ret;
	}

	public int resumeTimeshift() {
		int ret = 0;
		if (mService != null) {
			try {
				ret = mService.resumeTimeshift();
			} catch (RemoteException e) {
			}
		}
		return ret;
	}

	public int fastForwardTimeshift(int value) {
		int ret = 0;
		if (mService != null) {
			try {
				ret = mService.fastForwardTimeshift(value);
			} catch (RemoteException e) {
			}
		}
		return ret;
	}

	public int fastBackwardTimeshift(int value) {
		int ret = 0;
		if (mService != null) {
			try {
				ret = mService.fastBackwardTimeshift(value);
			} catch (RemoteException e) {
			}
		}
		return ret;
	}

	public int setAspectRatio(int value) {
		int ret = 0;
		if (mService != null) {
			try {
				ret = mService.setAspectRatio(value);
			} catch (RemoteException e) {
			}
		}
		return ret;
	}

	public int getAspectRatio() {
		int ret = 0;
		if (mService != null) {
			try {
				ret = mService.getAspectRatio();
			} catch (RemoteException e) {
			}
		}
		return ret;
	}

	public int getCountrylist() {
		int ret = 0;
		if (mService != null) {
			try {
				ret = mService.getCountrylist();
			} catch (RemoteException e) {
			}
		}
		return ret;
	}

	public int setCountryIndex(int country_index) {
		int ret = 0;
		if (mService != null) {
			try {
				ret = mService.setCountryIndex(country_index);
			} catch (RemoteException e) {
			}
		}
		return ret;
	}

	public int getCountryIndex() {
		int ret = 0;
		if (mService != null) {
			try {
				ret = mService.getCountryIndex();
			} catch (RemoteException e) {
			}
		}
		return ret;
	}

	public int startRecord(String name) {
		LogUtils.d(LogUtils.TAG, "DVBClient--startRecord fileName="+name);
		int ret = 0;
		if (mService != null) {
			try {
				ret = mService.startRecord(name);
			} catch (RemoteException e) {
			}
		}
		return ret;
	}

	public int stopRecord() {
		int ret = 0;
		if (mService != null) {
			try {
				ret = mService.stopRecord();
			} catch (RemoteException e) {
			}
		}
		return ret;
	}

	public int SetHardDecode(int decoder) {
		int ret = 0;
		if (mService != null) {
			try {
				ret = mService.SetHardDecode(decoder);
			} catch (RemoteException e) {
			}
		}
		return ret;
	}

	public int setBackChannel() {
		int ret = 0;
		if (mService != null) {
			try {
				ret = mService.setBackChannel();
			} catch (RemoteException e) {
			}
		}
		return ret;
	}

	public int setchannelUp() {
		int ret = 0;
		if (mService != null) {
			try {
				ret = mService.setchannelUp();
			} catch (RemoteException e) {
			}
		}
		return ret;
	}

	public int setProbe(int check) {
		int ret = 0;
		if (mService != null) {
			try {
				ret = mService.setProbe(check);
			} catch (RemoteException e) {
			}
		}
		return ret;
	}

	public int setchannelDown() {
		int ret = 0;
		if (mService != null) {
			try {
				ret = mService.setchannelDown();
			} catch (RemoteException e) {
			}
		}
		return ret;
	}

	public int setTransponder(int frequency, int symbolRate, int polarisation, int fec) {
		int ret = 0;
		if (mService != null) {
			try {
				ret = mService.setTransponder(frequency, symbolRate, polarisation, fec);
			} catch (RemoteException e) {
			}
		}
		return ret;
	}

	public int removeTransponder(int transponderId) {
		int ret = 0;
		if (mService != null) {
			try {
				ret = mService.removeTransponder(transponderId);
			} catch (RemoteException e) {
			}
		}
		return ret;
	}

	public int getPmtPid(int channel) {
		int ret = 0;
		if (mService != null) {
			try {
				ret = mService.getPmtPid(channel);
			} catch (RemoteException e) {
			}
		}
		return ret;
	}

	public int getdvbInfo() {
		int ret = 0;
		if (mService != null) {
			try {
				ret = mService.getdvbInfo();
			} catch (RemoteException e) {
			}
		}
		return ret;
	}
	
    public int getDev_no() {
        int ret = 0;
        if (mService != null) {
            try {
                ret = mService.getDev_no();
            } catch (RemoteException e) {
            }
        }
        return ret;
    }
    
    public int GetDeliverSysType() {
        int ret = 0;
        if (mService != null) {
            try {
                ret = mService.GetDeliverSysType();
            } catch (RemoteException e) {
            }
        }
        return ret;
    }
	
    public int setDeliverSysType(int sysType) {
        int ret = 0;
        if (mService != null) {
            try {
                ret = mService.setDeliverSysType(sysType);
            } catch (RemoteException e) {
            }
        }
        return ret;
    }
	
	public int get_channel_serviceId(int index){
		int ret = 0;
		if(mService != null){
			try {
				ret = mService.get_channel_serviceId(index);
			} catch (RemoteException e) {
			}
		}
		return ret;
		
	}

	/**
	 * Returns null when the service is unavailable or the call fails, so callers must check before
	 * reading the Bundle.
	 */
	public Bundle get_channel_info(int index) {
		Bundle ret = null;
		if (mService != null) {
			try {
				ret = mService.get_channel_info(index);
			} catch (RemoteException e) {
			}
		}
		return ret;
	}

	public int get_channel_audiolist(int index) {
		int ret = 0;
		if (mService != null) {
			try {
				ret = mService.get_channel_audiolist(index);

			} catch (RemoteException e) {

			}

		}
		return ret;
	}

	public int set_channel_audiolist(int index) {
		int ret = 0;
		if (mService != null) {
			try {
				ret = mService.set_channel_audiolist(index);
			} catch (RemoteException e) {

			}

		}
		return ret;

	}

	public int get_channel_subtitlelist(int index) {
		int ret = 0;
		if (mService != null) {
			try {
				ret = mService.get_channel_subtitlelist(index);
			} catch (RemoteException e) {

			}

		}
		return ret;
	}

	public int set_channel_subtitlelist(int index) {
		int ret = 0;
		if (mService != null) {
			try {
				ret = mService.set_channel_subtitlelist(index);
			} catch (RemoteException e) {

			}
		}
		return ret;
	}

	public int set_scan_mode(int mode) {
		int ret = 0;
		if (mService != null) {
			try {
				ret = mService.set_scan_mode(mode);
			} catch (RemoteException e) {

			}

		}
		return ret;
	}

	public int get_scan_mode() {
		int ret = 0;
		if (mService != null) {
			try {
				ret = mService.get_scan_mode();
			} catch (RemoteException e) {

			}
		}
		return ret;
	}

	/**
	 * Both EPG lock methods return 0 without contacting the service.
	 */
	public int EpgQueryUnLock() {
		return 0;
	}

	public int EpgQueryLock() {
		return 0;
	}
	public void setEventListener(OnEventListener listener) {
		mOnEventListener = listener;
		LogUtils.d(LogUtils.TAG, "DVBClient--setEventListener ");
	}
	/**
	 * Default handler that only logs. It is reached only when no listener is set.
	 */
	public void onEvent(DVBEvent evt) {
		LogUtils.d(LogUtils.TAG, "DVBClient--onEvent ");
	}

    /**
     * Reads the stored channel index from the SHARE_CONFIG file and falls back to index 0 when
     * none has been saved.
     */
    public int getCurrentChannelIndex(){
        SharedPreferences spf = mCtx.getSharedPreferences(SHARE_CONFIG, Context.MODE_PRIVATE);
        return spf.getInt(START_PLAY_INDEX, 0);
    }

	public void setCurrentChannelIndex(int index){
        SharedPreferences spf = mCtx.getSharedPreferences(SHARE_CONFIG, Context.MODE_PRIVATE);
        // apply writes in the background, so a read in the same process still sees the new value
        // immediately.
        spf.edit().putInt(START_PLAY_INDEX, index).apply();
    }

    /**
     * Favourite values are keyed by the channel name the service reports for the index, not by the
     * index itself. Two channels with identical names therefore share one stored value, and a
     * never-set channel reads 0.
     */
    public int getChannelfavor(int index) {
	    SharedPreferences spf = mCtx.getSharedPreferences(SHARE_CONFIG, Context.MODE_PRIVATE);
	    String serviceName = getChannelName(index);
	    return spf.getInt(serviceName, 0);
    }
    /**
     * Stores favor under the same name key that getChannelfavor reads. Always returns 0, whatever
     * the outcome.
     */
    public int setChannelfavor(int index, int favor) {
	    get_channel_serviceId(index);
	    SharedPreferences spf = mCtx.getSharedPreferences(SHARE_CONFIG, Context.MODE_PRIVATE);
	    String serviceName = getChannelName(index);
	    spf.edit().putInt(serviceName, favor).apply();
        return 0;
    }


	public int SetChannelScreenMode(int channelIndex, int aspectRatio, int mode){
		int ret = 0;
		if (mService != null)
		{
			try {
				ret = mService.SetChannelScreenMode(channelIndex, aspectRatio, mode);
			} catch (RemoteException e) {

			}
		}
		return ret;
	}

	public int SetDVBMode(int system_mode,  int tuning_mode) {
		int ret = 0;
		if (mService != null) {
			try {
				ret = mService.SetDVBMode(system_mode,  tuning_mode);
			} catch (RemoteException e) {

			}
		}
		return ret;
	}

	/**
	 * Returns nothing, so callers cannot tell whether the service received the data.
	 */
	public void setCurrentChannelData(int serviceId, int tsId){
		if (mService != null) {
			try {
				mService.setCurrentChannelData(serviceId, tsId);
			} catch (RemoteException e) {
				LogUtils.e(LogUtils.TAG, "DVBClient--open_device ",e);
			}
		}
	}

	/**
	 * Returns 0 when the service is unavailable or the call fails.
	 */
	public int loadChannelFromFile(String fileName){
		int ret = 0;
		if (mService != null) {
			try {
				ret = mService.loadChannelFromFile(fileName);
			} catch (RemoteException e) {				
			}
		}
		return ret;
	}
	
	/**
	 * Reports whether bindService succeeded, not whether the interface has arrived. It can be true
	 * while calls still return defaults.
	 */
	public boolean isServiceBounded(){
		return mIsBound;
	}
	
	/**
	 * Name of the preferences file that holds the current channel index and per-channel
	 * favourites.
	 */
	private static String SHARE_CONFIG="dvb_client";
    private static final String START_PLAY_INDEX="startPlayIndex";
}
