/*
 * Finds one attached USB device whose vendor and product ids match a fixed table, then runs bulk
 * transfers on it through Android's UsbManager. The constructor scans the attached devices once
 * and keeps the first match; when none matches, most methods return 0. UsbDrv_SelectInterface must
 * run before any transfer: it opens the device, claims an interface and indexes that interface's
 * endpoints by address in mEndpointlist. UsbDrv_BulkTransfer and UsbDrv_getMaxPacketSize look
 * endpoints up there, and UsbDrv_Close releases the interface, closes the connection and empties
 * the index.
 */
package com.Evtatro.util;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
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
	 * Parallel tables: entry i matches a device only when its vendor id equals vendorId[i] and its
	 * product id equals productId[i].
	 */
	int[] vendorId = new int[9];
	int[] productId = new int[9];
	private final int IdInterface = 0;
	/**
	 * Keyed by endpoint address, so callers pass an address rather than a position in the
	 * interface.
	 */
	private SparseArray<UsbEndpoint> mEndpointlist;

	public UsbDRV(Context cntx) {
		m_context = cntx;
		mUsbManager = (UsbManager) m_context
				.getSystemService(Context.USB_SERVICE);
		vendorId[0] = 1165;
		productId[0] = 0x9006;
		vendorId[1] = 1165;
		productId[1] = 0x9135;
		vendorId[2] = 0x187f;
		productId[2] = 0x600;
		vendorId[3] = 0x187f;
		productId[3] = 0x600;
		vendorId[4] = 0x1F4D;
		productId[4] = 0xA270;
		vendorId[5] = 0x0572;
		productId[5] = 0xC688;
		vendorId[6] = 1165;
		productId[6] = 0x9175;
		vendorId[7] = 0x1F4D;
		productId[7] = 0xA115;
		vendorId[8] = 0x1F4D;
		productId[8] = 0xA681;
		HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
		Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
		while (deviceIterator.hasNext()) {
			UsbDevice device = deviceIterator.next();
			Log.d(TAG,
					"#### usb device" + device.getVendorId() + "#"
							+ device.getProductId());
			// Stops at the first matching pair; the check below then stops the device scan, so
			// among several matches the one reached first in the map's iteration wins.
			for (int i = 0; i < vendorId.length; i++) {
				if ((device.getVendorId() == vendorId[i])
						&& (device.getProductId() == productId[i])) {
					mUsbdevice = device;
					mbUsbFound = true;
					break;
				}
			}
			if(mbUsbFound)
				break;
		}

		mEndpointlist = new SparseArray<UsbEndpoint>();
	}

	public int UsbDrv_Init() {
		int ret = 0;
		Log.d(TAG, "##UsbDrv_Init##");
		return ret;
	}

	public int UsbDrv_SelectInterface(int interfacenumber) {
		int ret = 0, n;

		if (mUsbdevice == null)
			return 0;
		mEndpointlist.clear();
		Log.d(TAG, "##UsbDrv_SelectInterface:" + interfacenumber);
		// Releases any interface and connection left from an earlier selection; it returns at once
		// if none is open.
		UsbDrv_Close();
		mUsbconnect = mUsbManager.openDevice(mUsbdevice);
		// openDevice returns null when the device cannot be opened (e.g. no permission)
		if (mUsbconnect == null)
			return 0;
		mUsbInterface = mUsbdevice.getInterface(interfacenumber);
		// Passing true forces the claim by detaching a kernel driver bound to the interface.
		mUsbconnect.claimInterface(mUsbInterface, true);
		n = mUsbInterface.getEndpointCount();
		for (int j = 0; j < n; j++) {
			UsbEndpoint endpoint = mUsbInterface.getEndpoint(j);
			mEndpointlist.append(endpoint.getAddress(), endpoint);
		}
		Log.d(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>:claimInterface <<");
		// The caller gets the connection's native file descriptor; a return of 0 means no device
		// or no connection.
		ret = mUsbconnect.getFileDescriptor();
		return ret;
	}

	// directions == 1 reads from the endpoint into buffer, otherwise buffer is written out
	public int UsbDrv_BulkTransfer(int endpoint, ByteBuffer buffer,
			int buffersize, int timeout, int directions) {
		int ret = 0;
		if (mUsbconnect == null)
			return 0;
		// An address missing from the index skips the transfer and returns 0.
		UsbEndpoint usbEndpoint = mEndpointlist.get(endpoint);
		if (usbEndpoint != null) {
			if (directions == 1) {
				// bulkTransfer returns the byte count or a negative value, but all buffersize
				// bytes are copied into buffer, which needs that much room left.
				byte[] array = new byte[buffersize];
				ret = mUsbconnect
						.bulkTransfer(usbEndpoint, array, buffersize, timeout);
				buffer.put(array, 0, buffersize);
			} else {
				byte[] array = new byte[buffersize];
				// Takes buffersize bytes from buffer's current position, so that many bytes must
				// remain.
				buffer.get(array, 0, buffersize);
				ret = mUsbconnect
						.bulkTransfer(usbEndpoint, array, buffersize, timeout);
			}
		}
		return ret;
	}

	public int UsbDrv_GetVendorId() {
		int ret = 0;
		if (mUsbdevice == null)
			return 0;
		ret = mUsbdevice.getVendorId();
		Log.d(TAG,
				"#### usb UsbDrv_GetVendorId:"
						+ Integer.toHexString(ret));
		return ret;
	}

	public int UsbDrv_GetProductId() {
		int ret = 0;
		if (mUsbdevice == null)
			return 0;
		ret = mUsbdevice.getProductId();
		Log.d(TAG,
				"#### usb UsbDrv_GetProductId:"
						+ Integer.toHexString(ret));
		return ret;
	}

	public int UsbDrv_GetInterfaceCount() {
		if (mUsbdevice == null)
			return 0;
		return mUsbdevice.getInterfaceCount();
	}

	public int UsbDrv_GetEpCount() {
		if (mUsbdevice == null)
			return 0;
		return mUsbInterface.getEndpointCount();
	}

	public int UsbDrv_getMaxPacketSize(int endpoint){
		if (mUsbconnect == null)
			return 0;
		// 512 is returned when the address is not in the index.
		int ret = 512;
		UsbEndpoint usbEndpoint = mEndpointlist.get(endpoint);
		if (usbEndpoint != null) {
			ret = usbEndpoint.getMaxPacketSize();
		}
		return ret;
	}
	public int UsbDrv_Close() {
		if (mUsbconnect == null)
			return 0;
		int ret = 0;
		mEndpointlist.clear();
		// The interface is released before the connection is closed.
		mUsbconnect.releaseInterface(mUsbInterface);
		mUsbconnect.close();
		mUsbconnect = null;
		return ret;
	}
	public UsbDevice UsbDrv_getDevice(){
		return mUsbdevice;
	}
}
