package com.evmero.mdmlibrary.net;

import com.evmero.mdmlibrary.Constant;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 描述：创建Retrofit请求服务
 */
public class RetroCreator {

    private static final int TIME_OUT = 15;

    public interface MdmGetConfigurationService {

        @POST("terminalEquipment/queryProductKey")
        Observable<JsonObject> getProductKey(@Query("token") String token,
                                             @Query("custom_id") String customId,
                                             @Query("product_name") String productName,
                                             @Query("product_category") int productCategory);
    }


    private static final class OKHttpHolder {
        public static final OkHttpClient OK_HTTP_CLIENT = new OkHttpClient.Builder()
                .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
                .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(new mdmInterceptor())
                .sslSocketFactory(SSLSocketClient.getSSLSocketFactory())
                .hostnameVerifier(SSLSocketClient.getHostnameVerifier())
                .build();
    }

    private static final class RetrofitHolder {

        public static final Retrofit RETROFIT_HOLDER = new Retrofit.Builder()
                .baseUrl(Constant.BASE_URL)
                .client(OKHttpHolder.OK_HTTP_CLIENT)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(new NullOnEmptyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

    }

    private static final class CreateServiceHolder {
        public static final MdmGetConfigurationService MDM_GET_CONFIGURATION_FILE =
                RetrofitHolder.RETROFIT_HOLDER.create(MdmGetConfigurationService.class);
    }

    public static MdmGetConfigurationService getMdmRequestService() {
        return CreateServiceHolder.MDM_GET_CONFIGURATION_FILE;
    }

}
