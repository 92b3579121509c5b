/*
 * Java side of a JNI bridge to the native library PadTV_jni, which covers device setup, channel
 * scanning, playback, channel-list queries, recording and key setup. Each instance wrapper calls
 * one static native method, and the wrappers hand `this` to the natives that take a java or holder
 * object, which is the object whose callback methods (the ones marked 回调, plus the others starting
 * with "on") receive events. Three callbacks (onEwbsCallback, onSuperimposeCallback,
 * DeviceInitProgress) forward to abstract methods that a subclass must supply. Many public methods
 * return fixed values without calling native code. The two key-setting methods share one direct
 * buffer per instance.
 */
package com.Evtatro.tvservice;

import android.util.Log;

import com.evmero.common.utils.LogUtils;

import java.nio.ByteBuffer;

public abstract class PadTVJni {
	private static final String                     TAG = "PadTVJni";
	/**
	 * Holds the key bytes for DecryptFile and setAESEncrypt. Each call overwrites whatever the
	 * other call left in it.
	 */
	private        ByteBuffer            ToKeyBuffer;
	//载入动态库
	static
	{
		// Runs once when the class is initialised. If the library cannot be found, an
		// UnsatisfiedLinkError is thrown at that point, before any native method can be used.
		System.loadLibrary("PadTV_jni");
	}
	
	 public PadTVJni()
	 {
		 // The buffer is direct, so JNI code can reach its bytes through the buffer address. Its
		 // capacity of 16 limits every key passed through it to 16 bytes.
		 this.ToKeyBuffer = ByteBuffer.allocateDirect(16);
	 }
	
	/**
	* 声明本地静态方法
	*/

	public static native int native_PadTV_Init(Object javaObj, String serialPortName, int dvbMode, Object hostActivity);
	
	public static native int native_PadTV_LoadChannelFromFile(String serialPortName);

	public static native int native_PadTV_PlayChannel(Object javaObj, int channel);
	
	public static native int native_PadTV_PlayChannel_Up(Object javaObj);
	
	public static native int native_PadTV_PlayChannel_Down(Object javaObj);

	public static native int native_PadTV_PlayStop();

	public static native int native_Get_Quality();

	public static native int native_Get_Strength();

	public static native int native_PadTV_Close();
	
	public static native int native_PadTV_GetCountryList(Object holderObj);
	
	public static native int native_PadTV_GetCountryIndex();
	
	public static native int native_PadTV_SetCountryIndex(int countryIndex);
	
	public static native int native_PadTV_StartScan(Object holderObj);
	
	public static native int native_PadTV_StopScan();
	
	public static native int native_Get_UTC_Time();
	
	public static native int native_PadTV_PlayAV(Object holderObj, int playAudioPid, int playVideoPid, int PcrPid);
	
	public static native long  native_Genia_get_channel_UniqueID(int index);
	
	public static native int  native_Genia_set_channel_audiolist(int index);
	
	public static native int  native_Genia_get_channel_index();
	
	public static native int  native_Genia_get_channel_list_size();
	
	public static native int native_Genia_get_transponder_list(Object holderObj, int satIndex);
	
	public static native int native_Genia_scan_transponder(int frequency, int symbolRate, int polarisation, int fec, Object holderObj);
	
	public static native String native_Genia_get_channel_name(int index);
	
	public static native ChannelInfo native_Genia_get_channel_info(int index);
	
	public static native int native_Genia_get_dvb_info();
	
    public static native void native_PadTV_DecryptFile(String Path, ByteBuffer ToKey);
    
    public static native void native_PadTV_setAESEncrypt(int Flag, ByteBuffer ToKey);
    
    public static native int native_PadTV_EpgQueryLock();
    
    public static native int native_PadTV_EpgQueryUnLock();
    
    public static native int native_PadTV_SetHardDecode(int EnableHardDecode);
    
    public static native int native_PadTV_RecordStart(String RecordName);
    
    public static native int  native_PadTV_SetDVBMode(int dvbType, int TunerIndex);
    
    public static native int native_PadTV_SetChannelScreenMode(int channelIndex, int ratio, int mode);
    
