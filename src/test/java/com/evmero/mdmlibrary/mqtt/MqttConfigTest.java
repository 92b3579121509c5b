package com.evmero.mdmlibrary.mqtt;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.evmero.common.utils.DeviceInfoUtils;
import com.evmero.mdmlibrary.Constant;
import com.evmero.mdmlibrary.api.MdmApi;
import com.evmero.mdmlibrary.api.NetMode;
import com.evmero.mdmlibrary.bean.MqttLoginInfoBean;
import com.evmero.mdmlibrary.core.MdmConfig;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MqttConfigTest {

    /**
     * The product-key answer is saved as the MQTT login (host by net mode, encrypted key, device
     * id) and read back for the offline will message.
     */
    @Test
    public void productKeyAnswerBecomesMqttLogin() {
        Application app = RuntimeEnvironment.getApplication();
        MdmConfig.init(app);
        new MdmApi.Builder().setMode(2).setNetMode(NetMode.NEW_RELEASE_HOST).builder();
        MqttLoginInfoBean bean = new Gson().fromJson(
                "{\"success\":true,\"product_key\":\"pk\",\"custom_id\":\"cid\",\"product_secret\":\"sec\"}",
                MqttLoginInfoBean.class);

        MqttConfig config = MqttConfig.getInstance();
        config.saveInfo(bean);

        assertEquals(Constant.RELEASE_HOST, config.getMqttHost());
        assertEquals("cGsmY2lk", config.getEncryptionKey()); // Base64 of "pk&cid"
        assertEquals("sec", config.getProduceSecret());
        assertEquals("cid", config.getCustomId());
        String deviceId = DeviceInfoUtils.getDeviceUUID(app);
        assertEquals(36, deviceId.length());
        assertEquals(deviceId, config.getDeviceId());

        JsonObject offline = new Gson().fromJson(new String(config.getOfflineData()), JsonObject.class);
        assertEquals("cGsmY2lk", offline.get("custom_key").getAsString());
        assertEquals(deviceId, offline.get("device_identifier").getAsString());
        assertEquals("cid", offline.get("custom_id").getAsString());
        assertEquals(0, offline.get("online").getAsInt());
    }
}
