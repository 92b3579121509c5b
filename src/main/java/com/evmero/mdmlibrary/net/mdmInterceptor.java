package com.evmero.mdmlibrary.net;

import com.evmero.common.utils.LogUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 描述：记录每个MDM请求的地址和响应码
 */
public class mdmInterceptor implements Interceptor {
    private static final String TAG = "mdmInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        LogUtils.d(TAG + "--intercept " + request.method() + " " + request.url().encodedPath());
        Response response = chain.proceed(request);
        LogUtils.d(TAG + "--intercept code=" + response.code());
        return response;
    }
}
