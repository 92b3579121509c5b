/*
 * Background Android service that starts the library's device management. On each start command it
 * reads the stored custom id and model. If both are non-empty, it initialises MdmConfig and
 * MdmApi, writes a network-style preference and hands the ids to MdmManager, which listens for
 * connectivity and drives the MQTT connection. onDestroy undoes this by unregistering the network
 * receiver and destroying the MQTT client.
 */
package com.evmero.mdmlibrary;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.evmero.common.utils.DeviceInfoUtils;
import com.evmero.common.utils.LogUtils;
import com.evmero.mdmlibrary.api.MdmApi;
import com.evmero.mdmlibrary.api.NetMode;
import com.evmero.mdmlibrary.core.MdmConfig;
import com.evmero.mdmlibrary.mqtt.MqttManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.SPCookieStore;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;

import java.util.logging.Level;

import okhttp3.OkHttpClient;

public class MdmInternalService extends Service {
    private static final String TAG = "MdmInternalService";
    /**
     * Start as empty strings so startMqtt does nothing until both ids have been read successfully.
     */
    private String mCustomID = "";
    private String mModel = "";
    private MdmManager mMdmManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set in onCreate, so it covers every thread in the process for the whole lifetime of the
        // service, not just this service's work.
        Thread.setDefaultUncaughtExceptionHandler(new DefaultExceptionHandler(this));
    }

    @SuppressLint("ObsoleteSdkInt")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.d(LogUtils.TAG, "MdmInternalService--onStartCommand ");
        // The ids are read again on every start command, so a later start picks up changed values.
        // Each successful startMqtt then makes registerNetwork replace the previous receiver.
        mCustomID = DeviceInfoUtils.getMobileCustomID(getApplicationContext(), Constant.APP_CUSTOM_ID);
        mModel = DeviceInfoUtils.getMobileCustomID(getApplicationContext(), Constant.APP_MODEL_ID);
        LogUtils.d(LogUtils.TAG, "MdmInternalService--onStartCommand mModel=" + mModel + " mCustomID=" + mCustomID);
        startMqtt();
        // Returns the base class's default start mode, which decides whether Android restarts the
        // service after killing it.
        return super.onStartCommand(intent, flags, startId);
    }
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        LogUtils.d(LogUtils.TAG, "MdmInternalService--onStart service");

    }

    private void startMqtt() {
        // If either id is empty, nothing is initialised and no receiver is registered, so a later
        // start command is needed once the ids exist.
        if ("".equals(mCustomID) || "".equals(mModel)) {
            return;
        }
        // Must run before MdmManager.getInstance, because getInstance copies
        // MdmConfig.getApplicationContext into the static context that registerNetwork uses to
        // register its receiver.
        MdmConfig.init(getApplication());
        new MdmApi.Builder()
                .setMode(2)
                .setNetMode(NetMode.NEW_RELEASE_HOST)
                .builder();
        LogUtils.d(LogUtils.TAG, "MdmInternalService--startMqtt ");
        SharedPreferences networkSP = getSharedPreferences(Constant.NETWORK_INFO, MODE_PRIVATE);
        // Stores -2 under NETWORK_INFO_STYLE before the receiver is registered, so the value is in
        // place before the first connectivity callback.
        networkSP.edit().putInt(Constant.NETWORK_INFO_STYLE, -2).apply();
        mMdmManager = MdmManager.getInstance();
        mMdmManager.registerNetwork(mCustomID, mModel);
    }
    @Override
    public void onDestroy() {
        LogUtils.e(TAG, "MdmInternalService--MdmInternalService--onDestroy");
        // Tears down the network receiver and the MQTT client so no connection outlives the
        // service.
        if (mMdmManager != null) {
            mMdmManager.unregisterNetwork();
        }
        // Runs even when startMqtt returned early, so the MQTT manager's onDestroy has to tolerate
        // having no client.
        MqttManager.getInstance().onDestroy();
        super.onDestroy();
    }
    /**
     * Configures OkGo with an OkHttp client that keeps cookies in SharedPreferences and logs full
     * bodies. Requests fall back to cached data when they fail, the cache has no time limit (-1),
     * and failed requests retry up to 3 times.
     */
    private void initOkGo() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.cookieJar(new CookieJarImpl(new SPCookieStore(this)));
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
        loggingInterceptor.setColorLevel(Level.INFO);
        builder.addInterceptor(loggingInterceptor);
        OkGo.getInstance().init(getApplication())
                .setOkHttpClient(builder.build())
                .setCacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .setCacheTime(-1L)
                .setRetryCount(3);
    }
}