    public static native int native_PadTV_tuner2RecordStart(int channelIndex, String RecordName);
    
    public static native int native_PadTV_tuner2RecordStop();
    
    public static native int native_PadTV_RecordStop();
    
    public static native int native_PadTV_SetEwbsEnable(int state);
    
    public static native int native_PadTV_SetProbe(int enable);
	
	/**
	 * Like most non-native getters and setters in this class, this method does not touch the
	 * native layer and always returns 0.
	 */
	public  int GetDeliverSysType() {
		return 0;
	}
	
	public int setDeliverSysType(int sysType) {
		return 0;
	}
	
	public int manualSearchChannel(int channelIndex) {
		return 0;
	}
	
	public int getLNB(int lnbIndex) {
		return 0;
	}
	
	public int setLNB(int lnbIndex, int lnbType, int lnbLowLocal, int lnbHighLocal, int increment22k) {
		return 0;
	}
	 
	/**
	 * Has an empty body, so calling it has no effect.
	 */
	public void Get_Transponder_List(int Frequency,int SymbolRate,int SignalBandwidth,int Polarity)
	{
	}
	
	//回调
	public void onFoundChannel (int Number, String Name)
	{
		
	}
	
	//回调
	public void onFoundDVBEtt (int ServiceId, int TotalEvent,String Name)
	{
		
	}
	
	//回调
	public void onFoundDVBEit (int ServiceId, int EventId, int Month, int Year, int Day, int Week,
			int Hour, String Start_end, String VideoPIDPCR, String AudioPID)
	{
		
	}
	
	//回调,信号强度
	public void onFoundSignal (int Strength)
	{
		
	}
	
	/**
	 * Receives country text and a number. The empty body means a subclass must override it to act
	 * on them.
	 */
	public void onCountryMessage (String cos, int tno)
	{
		
	}
	
	public int setTransponder(int Frequency,int SymbolRate, int Polarisation, int Fec)
	{
		return 0;	
	}
	
	//开始搜索频道
	public int startSearchChannel()
	{
		Log.d(TAG,"*** ***native_PadTV_StartScan ");
		// Passes this instance as the holder object, so this object's callback methods are the
		// ones tied to the scan.
		return native_PadTV_StartScan(this);
	}
		
	public int startSearchEPG()
	{
		return 0;
	}
	
	//停止搜索频道
	public int stopSeachChannel()
	{
		Log.d(TAG,"*** ***native_PadTV_StopScan ");
		return native_PadTV_StopScan();
	}
	
	public int stopSearchEPG()
	{
		return 0;	
	}
	
	public int getTransponderlist(int satId)
	{
		// Passes the satellite index through unchanged, together with this instance as the holder
		// object.
		return native_Genia_get_transponder_list(this, satId);	
	}
		
	public int addTransponder(int nit_onid, int nit_tsid, int transponder_id)
	{
		return 0;		
	}
	
	public int removeTransponder(int transponder_id)
	{
		return 0;
	}
	public int scan_transponder(int transponder_id,int SatelliteId,int frequency,int number)
	{
		// Passes its four ints, in order, into the native method's four int arguments, and passes
		// this instance last as the holder object.
		return native_Genia_scan_transponder(transponder_id, SatelliteId,frequency, number, this);
	}
	
	public int setBackChannel()
	{
		return 0;
	}
	
	//回调,扫描进度
	public void UpdateScanProgress(int Frep,int SymRat,String Sto_da_Strength)
	{
	
	}
	
	//回调,转发EWBS事件
	public void onEwbsCallback(int EwbsType, int EwbsState)
	{
		// Forwards the EWBS type and state unchanged to the subclass's ewbsCallback.
		ewbsCallback(EwbsType, EwbsState);
	}
	
	public abstract void ewbsCallback(int EwbsType, int EwbsState);
	
	public void onUpdateTimeShiftingTime(int current, int duration)
	{
		
	}
	
	public void onTimeShiftingReady()
	{
		
	}
	
	public int resumeTimeshift()
	{
		return 0;	
	}
	
	public int seekTimeshift(int hour, int minute)
	{
		return 0;	
	}
	
