/*
 * Finds the first attached USB device whose vendor and product ID pair matches a fixed table, then
 * opens it, claims one interface and moves data over that interface's endpoints. The constructor
 * only does discovery. UsbDrv_SelectInterface must run before the transfer and packet-size
 * methods, because they return 0 while no connection is open. Endpoints of the claimed interface
 * are kept in a map keyed by endpoint address, so callers pass addresses, not indexes.
 * UsbDrv_Close releases the interface, closes the connection and empties that map, and selecting
 * an interface calls it first.
 */
package com.Evtatro.util;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;
import android.util.Log;
import android.util.SparseArray;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Iterator;

public class UsbDRV {
	private String TAG = "UsbDRV PadTV";
	private Context m_context;
	private UsbManager mUsbManager;
	private UsbDevice mUsbdevice = null;
	private UsbInterface mUsbInterface = null;
	private UsbDeviceConnection mUsbconnect = null;
	private UsbEndpoint mUsbEndpoint;
	
	private boolean mbUsbFound = false;
	/**
	 * The two arrays are parallel: entry i matches only when both the vendor ID and the product ID
	 * at index i equal the device's.
	 */
	int  [] vendorId = new int [10];
	int  [] productId = new int[10];
	
	/**
	 * Keys are the values from getAddress, which carry the direction bit, so an IN and an OUT
	 * endpoint with the same number get separate entries.
	 */
	private SparseArray<UsbEndpoint> mEndpointlist;
	
	private final int IdInterface = 0;
	public UsbDRV(Context cntx) {
		m_context = cntx;
		mUsbManager = (UsbManager) m_context.getSystemService(Context.USB_SERVICE);
		vendorId[0]=0x048D ;	productId[0]=0x9006;
		vendorId[1]=0x048D ;	productId[1]=0x9135;
		vendorId[2]=0x187F ;	productId[2]=0x0600;
		vendorId[3]=0x187F ;	productId[3]=0x0600;
		vendorId[4]=0x1F4D ;	productId[4]=0xA270;
		vendorId[5]=0x0572 ;	productId[5]=0xC688;
		vendorId[6]=0x048D ;	productId[6]=0x9175;
		vendorId[7]=0x1F4D ;	productId[7]=0xA115;
		vendorId[8]=0x1f4d ;	productId[8]=0xa681;
		vendorId[9]=0x0572 ;	productId[9]=0xD811;
		
		
		// The first device in the map's iteration order that matches any table entry is kept, and
		// the outer break stops the scan there. If none matches, mUsbdevice stays null and each
		// method that checks it returns 0.
		HashMap<String,UsbDevice>deviceList =mUsbManager.getDeviceList();
		Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();	
		while(deviceIterator.hasNext()){
			UsbDevice device = deviceIterator.next();
			  
			Log.d(TAG,"#### usb device"+device.getVendorId()+"#"+device.getProductId());
			for(int i=0;i<vendorId.length;i++){
				if(device.getVendorId() == vendorId[i] && device.getProductId() == productId[i]){
					mUsbdevice =device;
					mbUsbFound = true;
					break;
				}
			}
			if(mbUsbFound)break;
		}
		mEndpointlist = new SparseArray<UsbEndpoint>();
	}
	
	public int UsbDrv_Init(){
		int ret = 0;

		Log.d(TAG,"##UsbDrv_Init##");
	
		return ret;
	};
	
