/*
 * Defines a Binder callback with the single call onEvt(DVBEvent). A receiver subclasses Stub, and
 * asInterface turns an IBinder into either the local Stub or a Proxy that marshals calls.
 * Proxy.onEvt writes the interface token and the event as a typed object, sends a synchronous
 * transaction, and then copies any returned event into the caller's object. Stub.onTransact
 * mirrors this: it checks the token, rebuilds the event, calls onEvt and writes the event back.
 * _Parcel holds the presence-flag read and write helpers that both sides share.
 */
package com.Evtatro.tvservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface ItvserviceCallback extends IInterface {
    /**
     * Proxy writes this token and onTransact checks it. If the strings differ, enforceInterface
     * throws SecurityException.
     */
    String DESCRIPTOR = "com.Evtatro.tvservice.ItvserviceCallback";
    
    void onEvt(DVBEvent evt) throws RemoteException;
    
    /**
     * A no-op callback whose asBinder returns null, for places that need a callback object but
     * should do nothing.
     */
    public static class Default implements ItvserviceCallback {
        public IBinder asBinder() {
            return null;
        }
                 
        public void onEvt(DVBEvent evt) throws RemoteException {}
    }   
    
    public static abstract class Stub extends Binder implements ItvserviceCallback {
        /**
         * The first user transaction code. onTransact dispatches on it.
         */
        static final int TRANSACTION_onEvt = IBinder.FIRST_CALL_TRANSACTION+0;
        public Stub() {
            // Registers this object under DESCRIPTOR, so that queryLocalInterface in asInterface
            // finds it in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }  
        /**
         * A null binder gives null. A local binder registered under DESCRIPTOR returns the Stub
         * itself, so calls run directly without parceling. Any other binder is wrapped in a new
         * Proxy.
         */
        public static ItvserviceCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } 
            IInterface iface = binder.queryLocalInterface(DESCRIPTOR);
            if (iface != null && iface instanceof ItvserviceCallback) {
                return (ItvserviceCallback)iface;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class Proxy implements ItvserviceCallback {
            private IBinder mRemote;
            public Proxy(IBinder remote) {
                mRemote = remote;
            }

			public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
                     
            public void onEvt(DVBEvent evt) throws RemoteException {
            	Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeTypedObject(_data, evt, 0);
                    // Flags 0 make a synchronous call that blocks until the reply arrives.
                    mRemote.transact(TRANSACTION_onEvt, _data, _reply, 0);
                    // Rethrows an exception the receiver recorded. On success onTransact writes
                    // writeNoException, which this reads past.
                    _reply.readException();
                    // A non-zero flag means the receiver wrote the event back, and its fields
                    // overwrite those of the caller's evt.
                    if(_reply.readInt() != 0){  evt.readFromParcel(_reply); }
                  
                } finally {
                    // Both parcels return to the pool even when transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }   
        }

		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			// Only user transaction codes carry the interface token. System codes such as
			// INTERFACE_TRANSACTION skip the check.
			if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            } 
            else{
                switch (code) {
                case TRANSACTION_onEvt: {
                    DVBEvent _arg0;
                    _arg0 = _Parcel.readTypedObject(data, DVBEvent.CREATOR);
                    onEvt(_arg0);
                    reply.writeNoException();
                    // Flag 1 is PARCELABLE_WRITE_RETURN_VALUE. The event, including any changes
                    // onEvt made, goes back after the no-exception marker, where Proxy reads it.
                    _Parcel.writeTypedObject(reply, _arg0, 1);
                    return true;
                }  
                default:
                    // Binder.onTransact handles its own system codes and returns false for unknown
                    // ones.
                    return super.onTransact(code, data, reply, flags);
                }
            }
		}       
    }
    public static class _Parcel {
        /**
         * Reads the int presence flag. A 0 yields null, and any other value lets the creator read
         * the object's fields.
         */
        private static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> c) {
            if (parcel.readInt() != 0) {
                return c.createFromParcel(parcel);
            } else {
                return null;
            }
        }
 

        /**
         * Writes 1 followed by the object, or 0 alone for null, so that readTypedObject can tell
         * the two cases apart.
         */
        private static <T extends Parcelable> void writeTypedObject(Parcel parcel, T value, int parcelableFlags) {
        	if (value != null) {
                parcel.writeInt(1);
                value.writeToParcel(parcel, parcelableFlags);
            } else {
                parcel.writeInt(0);
            }
        }
    }
}