	public int fastForwardTimeshift(int TimeShiftingInterval)
	{
		return 0;
	}
	
	public int fastBackwardTimeshift(int TimeShiftingInterval)
	{
		return 0;
	}

	
	public int stopTimeShifting()
	{
		return 0;
	}
	
	public int pauseTimeshift()
	{
		return 0;	
	}
	
	public int playTimeshift()
	{
		return 0;	
	}
	
	public void onSuperimposeCallback(int type, String name)
	{
		LogUtils.d(LogUtils.TAG, "PadTVJni--onSuperimposeCallback text=" + name);
		// Forwards the type and text unchanged after logging the text.
		this.superimposeCallback(type, name);
		
	}
	
	public abstract void superimposeCallback(int type, String name);
	
	public abstract void onTScrambling(int sState);
	
	public int  set_scan_mode(int dvb_mode) {
		return 0;	
	}
	
	public int  get_scan_mode () {
		return 0;
	}
	
	
	//初始化DVB
	public int open_device(String Path, int DvbType,Object objectSub)
	{
		// Must run before the playback and scan wrappers. objectSub is passed to the native call
		// as its hostActivity argument.
		return native_PadTV_Init(this, Path, DvbType, objectSub);
	}
	
	public int close_device()
	{	
		return native_PadTV_Close();
	}

	public int getCountrylist()
	{
		return  native_PadTV_GetCountryList (this);
	}
		
	//地区设置
	public int getCountryIndex()
	{
		return  native_PadTV_GetCountryIndex();
	}
	
	//地区设置
	public int setCountryIndex(int countryIndex)
	{
		
		return native_PadTV_SetCountryIndex(countryIndex);
	}
	
	//从文件中加载频道列表
	public int loadChannelFromFile(String Path)
	{
		return 	native_PadTV_LoadChannelFromFile(Path);
	}
	
	public int startPlay(int channelIndex)
	{
		return 	native_PadTV_PlayChannel(this,channelIndex);
	}
	
	public int stopPlay()
	{
		 // The native result is dropped, so this method reports 0 even when the stop fails.
		 native_PadTV_PlayStop();
		 return 0;
	} 
	
	public int setchannelDown()
	{
		return 	native_PadTV_PlayChannel_Down(this);
	}

	public int setchannelUp()
	{
		return 	native_PadTV_PlayChannel_Up(this);
	}
	
	public int startRecord(String RecordPath)
	{
		// The native result is dropped here as well, so startRecord and stopRecord always return
		// 0.
		native_PadTV_RecordStart(RecordPath);
		return 0;
	}
	
	public int stopRecord()
	{
		native_PadTV_RecordStop();
		return 0;
	}
	
	//回调,只转发进度值
	public void DeviceInitProgress(int state, int progress)
	{
		// The state argument is dropped, and only the progress value reaches the subclass.
		onDeviceInitProgress(progress);
	}
	
	public abstract void onDeviceInitProgress(int progress);
	
	
	public void DecryptFile(String pathName,byte[] toKey) 
	{
		// clear() resets the position to 0 and the limit to 16, so the new key is written from the
		// start of the buffer. The put throws BufferOverflowException for a key longer than 16
		// bytes and NullPointerException for a null key. After the put, the position equals the
		// key length, and bytes after it keep their old contents.
		ToKeyBuffer.clear();
		ToKeyBuffer.put(toKey);
	    native_PadTV_DecryptFile(pathName, ToKeyBuffer);
	}
	
	public void setAESEncrypt(int keyLen,byte[] toKey)
	{
		ToKeyBuffer.clear();
		ToKeyBuffer.put(toKey);
	    native_PadTV_setAESEncrypt(keyLen, ToKeyBuffer);
	}
	
	public int getStrength()
	{
		return 0;
	}
	
	public int getQuality() {
		LogUtils.d(LogUtils.TAG, "PadTVJni--getQuality ");
		// Returns a fixed value of 100 rather than asking the native layer. native_Get_Quality is
		// never called in this class.
		return 100;
	}
	
	public int get_quality()
	{
		return 100;
	}
	
