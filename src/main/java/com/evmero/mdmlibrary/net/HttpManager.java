package com.evmero.mdmlibrary.net;

import com.evmero.common.utils.LogUtils;
import com.evmero.mdmlibrary.Constant;
import com.evmero.common.utils.Base64Utils;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 描述：服务器交互
 */
public class HttpManager {

    private static final String TAG = "HttpManager";

    public static final class HttpManagerHolder {

        public static final HttpManager HTTP_MANAGER = new HttpManager();
    }

    public static final HttpManager getInstance() {
        return HttpManagerHolder.HTTP_MANAGER;
    }

    /**
     * 获取运营商ProductKey
     *
     * @param model
     * @param customId
     */
    public void getProductKey(String model, String customId, final RequestCallback callback) {

        long currentTime = System.currentTimeMillis();
        String secretTime = currentTime + "";

        secretTime = Base64Utils.setEncryption(secretTime); //加密
        LogUtils.i(TAG + "--getProductKey " + " customId=" + customId + ",model=" + model + ",encryptionTime=" + secretTime);
        Observable<JsonObject> mProductKeyObserver = RetroCreator.getMdmRequestService().getProductKey(secretTime, customId, model, getCategory());

        mProductKeyObserver.
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new HttpObserver<JsonObject>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LogUtils.e(TAG + "--getProductKey " + " onError=" + e.getMessage());
                        callback.onError(e.getMessage());
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        super.onNext(jsonObject);
                        LogUtils.d(TAG + "--getProductKey--onNext " + " " + jsonObject.toString());
                        boolean success = jsonObject.get("success").getAsBoolean();
                        if (success) {
                            callback.onSuccess(jsonObject);
                        } else {
                            String message = jsonObject.get("message").getAsString();
                            callback.onError(message);
                            LogUtils.d(TAG + "--getProductKey--onNext " + " message=" + message);
                        }
                    }
                });
    }


    private int getCategory() {
        return Constant.DEVICE_MODE;
    }
}
