package com.Evtatro.tvservice;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the TV service (component com.Evtatro.tvservice.tvservice), with the calls
 * DVBClient makes. Callers in the same process get the Stub itself, others get a Proxy. Events
 * come back through the ItvserviceCallback given to registerCallback.
 */
public interface Itvservice extends IInterface {
    String DESCRIPTOR = "com.Evtatro.tvservice.Itvservice";

    void registerCallback(ItvserviceCallback callback) throws RemoteException;
    int epg_get_utc_time() throws RemoteException;
    int setEwbsEnable(int flag) throws RemoteException;
    int open_device() throws RemoteException;
    int close_device() throws RemoteException;
    int startSearchChannel() throws RemoteException;
    int scan_transponder(int a, int b, int c, int d) throws RemoteException;
    int stopSeachChannel() throws RemoteException;
    int getTransponderlist(int satId) throws RemoteException;
    int startPlay(int index) throws RemoteException;
    int stopPlay() throws RemoteException;
    String getChannelName(int index) throws RemoteException;
    long getLocalChannelID(int index) throws RemoteException;
    int get_quality() throws RemoteException;
    int getStrength() throws RemoteException;
    int getQuality() throws RemoteException;
    int addTransponder(int frequency, int symbolRate, int type) throws RemoteException;
    void syncDatabase(String path, int dbId) throws RemoteException;
    int getChannelSize() throws RemoteException;
    int stopTimeShifting() throws RemoteException;
    int seekTimeshift(int seek_seconds, int drop_build) throws RemoteException;
    int startTimeShifting(int flags, String url) throws RemoteException;
    int pauseTimeshift() throws RemoteException;
    int playTimeshift() throws RemoteException;
    int resumeTimeshift() throws RemoteException;
    int fastForwardTimeshift(int value) throws RemoteException;
    int fastBackwardTimeshift(int value) throws RemoteException;
    int setAspectRatio(int value) throws RemoteException;
    int getAspectRatio() throws RemoteException;
    int getCountrylist() throws RemoteException;
    int setCountryIndex(int country_index) throws RemoteException;
    int getCountryIndex() throws RemoteException;
    int startRecord(String name) throws RemoteException;
    int stopRecord() throws RemoteException;
    int SetHardDecode(int decoder) throws RemoteException;
    int setBackChannel() throws RemoteException;
    int setchannelUp() throws RemoteException;
    int setProbe(int check) throws RemoteException;
    int setchannelDown() throws RemoteException;
    int setTransponder(int frequency, int symbolRate, int polarisation, int fec) throws RemoteException;
    int removeTransponder(int transponderId) throws RemoteException;
    int getPmtPid(int channel) throws RemoteException;
    int getdvbInfo() throws RemoteException;
    int getDev_no() throws RemoteException;
    int GetDeliverSysType() throws RemoteException;
    int setDeliverSysType(int sysType) throws RemoteException;
    int get_channel_serviceId(int index) throws RemoteException;
    Bundle get_channel_info(int index) throws RemoteException;
    int get_channel_audiolist(int index) throws RemoteException;
    int set_channel_audiolist(int index) throws RemoteException;
    int get_channel_subtitlelist(int index) throws RemoteException;
    int set_channel_subtitlelist(int index) throws RemoteException;
    int set_scan_mode(int mode) throws RemoteException;
    int get_scan_mode() throws RemoteException;
    int SetChannelScreenMode(int channelIndex, int aspectRatio, int mode) throws RemoteException;
    int SetDVBMode(int system_mode, int tuning_mode) throws RemoteException;
    void setCurrentChannelData(int serviceId, int tsId) throws RemoteException;
    int loadChannelFromFile(String fileName) throws RemoteException;