	public int getChannelfavor(int index)
	{
		return 0;
	}
	
	public int setChannelfavor(int index,int flag)
	{
		return 0;
	}	
	
	//获取频道声道列表
	public int get_channel_audiolist(int index)
	{
		return 0;
	}
	
	//设置频道声道列表
	public int set_channel_audiolist(int index)
	{
		return native_Genia_set_channel_audiolist(index);
	}
	
	public int get_channel_subtitlelist(int index)
	{
		return 0;
	}
	
	public int set_channel_subtitlelist(int index)
	{
		return 0;
	}
	
	//播放频道
	public int setCurrentChannelIndex(int index)
	{
		// Makes the same native call as startPlay, so setting the current index also starts
		// playback of that channel.
		return 	native_PadTV_PlayChannel(this,index);
	}
	
	//得到服务号Id
	public int get_channel_serviceId(int index)
	{
		// The native side may return null. In that case the result is 0, so callers cannot tell a
		// missing channel from a service id of 0.
		ChannelInfo info = native_Genia_get_channel_info(index);
		int ret = 0;
		if (info != null)
		{
			ret = info.ServiceId;
		}
		return ret;
	}
	
	//获取当前播放的节目索引
	public int getCurrentChannelIndex()
	{
		return native_Genia_get_channel_index();
	}
	
	public long getLocalChannelID(int index)
	{
		return native_Genia_get_channel_UniqueID(index);
	}

	public int getChannelSize ()
	{
		return native_Genia_get_channel_list_size ();
	}
	
	public ChannelInfo genia_get_channel_info(int index) {
		// Returns the native ChannelInfo as it comes back, including null, unlike
		// get_channel_serviceId, which turns null into 0.
		return native_Genia_get_channel_info(index);
	}
	
	public int getdvbInfo()
	{
		return native_Genia_get_dvb_info();
	}
	//获取频道名
	public  String  getChannelName (int index)
	{
		return native_Genia_get_channel_name (index);
	}

	public void OnLanguageCallBack(int audioIndex, int subtileIndex, String audioLanguage, String subtileLanguage)
	{
		
	}
	
	public int getAspectRatio()
	{
		return 0;
	}
	
	public int setAspectRatio(int aspectRatio)
	{
		return 0;
	}
	
	public int getEpgGuide(int programm)
	{
		return 0;
	}
	
	public int setEpgWeekday(int weekday)
	{
		return 0;
	}
	
	public int getEpgWeekday()
	{
		return 0;
	}
	
	public int SetChannelScreenMode(int channelIndex, int aspectRatio, int heightMode)
	{
		// The aspect ratio and height mode are passed through in the same order as the native
		// ratio and mode arguments.
		return native_PadTV_SetChannelScreenMode(channelIndex, aspectRatio, heightMode);
	}

	public int getPmtPid(int channel)
	{
		return 0;
	}

	public int getDev_no()
	{
		return 0;
	}
	
	public int startTimeShifting(int url, String file_name)
	{
		return 0;
	}
	
	public int get_utc_time()
	{
		return native_Get_UTC_Time();
	}
	
	public int SetHardDecode(int isHardDecode)
	{
		return native_PadTV_SetHardDecode(isHardDecode);
	}
	
	public int SetDVBMode(int mode, int tunerIndex)
	{
		// Sets the mode for the given tuner index, as distinct from the mode that open_device
		// passes at init.
		return native_PadTV_SetDVBMode(mode, tunerIndex);
	}
	
	public int setEwbsEnable(int state)
	{
		LogUtils.d(LogUtils.TAG, "PadTVJni--setEwbsEnable ");
		return native_PadTV_SetEwbsEnable(state);
	}
	
	public int setProbe(int enable)
	{
		 return native_PadTV_SetProbe(enable);
	}
	
	/**
	 * Static, so EPG locking can be called without an instance. The native method has an unlocking
	 * counterpart, EpgQueryUnLock below.
	 */
	public static int EpgQueryLock()
	{
		return native_PadTV_EpgQueryLock();
	}
	
	public static int EpgQueryUnLock()
	{
		return native_PadTV_EpgQueryUnLock();
	}
	
}
