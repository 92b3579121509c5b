package com.evmero.mdmlibrary.net;

import com.google.gson.JsonObject;

/**
 * 描述：http请求回调
 */
public interface RequestCallback {

    void onSuccess(JsonObject jsonObject);

    void onError(String error);
}