    public static abstract class Stub extends Binder implements Itvservice {
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_epg_get_utc_time = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_setEwbsEnable = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_open_device = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_close_device = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_startSearchChannel = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_scan_transponder = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_stopSeachChannel = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_getTransponderlist = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_startPlay = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_stopPlay = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_getChannelName = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_getLocalChannelID = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_get_quality = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_getStrength = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_getQuality = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_addTransponder = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_syncDatabase = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_getChannelSize = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_stopTimeShifting = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_seekTimeshift = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_startTimeShifting = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_pauseTimeshift = IBinder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_playTimeshift = IBinder.FIRST_CALL_TRANSACTION + 23;
        static final int TRANSACTION_resumeTimeshift = IBinder.FIRST_CALL_TRANSACTION + 24;
        static final int TRANSACTION_fastForwardTimeshift = IBinder.FIRST_CALL_TRANSACTION + 25;
        static final int TRANSACTION_fastBackwardTimeshift = IBinder.FIRST_CALL_TRANSACTION + 26;
        static final int TRANSACTION_setAspectRatio = IBinder.FIRST_CALL_TRANSACTION + 27;
        static final int TRANSACTION_getAspectRatio = IBinder.FIRST_CALL_TRANSACTION + 28;
        static final int TRANSACTION_getCountrylist = IBinder.FIRST_CALL_TRANSACTION + 29;
        static final int TRANSACTION_setCountryIndex = IBinder.FIRST_CALL_TRANSACTION + 30;
        static final int TRANSACTION_getCountryIndex = IBinder.FIRST_CALL_TRANSACTION + 31;
        static final int TRANSACTION_startRecord = IBinder.FIRST_CALL_TRANSACTION + 32;
        static final int TRANSACTION_stopRecord = IBinder.FIRST_CALL_TRANSACTION + 33;
        static final int TRANSACTION_SetHardDecode = IBinder.FIRST_CALL_TRANSACTION + 34;
        static final int TRANSACTION_setBackChannel = IBinder.FIRST_CALL_TRANSACTION + 35;
        static final int TRANSACTION_setchannelUp = IBinder.FIRST_CALL_TRANSACTION + 36;
        static final int TRANSACTION_setProbe = IBinder.FIRST_CALL_TRANSACTION + 37;
        static final int TRANSACTION_setchannelDown = IBinder.FIRST_CALL_TRANSACTION + 38;
        static final int TRANSACTION_setTransponder = IBinder.FIRST_CALL_TRANSACTION + 39;
        static final int TRANSACTION_removeTransponder = IBinder.FIRST_CALL_TRANSACTION + 40;
        static final int TRANSACTION_getPmtPid = IBinder.FIRST_CALL_TRANSACTION + 41;
        static final int TRANSACTION_getdvbInfo = IBinder.FIRST_CALL_TRANSACTION + 42;
        static final int TRANSACTION_getDev_no = IBinder.FIRST_CALL_TRANSACTION + 43;
        static final int TRANSACTION_GetDeliverSysType = IBinder.FIRST_CALL_TRANSACTION + 44;
        static final int TRANSACTION_setDeliverSysType = IBinder.FIRST_CALL_TRANSACTION + 45;
        static final int TRANSACTION_get_channel_serviceId = IBinder.FIRST_CALL_TRANSACTION + 46;
        static final int TRANSACTION_get_channel_info = IBinder.FIRST_CALL_TRANSACTION + 47;
        static final int TRANSACTION_get_channel_audiolist = IBinder.FIRST_CALL_TRANSACTION + 48;
        static final int TRANSACTION_set_channel_audiolist = IBinder.FIRST_CALL_TRANSACTION + 49;
        static final int TRANSACTION_get_channel_subtitlelist = IBinder.FIRST_CALL_TRANSACTION + 50;
        static final int TRANSACTION_set_channel_subtitlelist = IBinder.FIRST_CALL_TRANSACTION + 51;
        static final int TRANSACTION_set_scan_mode = IBinder.FIRST_CALL_TRANSACTION + 52;
        static final int TRANSACTION_get_scan_mode = IBinder.FIRST_CALL_TRANSACTION + 53;
        static final int TRANSACTION_SetChannelScreenMode = IBinder.FIRST_CALL_TRANSACTION + 54;
        static final int TRANSACTION_SetDVBMode = IBinder.FIRST_CALL_TRANSACTION + 55;
        static final int TRANSACTION_setCurrentChannelData = IBinder.FIRST_CALL_TRANSACTION + 56;
        static final int TRANSACTION_loadChannelFromFile = IBinder.FIRST_CALL_TRANSACTION + 57;

