/*
 * Wraps a single Paho MqttAndroidClient for the whole library. Callers first store broker settings
 * with setParams; connect then builds a fresh client from them and reports the outcome through
 * MqttConnectCallback. The subscribe and publish helpers all route through that one client field
 * and silently do nothing when it is absent or disconnected. Client callbacks turn connection
 * events into library broadcasts: a completed reconnect re-subscribes all topics through
 * MqttSenderManager, and a lost connection sends the offline broadcast and records the last active
 * time. onDestroy disconnects the current client.
 */
package com.evmero.mdmlibrary.mqtt;

import com.evmero.common.utils.DeviceInfoUtils;
import com.evmero.common.utils.LogUtils;
import com.evmero.mdmlibrary.core.MdmConfig;
import com.evmero.mdmlibrary.mqtt.Callback.MqttConnectCallback;
import com.evmero.mdmlibrary.receiver.manager.ReceiverManager;
import com.evmero.mdmlibrary.utils.SHA256Util;
import com.evmero.mdmlibrary.utils.XPreference;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.android.service.MqttTraceHandler;
import org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttMessageListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class MqttManager {
    private static final String TAG = "MqttManager";

    /**
     * Connection settings held until the next connect; setParams must run before connect,
     * otherwise the null check there skips the connection.
     */
    private String MQTT_HOST;
    private String MQTT_USERNAME;
    private String MQTT_PASSWORD;
    private int MQTT_QOS;
    private boolean ISCLEANSESSION;
    private boolean ISRECONNECT;
    private int MQTT_CONNECTIONTIMEOUT;
    private int MQTT_KEEPALIVEINTERVAL;
    private String MQTT_WILL_TOPIC;
    private byte[] MQTT_WILL_MESSAGE;
    private boolean TRACE_ENABLE;

    /**
     * Replaced on every connect; subscribe, publish, isConnected and onDestroy all act on
     * whichever client was created last.
     */
    private MqttAndroidClient mMqttAndroidClient;

    public static MqttManager getInstance() {
        return MqttManagerHolder.Instance;
    }

    private static final class MqttManagerHolder {
        private static final MqttManager Instance = new MqttManager();
    }

    public void setParams(String host, String userName, String password,
                          int qos, boolean isCleanSession,
                          boolean isReconnect,
                          int mqttConnectionTimeout,
                          int mqttKeepAliveInterval, String willTopic,
                          byte[] willMessage, boolean isEnable) {
        this.MQTT_HOST = host;
        this.MQTT_USERNAME = userName;
        this.MQTT_PASSWORD = password;
        this.MQTT_QOS = qos;
        this.ISCLEANSESSION = isCleanSession;
        this.ISRECONNECT = isReconnect;
        this.MQTT_CONNECTIONTIMEOUT = mqttConnectionTimeout;
        this.MQTT_KEEPALIVEINTERVAL = mqttKeepAliveInterval;
        this.MQTT_WILL_TOPIC = willTopic;
        this.MQTT_WILL_MESSAGE = willMessage;
        this.TRACE_ENABLE = isEnable;
    }

    public void connect(final MqttConnectCallback mqttConnectCallback) throws MqttException {
        LogUtils.d(TAG + "--connect  userName=" + MQTT_USERNAME);
        // A missing host, user name or password returns quietly without calling either callback
        // method, so callers get no failure notice.
        if (MQTT_HOST == null || MQTT_USERNAME == null || MQTT_PASSWORD == null) {
            return;
        }
        // An already connected client is disconnected before being replaced; a disconnect error is
        // only logged and the new client is built anyway.
        if (isConnected()) {
            try {
                mMqttAndroidClient.disconnect();
            } catch (MqttException e) {
                LogUtils.e(LogUtils.TAG, TAG + "--connect error", e);
            }
        }
        // The client id is the current time in milliseconds as a string, so every connect call
        // presents a new id to the broker.
        mMqttAndroidClient = new MqttAndroidClient(MdmConfig.getApplicationContext(),
                MQTT_HOST, System.currentTimeMillis() + "");
        mMqttAndroidClient.setTraceEnabled(TRACE_ENABLE);
        mMqttAndroidClient.setTraceCallback(new MqttTraceHandler() {
            @Override
            public void traceDebug(String tag, String message) {
                LogUtils.d(TAG + "--connect--traceDebug  tag=" + tag + ",message=" + message);
            }

            @Override
            public void traceError(String tag, String message) {
                LogUtils.e(TAG + "--connect--traceError  tag=" + tag + ",message=" + message);
            }

            @Override
            public void traceException(String tag, String message, Exception e) {
                LogUtils.e(TAG + "--connect--traceException  tag=" + tag + ",message=" + message
                        + ",error=" + e.getMessage());
            }
        });
        mMqttAndroidClient.setCallback(new MqttCallbackExtended() {
            @Override
            public void connectComplete(boolean connectWebSocket, String serverURI) {
                LogUtils.i(TAG + "--connect--connectComplete  connectWebSocket=" + connectWebSocket
                        + ",serverURI=" + serverURI);
                // Paho passes true here when the connection came from an automatic reconnect, so
                // topics are re-subscribed only then; the online broadcast is sent after every
                // completed connection.
                if (connectWebSocket) {
                    MqttSenderManager.getInstance().subscribeAllTopic();
                }
                //Send online broadcast
                ReceiverManager.getInstance().sendOnlineBroadcast();
            }

            @Override
            public void connectionLost(Throwable cause) {
                // Paho may pass a null cause, so the null case is logged separately to avoid
                // dereferencing it.
                if (cause == null) {
                    LogUtils.e(TAG + "--connect--connectionLost  cause= NOT KNOW");
                } else {
                    LogUtils.e(TAG + "--connect--connectionLost  cause=" + cause.getMessage());
                }
                //Send offline broadcast
                ReceiverManager.getInstance().sendOfflineBroadcast();
                //write to cache
                XPreference.put("LAST_ACTIVE_TIME",
                        DeviceInfoUtils.getDate());
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) throws Exception {
                LogUtils.i(TAG + "--connect--messageArrived  topic=" + topic + ",message="
                        + message);
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
                try {
                    LogUtils.d(TAG + "--connect--deliveryComplete  token=" + token.getMessage());
                } catch (MqttException e) {
                    e.printStackTrace();
                }
            }
        });
        final MqttConnectOptions mqttConnectOptions = new MqttConnectOptions();
        // A will is set only when both topic and payload were given; it uses MQTT_QOS and is not
        // retained.
        if (MQTT_WILL_MESSAGE != null && MQTT_WILL_TOPIC != null) {
            mqttConnectOptions.setWill(MQTT_WILL_TOPIC, MQTT_WILL_MESSAGE, MQTT_QOS, false);
        }
        //Set the connect username and password
        mqttConnectOptions.setUserName(MQTT_USERNAME);
        // The stored password is never sent as is; the broker receives its SHA-256 digest from
        // SHA256Util.
        String password = SHA256Util.sha256(MQTT_PASSWORD);
        mqttConnectOptions.setPassword(password.toCharArray());
        //Set clean session.
        mqttConnectOptions.setCleanSession(ISCLEANSESSION);
        //Set the number of unacknowledged inbound messages allowed.
        mqttConnectOptions.setMaxInflight(32);
        //Set the connect timeout. The amount of time the client
        // will wait for the connection to be established
        mqttConnectOptions.setConnectionTimeout(MQTT_CONNECTIONTIMEOUT);
        //Set the "keep alive" interval.
        mqttConnectOptions.setKeepAliveInterval(MQTT_KEEPALIVEINTERVAL);
        // With automatic reconnect on, Paho re-establishes lost connections itself and then
        // invokes connectComplete above.
        mqttConnectOptions.setAutomaticReconnect(ISRECONNECT);
        // Connecting is asynchronous: this call returns at once and the listener below runs later;
        // an MqttException thrown synchronously propagates to the caller.
        mMqttAndroidClient.connect(mqttConnectOptions, null, new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken iMqttToken) {
                LogUtils.d(TAG + "--connect--onSuccess");
                // Offline buffering is set only after a successful connect: up to 100 messages are
                // held in memory, not persisted, and once full new messages are refused instead of
                // dropping the oldest.
                DisconnectedBufferOptions disconnectedBufferOptions = new DisconnectedBufferOptions();
                disconnectedBufferOptions.setBufferEnabled(true);
                disconnectedBufferOptions.setBufferSize(100);
                disconnectedBufferOptions.setPersistBuffer(false);
                disconnectedBufferOptions.setDeleteOldestMessages(false);
                mMqttAndroidClient.setBufferOpts(disconnectedBufferOptions);

                mqttConnectCallback.onSuccess(iMqttToken);
            }

            @Override
            public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                LogUtils.e(TAG + "--connect--onFailure  error=" + throwable.getMessage());

                mqttConnectCallback.onFailure(iMqttToken, throwable);
            }
        });
    }

    /**
     * Requests go out only while connected; otherwise the call returns without invoking the action
     * listener.
     */
    public void subscribe(String topic, int qos, IMqttActionListener iMqttActionListener, IMqttMessageListener iMqttMessageListener) {
        if (mMqttAndroidClient == null) {
            return;
        }
        try {
            if (isConnected()) {
                // Two subscribe requests are issued for the same topic: the first reports the
                // outcome to the action listener, the second routes incoming messages to the
                // message listener.
                mMqttAndroidClient.subscribe(topic, qos, null, iMqttActionListener);
                mMqttAndroidClient.subscribe(topic, qos, iMqttMessageListener);
            }
        } catch (MqttException e) {
            e.printStackTrace();
            LogUtils.e(TAG + "--subscribe  MqttException=" + e.getMessage());
        }
    }

    /**
     * Defaults to QoS 2, the highest MQTT delivery level.
     */
    public void subscribe(String topic, IMqttActionListener iMqttActionListener, IMqttMessageListener iMqttMessageListener) {
        subscribe(topic, 2, iMqttActionListener, iMqttMessageListener);
    }

    /**
     * String variants convert with the platform default charset; the shorter overloads default to
     * QoS 1 and a non-retained message.
     */
    public void publish(String topic, String publishMessage, IMqttActionListener callback) {
        publish(topic, publishMessage.getBytes(), 1, false, callback);
    }

    public void publish(String topic, String publishMessage, int qos, boolean retained,
                        IMqttActionListener callback) {
        publish(topic, publishMessage.getBytes(), qos, retained, callback);
    }

    public void publish(String topic, byte[] publishMessage, IMqttActionListener callback) {
        publish(topic, publishMessage, 1, false, callback);
    }

    /**
     * All publish overloads end here; when the client is not connected the message is dropped and
     * the callback never fires.
     */
    public void publish(String topic, byte[] publishMessage, int qos, boolean retained,
                        IMqttActionListener callback) {
        if (mMqttAndroidClient == null) {
            LogUtils.e(TAG + "--publish  == null");
            return;
        }
        MqttMessage message = new MqttMessage();
        message.setPayload(publishMessage);
        message.setQos(qos);
        message.setRetained(retained);
        try {
            if (mMqttAndroidClient != null && isConnected()) {
                mMqttAndroidClient.publish(topic, message, null, callback);
            }
        } catch (MqttException e) {
            LogUtils.d(TAG + "--publish  error=" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Any exception from the client while checking is logged and reported as not connected; a
     * missing client also yields false.
     */
    public boolean isConnected() {
        boolean isConnected = false;
        if (mMqttAndroidClient != null) {
            LogUtils.d(TAG + "--isConnected  mMqttAndroidClient != null");
            try {
                isConnected = mMqttAndroidClient.isConnected();
            } catch (Exception e) {
                LogUtils.e(LogUtils.TAG, TAG + "--isConnected ", e);
                return false;
            }
        }
        LogUtils.d(TAG + "--isConnected  isConnected=" + isConnected);
        return isConnected;
    }

    /**
     * Only disconnects; the client field is kept, so a later connect or isConnected still sees the
     * old client.
     */
    public void onDestroy() {
        LogUtils.d(TAG + "--onDestroy");
        if (isConnected()) {
            try {
                mMqttAndroidClient.disconnect();
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }
}
