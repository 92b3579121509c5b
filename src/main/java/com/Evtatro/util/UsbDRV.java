/*
 * Finds one supported USB device through the Android USB host API and exposes connection, endpoint
 * lookup and transfer calls for it. The constructor fills a vendor/product table and calls
 * searchDevice, which keeps the first attached device whose pair matches. UsbDrv_SelectInterface
 * then opens that device, claims one interface and maps its endpoints by address into
 * mEndpointlist. The transfer, queue-read and packet-size methods look endpoints up in that map,
 * so they return 0 until an interface has been selected. UsbDrv_Close releases the interface,
 * clears the map and drops the connection.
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

import com.evmero.common.utils.LogUtils;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Iterator;

public class UsbDRV {
	private String TAG = "UsbDRV PadTV";
	private UsbManager mUsbManager;
    private UsbDevice mUsbdevice= null;
    private UsbInterface mUsbInterface= null;
    private UsbDeviceConnection mUsbconnect= null;
    private SparseArray<UsbEndpoint> mEndpointlist;
    private UsbEndpoint mUsbEndpoint;
    /**
     * Only containEvmeroVendorID reads this list; searchDevice uses the per-instance pair table
     * below instead.
     */
    private static final int[] vendorIDs = {0x048D, 0x0572, 0x1F4D, 0x187F};
    
    private Context m_context;
    /**
     * Parallel tables: index i pairs vendorId[i] with productId[i], and searchDevice scans all 38
     * slots.
     */
    int[] vendorId = new int[38];
    int[] productId = new int[38];
    private final int IdInterface = 0;
    public UsbDRV(Context context)
    {
    	m_context = context;
    	mUsbManager =(UsbManager)m_context.getSystemService(Context.USB_SERVICE);

    	// supported vendor/product id pairs
    	vendorId[0] = 0x048d; productId[0] = 0x9006;
    	vendorId[1] = 0x048d; productId[1] = 0x9135;
    	vendorId[2] = 0x187f; productId[2] = 0x0600;
    	vendorId[3] = 0x187f; productId[3] = 0x0600;
    	vendorId[4] = 0x1f4d; productId[4] = 0xa270;
    	vendorId[5] = 0x0572; productId[5] = 0xc688;
    	vendorId[6] = 0x0572; productId[6] = 0xc689;
    	vendorId[7] = 0x048d; productId[7] = 0x9175;
    	vendorId[8] = 0x1f4d; productId[8] = 0xa115;
    	vendorId[9] = 0x1f4d; productId[9] = 0xA681;
    	vendorId[10] = 0x0572; productId[10] = 0xD811;
    	vendorId[11] = 0x0572; productId[11] = 0xD812;
    	vendorId[12] = 0x1f4d; productId[12] = 0xb115;
    	vendorId[13] = 0x048d; productId[13] = 0x0275;
    	vendorId[14] = 0x0572; productId[14] = 0xc68a;
    	vendorId[15] = 0x0572; productId[15] = 0xc69a;
    	vendorId[16] = 0x1f4d; productId[16] = 0x3518;
    	vendorId[17] = 0x1f4d; productId[17] = 0xA692;
    	vendorId[18] = 0x1f4d; productId[18] = 0xd692;
    	vendorId[19] = 0x048d; productId[19] = 0xd275;
    	vendorId[20] = 0x0572; productId[20] = 0xd96a;
    	vendorId[21] = 0x1f4d; productId[21] = 0xe691;
    	vendorId[22] = 0x1f4d; productId[22] = 0xe692;
    	vendorId[23] = 0x0572; productId[23] = 0x2880;
    	vendorId[24] = 0x048d; productId[24] = 0x9306;
    	vendorId[25] = 0x1f4d; productId[25] = 0x692f;
    	vendorId[26] = 0x0572; productId[26] = 0x689a;
    	vendorId[27] = 0x1f4d; productId[27] = 0x692a;
    	vendorId[28] = 0x0572; productId[28] = 0x2881;
    	vendorId[29] = 0x048d; productId[29] = 0xe275;
    	vendorId[30] = 0x0572; productId[30] = 0xA305;
    	vendorId[31] = 0x0572; productId[31] = 0x2856;
    	vendorId[32] = 0x0572; productId[32] = 0xa682;
    	vendorId[33] = 0x1f4d; productId[33] = 0xa693;
    	vendorId[34] = 0x0572; productId[34] = 0x2886;
    	vendorId[35] = 0x048d; productId[35] = 0x930a;
    	vendorId[36] = 0x048d; productId[36] = 0x275b;
    	vendorId[37] = 0x3275; productId[37] = 0x0080;

    	// searchDevice only sets mUsbdevice, so it can run before the endpoint map exists; a
    	// device attached after construction is found only by calling searchDevice again.
    	searchDevice();		//find usb device
    	mEndpointlist = new SparseArray<UsbEndpoint>();
    
    }

    /**
     * Checks the vendor alone, with no product check, so any product from vendor 0x0572 returns
     * true.
     */
    public static boolean containEvmeroVendorID(int vendorId) {
        for (int i = 0; i < vendorIDs.length; i++) {
            if (vendorIDs[i] == vendorId) {
                return true;
            }
        }
        return false;
    }

	/**
	 * pipeIn is an endpoint address as keyed by UsbDrv_SelectInterface. Direction 1 reads from the
	 * endpoint and then puts length bytes into btbuffer at its position; any other value takes
	 * length bytes from btbuffer and sends them. The result is bulkTransfer's return value, or 0
	 * when there is no connection or the address is not mapped.
	 */
	public int UsbDrv_BulkTransfer(int pipeIn, ByteBuffer btbuffer, int length, int timeout, int direction){
		int ret = 0;
		byte[] buffer;
		if (mUsbconnect == null)	return 0;
		UsbEndpoint endpoint = mEndpointlist.get(pipeIn);
		if(endpoint!=null)
		{
			if(direction ==1){
				buffer = new byte[length];
				ret = mUsbconnect.bulkTransfer(endpoint, buffer, length, timeout);
				btbuffer.put(buffer,0,length);
			}else{
				buffer = new byte[length];
				btbuffer.get(buffer,0,length);
				ret = mUsbconnect.bulkTransfer(endpoint, buffer, length, timeout);
			}

			return ret;
		}
		else
		{
			return 0;
		}
	}

	/**
	 * Setting the connection to null makes repeat calls return early, and it also makes every
	 * transfer method return 0 until a new interface is selected.
	 */
	public int UsbDrv_Close()
	{
		if (mUsbconnect == null)	return 0;
	
		mEndpointlist.clear();
		mUsbconnect.releaseInterface(mUsbInterface);
		mUsbconnect.close();
	
		mUsbconnect = null;
		return 0;
	}

    /**
     * Reads the interface chosen by the last UsbDrv_SelectInterface call.
     */
    public int UsbDrv_GetEpCount() {
        if (mUsbdevice== null) {
            return 0;
        }
        return mUsbInterface.getEndpointCount();
    }

    public int UsbDrv_GetInterfaceCount() {
        if (mUsbdevice== null) {
            return 0;
        }

        return mUsbdevice.getInterfaceCount();
    }

	public int UsbDrv_GetProductId()
	{	
        if (mUsbdevice== null)
        {
            return 0;
        }
        
        int product = mUsbdevice.getProductId();
        Log.d(TAG, "#### usb UsbDrv_GetProductId:" + Integer.toHexString(product));
        return product;
	}

	public int UsbDrv_GetVendorId()
	{	
        if (mUsbdevice== null)
        {
            return 0;
        }

        int vendor = mUsbdevice.getVendorId();
        Log.d(TAG, "#### usb UsbDrv_GetVendorId:" + Integer.toHexString(vendor));
        return vendor;
	}

	public int UsbDrv_Init() {
		Log.d(TAG, "##UsbDrv_Init##");
		return 0;
	}

	/**
	 * Queues one asynchronous request sized to the endpoint's max packet and blocks in
	 * requestWait. That call returns whichever request on the connection completes, so it is
	 * compared by identity, and any other request yields 0.
	 */
	public int UsbDrv_QueueRead(int pipe, ByteBuffer buffer, int timeout){
		int ret = 0;
		int maxPacketSize = 0;
 	
		if (mUsbconnect == null)	return 0;
	
		UsbEndpoint endpoint = mEndpointlist.get(pipe);
		ByteBuffer buff = null;
	
		maxPacketSize = endpoint.getMaxPacketSize();
		buff = ByteBuffer.allocate(maxPacketSize);
		UsbRequest req = new UsbRequest();
		req.setClientData(this);
		req.initialize(mUsbconnect,  endpoint);
		req.queue(buff, maxPacketSize);
		if (mUsbconnect.requestWait() == req) {
			// After completion the buffer position gives the byte count: for a 64-byte packet size
			// where 13 bytes arrive, only 13 bytes are copied into the caller's buffer.
			int received = buff.position();
			buffer.put(buff.array(), 0, received);
			// Reports the number of bytes actually received.
			ret = received;
			req.close();
		} else {
			req.close();
			ret = 0;
		}
	
		return ret;
	}

	/**
	 * Returns the new connection's file descriptor, or 0 when no device was found or openDevice
	 * fails.
	 */
	public int UsbDrv_SelectInterface(int index){
		int value = 0;
		if (mUsbdevice == null)	return 0;
		mEndpointlist.clear();
		Log.d(TAG, "##UsbDrv_SelectInterface:" + index);
		// Closing first releases any interface claimed earlier, so switching interfaces does not
		// leave a claimed interface behind.
		UsbDrv_Close();
		mUsbconnect = mUsbManager.openDevice(mUsbdevice);
		if(mUsbconnect == null)		return 0;
		mUsbInterface = mUsbdevice.getInterface(index);
		// force=true lets the claim detach a kernel driver bound to the interface.
		mUsbconnect.claimInterface(mUsbInterface, true);
		// map every endpoint of the interface by its address
		int epCount = mUsbInterface.getEndpointCount();
		for(int i=0; i<epCount; i++)
		{
			UsbEndpoint ep = mUsbInterface.getEndpoint(i);
			
			// The address includes the direction bit, so an IN endpoint 0x81 and an OUT endpoint
			// 0x01 get separate keys.
			mEndpointlist.append(ep.getAddress(), ep);
		}
	
		value = mUsbconnect.getFileDescriptor();
		Log.d(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>:claimInterface <<");
		return value;
	}

	public UsbDevice UsbDrv_getDevice(){
		return mUsbdevice;
	}

	public int UsbDrv_getMaxPacketSize(int pipe){
		int value = 0;
		if (mUsbconnect == null)	return 0;
	
		UsbEndpoint endpoint = mEndpointlist.get(pipe);
		if(endpoint!=null)
		{
			value = endpoint.getMaxPacketSize();
		}
		else
		{
			// An unmapped address gives 512, but a missing connection gives 0 (checked above).
			value = 512;
		}
	
		return value;
	
	}

	public void searchDevice() {
		// Cleared first, so when nothing matches the field stays null and the getters return 0.
		mUsbdevice= null;

        HashMap<String, UsbDevice> enumeratorUsb = mUsbManager.getDeviceList();
		Iterator<UsbDevice> deviceIteratorUsb = enumeratorUsb.values().iterator();
		for (UsbDevice device; deviceIteratorUsb.hasNext(); ) {
			device = deviceIteratorUsb.next();
			// These locals shadow the table fields, which is why the loop reads the tables through
			// this.
			int vendorId = device.getVendorId();
			int productId = device.getProductId();
            LogUtils.d(LogUtils.TAG, "UsbDRV--UsbDRV vendorId=" + vendorId + " productId=" + productId);
			int i = 0;
			while (i < this.vendorId.length) {
				if (vendorId == this.vendorId[i]) {
					if(productId == this.productId[i]) {
                        LogUtils.d(LogUtils.TAG, "UsbDRV--searchDevice get device vendorId="
                                + vendorId + " productId=" + productId);
						mUsbdevice = device;
						return;
					}
				}
				i++;
			}
		}
	}

}