        public Stub() {
            // Registers this object under DESCRIPTOR, so asInterface in the same process returns it
            // and skips parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static Itvservice asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iface = binder.queryLocalInterface(DESCRIPTOR);
            if (iface != null && iface instanceof Itvservice) {
                return (Itvservice) iface;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Arguments are read in the order the Proxy writes them. The result goes back with
         * writeValue (null for void calls), after writeNoException.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            Object result = null;
            switch (code) {
                case TRANSACTION_registerCallback: registerCallback(ItvserviceCallback.Stub.asInterface(data.readStrongBinder())); break;
                case TRANSACTION_epg_get_utc_time: result = epg_get_utc_time(); break;
                case TRANSACTION_setEwbsEnable: result = setEwbsEnable(data.readInt()); break;
                case TRANSACTION_open_device: result = open_device(); break;
                case TRANSACTION_close_device: result = close_device(); break;
                case TRANSACTION_startSearchChannel: result = startSearchChannel(); break;
                case TRANSACTION_scan_transponder: result = scan_transponder(data.readInt(), data.readInt(), data.readInt(), data.readInt()); break;
                case TRANSACTION_stopSeachChannel: result = stopSeachChannel(); break;
                case TRANSACTION_getTransponderlist: result = getTransponderlist(data.readInt()); break;
                case TRANSACTION_startPlay: result = startPlay(data.readInt()); break;
                case TRANSACTION_stopPlay: result = stopPlay(); break;
                case TRANSACTION_getChannelName: result = getChannelName(data.readInt()); break;
                case TRANSACTION_getLocalChannelID: result = getLocalChannelID(data.readInt()); break;
                case TRANSACTION_get_quality: result = get_quality(); break;
                case TRANSACTION_getStrength: result = getStrength(); break;
                case TRANSACTION_getQuality: result = getQuality(); break;
                case TRANSACTION_addTransponder: result = addTransponder(data.readInt(), data.readInt(), data.readInt()); break;
                case TRANSACTION_syncDatabase: syncDatabase(data.readString(), data.readInt()); break;
                case TRANSACTION_getChannelSize: result = getChannelSize(); break;
                case TRANSACTION_stopTimeShifting: result = stopTimeShifting(); break;
                case TRANSACTION_seekTimeshift: result = seekTimeshift(data.readInt(), data.readInt()); break;
                case TRANSACTION_startTimeShifting: result = startTimeShifting(data.readInt(), data.readString()); break;
                case TRANSACTION_pauseTimeshift: result = pauseTimeshift(); break;
                case TRANSACTION_playTimeshift: result = playTimeshift(); break;
                case TRANSACTION_resumeTimeshift: result = resumeTimeshift(); break;
                case TRANSACTION_fastForwardTimeshift: result = fastForwardTimeshift(data.readInt()); break;
                case TRANSACTION_fastBackwardTimeshift: result = fastBackwardTimeshift(data.readInt()); break;
                case TRANSACTION_setAspectRatio: result = setAspectRatio(data.readInt()); break;
                case TRANSACTION_getAspectRatio: result = getAspectRatio(); break;
                case TRANSACTION_getCountrylist: result = getCountrylist(); break;
                case TRANSACTION_setCountryIndex: result = setCountryIndex(data.readInt()); break;
                case TRANSACTION_getCountryIndex: result = getCountryIndex(); break;
                case TRANSACTION_startRecord: result = startRecord(data.readString()); break;
                case TRANSACTION_stopRecord: result = stopRecord(); break;
                case TRANSACTION_SetHardDecode: result = SetHardDecode(data.readInt()); break;
                case TRANSACTION_setBackChannel: result = setBackChannel(); break;
                case TRANSACTION_setchannelUp: result = setchannelUp(); break;
                case TRANSACTION_setProbe: result = setProbe(data.readInt()); break;
                case TRANSACTION_setchannelDown: result = setchannelDown(); break;
                case TRANSACTION_setTransponder: result = setTransponder(data.readInt(), data.readInt(), data.readInt(), data.readInt()); break;
                case TRANSACTION_removeTransponder: result = removeTransponder(data.readInt()); break;
                case TRANSACTION_getPmtPid: result = getPmtPid(data.readInt()); break;
                case TRANSACTION_getdvbInfo: result = getdvbInfo(); break;
                case TRANSACTION_getDev_no: result = getDev_no(); break;
                case TRANSACTION_GetDeliverSysType: result = GetDeliverSysType(); break;
                case TRANSACTION_setDeliverSysType: result = setDeliverSysType(data.readInt()); break;
                case TRANSACTION_get_channel_serviceId: result = get_channel_serviceId(data.readInt()); break;
                case TRANSACTION_get_channel_info: result = get_channel_info(data.readInt()); break;
                case TRANSACTION_get_channel_audiolist: result = get_channel_audiolist(data.readInt()); break;
                case TRANSACTION_set_channel_audiolist: result = set_channel_audiolist(data.readInt()); break;
                case TRANSACTION_get_channel_subtitlelist: result = get_channel_subtitlelist(data.readInt()); break;
                case TRANSACTION_set_channel_subtitlelist: result = set_channel_subtitlelist(data.readInt()); break;
                case TRANSACTION_set_scan_mode: result = set_scan_mode(data.readInt()); break;
                case TRANSACTION_get_scan_mode: result = get_scan_mode(); break;
                case TRANSACTION_SetChannelScreenMode: result = SetChannelScreenMode(data.readInt(), data.readInt(), data.readInt()); break;
                case TRANSACTION_SetDVBMode: result = SetDVBMode(data.readInt(), data.readInt()); break;
                case TRANSACTION_setCurrentChannelData: setCurrentChannelData(data.readInt(), data.readInt()); break;
                case TRANSACTION_loadChannelFromFile: result = loadChannelFromFile(data.readString()); break;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            reply.writeNoException();
            reply.writeValue(result);
            return true;
        }

        public static class Proxy implements Itvservice {
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * Writes int, String and callback arguments in order and returns the value the Stub
             * wrote back.
             */
            private Object call(int code, Object... args) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    for (Object arg : args) {
                        if (arg instanceof Integer) {
                            _data.writeInt((Integer) arg);
                        } else if (arg instanceof IInterface) {
                            _data.writeStrongBinder(((IInterface) arg).asBinder());
                        } else {
                            _data.writeString((String) arg);
                        }
                    }
                    mRemote.transact(code, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readValue(getClass().getClassLoader());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerCallback(ItvserviceCallback callback) throws RemoteException {
                call(TRANSACTION_registerCallback, callback);
            }

            @Override
            public int epg_get_utc_time() throws RemoteException {
                return (Integer) call(TRANSACTION_epg_get_utc_time);
            }

            @Override
            public int setEwbsEnable(int flag) throws RemoteException {
                return (Integer) call(TRANSACTION_setEwbsEnable, flag);
            }

            @Override
            public int open_device() throws RemoteException {
                return (Integer) call(TRANSACTION_open_device);
            }

            @Override
            public int close_device() throws RemoteException {
                return (Integer) call(TRANSACTION_close_device);
            }

            @Override
            public int startSearchChannel() throws RemoteException {
                return (Integer) call(TRANSACTION_startSearchChannel);
            }

            @Override
            public int scan_transponder(int a, int b, int c, int d) throws RemoteException {
                return (Integer) call(TRANSACTION_scan_transponder, a, b, c, d);
            }

            @Override
            public int stopSeachChannel() throws RemoteException {
                return (Integer) call(TRANSACTION_stopSeachChannel);
            }

            @Override
            public int getTransponderlist(int satId) throws RemoteException {
                return (Integer) call(TRANSACTION_getTransponderlist, satId);
            }

            @Override
            public int startPlay(int index) throws RemoteException {
                return (Integer) call(TRANSACTION_startPlay, index);
            }

            @Override
            public int stopPlay() throws RemoteException {
                return (Integer) call(TRANSACTION_stopPlay);
            }

            @Override
            public String getChannelName(int index) throws RemoteException {
                return (String) call(TRANSACTION_getChannelName, index);
            }

            @Override
            public long getLocalChannelID(int index) throws RemoteException {
                return (Long) call(TRANSACTION_getLocalChannelID, index);
            }

            @Override
            public int get_quality() throws RemoteException {
                return (Integer) call(TRANSACTION_get_quality);
            }

            @Override
            public int getStrength() throws RemoteException {
                return (Integer) call(TRANSACTION_getStrength);
            }

            @Override
            public int getQuality() throws RemoteException {
                return (Integer) call(TRANSACTION_getQuality);
            }

            @Override
            public int addTransponder(int frequency, int symbolRate, int type) throws RemoteException {
                return (Integer) call(TRANSACTION_addTransponder, frequency, symbolRate, type);
            }

            @Override
            public void syncDatabase(String path, int dbId) throws RemoteException {
                call(TRANSACTION_syncDatabase, path, dbId);
            }

            @Override
            public int getChannelSize() throws RemoteException {
                return (Integer) call(TRANSACTION_getChannelSize);
            }

            @Override
            public int stopTimeShifting() throws RemoteException {
                return (Integer) call(TRANSACTION_stopTimeShifting);
            }

            @Override
            public int seekTimeshift(int seek_seconds, int drop_build) throws RemoteException {
                return (Integer) call(TRANSACTION_seekTimeshift, seek_seconds, drop_build);
            }

            @Override
            public int startTimeShifting(int flags, String url) throws RemoteException {
                return (Integer) call(TRANSACTION_startTimeShifting, flags, url);
            }

            @Override
            public int pauseTimeshift() throws RemoteException {
                return (Integer) call(TRANSACTION_pauseTimeshift);
            }

            @Override
            public int playTimeshift() throws RemoteException {
                return (Integer) call(TRANSACTION_playTimeshift);
            }

            @Override
            public int resumeTimeshift() throws RemoteException {
                return (Integer) call(TRANSACTION_resumeTimeshift);
            }

            @Override
            public int fastForwardTimeshift(int value) throws RemoteException {
                return (Integer) call(TRANSACTION_fastForwardTimeshift, value);
            }

            @Override
            public int fastBackwardTimeshift(int value) throws RemoteException {
                return (Integer) call(TRANSACTION_fastBackwardTimeshift, value);
            }

            @Override
            public int setAspectRatio(int value) throws RemoteException {
                return (Integer) call(TRANSACTION_setAspectRatio, value);
            }

            @Override
            public int getAspectRatio() throws RemoteException {
                return (Integer) call(TRANSACTION_getAspectRatio);
            }

            @Override
            public int getCountrylist() throws RemoteException {
                return (Integer) call(TRANSACTION_getCountrylist);
            }

            @Override
            public int setCountryIndex(int country_index) throws RemoteException {
                return (Integer) call(TRANSACTION_setCountryIndex, country_index);
            }

            @Override
            public int getCountryIndex() throws RemoteException {
                return (Integer) call(TRANSACTION_getCountryIndex);
            }

            @Override
            public int startRecord(String name) throws RemoteException {
                return (Integer) call(TRANSACTION_startRecord, name);
            }

            @Override
            public int stopRecord() throws RemoteException {
                return (Integer) call(TRANSACTION_stopRecord);
            }

            @Override
            public int SetHardDecode(int decoder) throws RemoteException {
                return (Integer) call(TRANSACTION_SetHardDecode, decoder);
            }

            @Override
            public int setBackChannel() throws RemoteException {
                return (Integer) call(TRANSACTION_setBackChannel);
            }

            @Override
            public int setchannelUp() throws RemoteException {
                return (Integer) call(TRANSACTION_setchannelUp);
            }

            @Override
            public int setProbe(int check) throws RemoteException {
                return (Integer) call(TRANSACTION_setProbe, check);
            }

            @Override
            public int setchannelDown() throws RemoteException {
                return (Integer) call(TRANSACTION_setchannelDown);
            }

            @Override
            public int setTransponder(int frequency, int symbolRate, int polarisation, int fec) throws RemoteException {
                return (Integer) call(TRANSACTION_setTransponder, frequency, symbolRate, polarisation, fec);
            }

            @Override
            public int removeTransponder(int transponderId) throws RemoteException {
                return (Integer) call(TRANSACTION_removeTransponder, transponderId);
            }

            @Override
            public int getPmtPid(int channel) throws RemoteException {
                return (Integer) call(TRANSACTION_getPmtPid, channel);
            }

            @Override
            public int getdvbInfo() throws RemoteException {
                return (Integer) call(TRANSACTION_getdvbInfo);
            }

            @Override
            public int getDev_no() throws RemoteException {
                return (Integer) call(TRANSACTION_getDev_no);
            }

            @Override
            public int GetDeliverSysType() throws RemoteException {
                return (Integer) call(TRANSACTION_GetDeliverSysType);
            }

            @Override
            public int setDeliverSysType(int sysType) throws RemoteException {
                return (Integer) call(TRANSACTION_setDeliverSysType, sysType);
            }

            @Override
            public int get_channel_serviceId(int index) throws RemoteException {
                return (Integer) call(TRANSACTION_get_channel_serviceId, index);
            }

            @Override
            public Bundle get_channel_info(int index) throws RemoteException {
                return (Bundle) call(TRANSACTION_get_channel_info, index);
            }

            @Override
            public int get_channel_audiolist(int index) throws RemoteException {
                return (Integer) call(TRANSACTION_get_channel_audiolist, index);
            }

            @Override
            public int set_channel_audiolist(int index) throws RemoteException {
                return (Integer) call(TRANSACTION_set_channel_audiolist, index);
            }

            @Override
            public int get_channel_subtitlelist(int index) throws RemoteException {
                return (Integer) call(TRANSACTION_get_channel_subtitlelist, index);
            }

            @Override
            public int set_channel_subtitlelist(int index) throws RemoteException {
                return (Integer) call(TRANSACTION_set_channel_subtitlelist, index);
            }

            @Override
            public int set_scan_mode(int mode) throws RemoteException {
                return (Integer) call(TRANSACTION_set_scan_mode, mode);
            }

            @Override
            public int get_scan_mode() throws RemoteException {
                return (Integer) call(TRANSACTION_get_scan_mode);
            }

            @Override
            public int SetChannelScreenMode(int channelIndex, int aspectRatio, int mode) throws RemoteException {
                return (Integer) call(TRANSACTION_SetChannelScreenMode, channelIndex, aspectRatio, mode);
            }

            @Override
            public int SetDVBMode(int system_mode, int tuning_mode) throws RemoteException {
                return (Integer) call(TRANSACTION_SetDVBMode, system_mode, tuning_mode);
            }

            @Override
            public void setCurrentChannelData(int serviceId, int tsId) throws RemoteException {
                call(TRANSACTION_setCurrentChannelData, serviceId, tsId);
            }

            @Override
            public int loadChannelFromFile(String fileName) throws RemoteException {
                return (Integer) call(TRANSACTION_loadChannelFromFile, fileName);
            }
        }
    }
}
