/*
 * Builds one Retrofit client for the QGService API and hands out a shared instance, plus a helper
 * that runs an Observable's work on the IO scheduler and delivers results on the Android main
 * thread. The instance is created lazily through a nested holder class the first time getInstance
 * is called.
 */
package com.lantario.sxb.api.re;

import com.lantario.sxb.MyApp;
import com.lantario.sxb.config.BaseConfig;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiManager {
    /**
     * Left null if building the client or service throws, because the catch below only prints the
     * stack trace.
     */
    public QGService mQGService;

    private ApiManager() {
        try {
            // Timeouts come from MyApp constants and are read as seconds, and every request passes
            // through ApiInterceptor.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .writeTimeout(MyApp.WRITE_TIME, TimeUnit.SECONDS)
                    .readTimeout(MyApp.READ_TIME, TimeUnit.SECONDS)
                    .connectTimeout(MyApp.CONNECT_TIME, TimeUnit.SECONDS)
                    .addInterceptor(new ApiInterceptor())
                    .build();
            Retrofit retrofit1 = new Retrofit.Builder()
                    .baseUrl(BaseConfig.qgapiUrl)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(okHttpClient)
                    .build();
            mQGService = retrofit1.create(QGService.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static ApiManager getInstance() {
        return NetWorkManagerHolder.INSTANCE;
    }


    /**
     * The returned Observable does nothing until it is subscribed. subscribeOn moves subscription
     * and upstream work onto the IO pool, and observeOn hands each emission to the main thread.
     */
    public static <T> Observable<T> threadConfig(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The JVM initializes this holder only on first access to INSTANCE, so the constructor runs
     * once, on the first getInstance call.
     */
    private static class NetWorkManagerHolder {
        private static final ApiManager INSTANCE = new ApiManager();
    }
}
