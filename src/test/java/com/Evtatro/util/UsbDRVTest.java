package com.Evtatro.util;

import static org.junit.Assert.assertEquals;

import android.hardware.usb.UsbDevice;

import com.Evtatro.tvapp.TunerSetup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UsbDRVTest {

    /** Both tuners that the table once put at index 16 are found. */
    @Test
    public void findsEachSupportedTunerOfTheTable() {
        int[][] tuners = {{0x1f4d, 0x3518}, {0x0572, 0xA305}};
        for (int[] ids : tuners) {
            TunerSetup.attachTuner(ids[0], ids[1]);
            UsbDevice device = new UsbDRV(RuntimeEnvironment.getApplication()).UsbDrv_getDevice();
            assertEquals(ids[1], device.getProductId());
        }
    }
}
