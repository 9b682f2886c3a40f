/*
 * Builds the OkHttp client setup shared by the app's network clients: fixed timeouts, a header
 * interceptor, full body logging and retry on connection failure.
 */
package com.bravatro.dragon.api.client;

import com.garriro.net.BaseNetClient;
import com.bravatro.dragon.api.interceptor.HeaderInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public abstract class HttpClientBase extends BaseNetClient {
    @Override
    protected OkHttpClient.Builder createClientBuilder() {
        // Assigns the inherited clientBuilder field as well as returning it, so the base class and
        // subclasses work on the same builder.
        clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectTimeout(10L, TimeUnit.SECONDS);
        clientBuilder.readTimeout(30L, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(30, TimeUnit.SECONDS);
        // OkHttp runs application interceptors in the order they are added, so the logger added
        // below sees requests after HeaderInterceptor has changed them.
        clientBuilder.addInterceptor(new HeaderInterceptor());
        //log 拦截器
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // BODY logs headers and full request and response bodies for every call.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        clientBuilder.addInterceptor(loggingInterceptor);
        clientBuilder.retryOnConnectionFailure(true);
        return clientBuilder;
    }
}