	/**
	 * Returns the connection's file descriptor, or 0 when no device matched or openDevice returns
	 * null. Any earlier connection is closed first, so only one interface is held at a time. The
	 * claim passes force=true, which detaches a kernel driver bound to the interface.
	 */
	public int UsbDrv_SelectInterface(int interfacenumber){
		int ret = 0;
		
		if(mUsbdevice == null) {return 0;}
		
		mEndpointlist.clear();
		Log.d(TAG,"##UsbDrv_SelectInterface:"+interfacenumber);
		UsbDrv_Close();
		mUsbconnect = mUsbManager.openDevice(mUsbdevice);	
		if(mUsbconnect == null) {return 0;}
		mUsbInterface = mUsbdevice.getInterface(interfacenumber);
		mUsbconnect.claimInterface(mUsbInterface,true);

		int n= mUsbInterface.getEndpointCount();
		for(int j=0;j<n;j++){
			UsbEndpoint endpoint = mUsbInterface.getEndpoint(j);
			mEndpointlist.append(endpoint.getAddress(), endpoint);
		}
		ret = mUsbconnect.getFileDescriptor();
		Log.d(TAG,">>>>>>>>>>>>>>>>>>>>>>>>>>:claimInterface <<");
		return ret;
	}
	/**
	 * Queues one asynchronous read and blocks in requestWait until some request completes. If a
	 * different request completes first, nothing is copied and 0 is returned.
	 */
	public int UsbDrv_QueueRead(int endpoint,ByteBuffer buffer,int length){
		int ret= 0;
		
		if(mUsbconnect == null){return 0;}
		int offset = 0;
		UsbEndpoint usbEndpoint = mEndpointlist.get(endpoint);
		
		// the requested length is ignored; one full packet is read
		 int packetSize = usbEndpoint.getMaxPacketSize();
		 length = packetSize;
		 
		// A 512-byte max packet size gives a 512-byte temporary buffer.
		ByteBuffer readBuffer = ByteBuffer.allocate(packetSize);
		UsbRequest request = new UsbRequest();
		request.setClientData(this);
		request.initialize(mUsbconnect, usbEndpoint);
		request.queue(readBuffer, length);
		if(mUsbconnect.requestWait() == request) {
			// The byte count comes from the temporary buffer's position, and that many bytes are
			// put into buffer at its current position, so buffer needs that much room.
			int received = readBuffer.position();
			buffer.put(readBuffer.array(), offset, received);
			
			request.close();
			ret = received;
		}else{
			request.close();
		}
		
		
		return ret;
	}
	/**
	 * Synchronous transfer that returns bulkTransfer's result: the bytes moved, or a negative
	 * value on failure. An address that is not in the map returns 0.
	 */
	public int UsbDrv_BulkTransfer(int endpoint,ByteBuffer buffer,int length,int timeout,int r){		
		int ret =0;
		
		if(mUsbconnect == null){return 0;}
		UsbEndpoint usbEndpoint = mEndpointlist.get(endpoint);
		if(usbEndpoint != null){			
			// r == 1: read from the device into buffer, otherwise write buffer to the device
			if(r == 1){
				byte []dst= new byte[length];
				ret = mUsbconnect.bulkTransfer(usbEndpoint,dst,length,timeout);
				buffer.put(dst,0,length);
			}else{
				byte []src = new byte[length];
				// Consumes length bytes from buffer and advances its position, so buffer must have
				// at least length bytes remaining.
				buffer.get(src, 0, length);
				ret = mUsbconnect.bulkTransfer(usbEndpoint,src,length,timeout);
			}
		}
		return ret;
	}
	public int UsbDrv_GetVendorId(){
		int ret=0;
		if(mUsbdevice == null){return 0;}
		ret = mUsbdevice.getVendorId();
		Log.d(TAG,"#### usb UsbDrv_GetVendorId:"+Integer.toHexString(ret));
		return ret;
	}
	public int UsbDrv_GetProductId(){
		int ret = 0;
		if(mUsbdevice == null){return 0;}
		ret = mUsbdevice.getProductId();
		Log.d(TAG,"#### usb UsbDrv_GetProductId:"+Integer.toHexString(ret));
		return ret;
	}
	public int UsbDrv_GetInterfaceCount(){
		if(mUsbdevice == null){return 0;}
		return mUsbdevice.getInterfaceCount();
	}
	public int UsbDrv_GetEpCount(){
		if(mUsbdevice == null){return 0;}
		return mUsbInterface.getEndpointCount();
	}
	public int UsbDrv_getMaxPacketSize(int endpoint){
		// When a connection is open but the address is not in the map, 0x200 (512) is returned.
		// With no connection, 0 is returned.
		int ret = 0x200;
		if(mUsbconnect == null){return 0;}
		UsbEndpoint usbEndpoint = mEndpointlist.get(endpoint);
		if(usbEndpoint !=null)ret = usbEndpoint.getMaxPacketSize();
		return ret;
	}
	/**
	 * Does nothing when no connection is open, so a second call after a close has no effect. It
	 * always returns 0.
	 */
	public int UsbDrv_Close(){
		int ret=0;
		
		if(mUsbconnect == null){return 0;}
		
		mEndpointlist.clear();
		mUsbconnect.releaseInterface(mUsbInterface);
		mUsbconnect.close();
		mUsbconnect = null;
		
		return ret ;
	}
	
	public UsbDevice UsbDrv_getDevice(){
		return mUsbdevice;
	}
	
}
