/*
 * Base class for API clients. A subclass supplies the OkHttp builder, the base URL and
 * createService, then calls init. init builds one Retrofit instance with RxJava2 call adapters and
 * a scalars converter, then calls createService, which can build services from retrofit.
 */
package com.garriro.net;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit client on getBaseUrl(): every call answers its body as a String, worked off the main
 * thread and delivered on it.
 */
public abstract class BaseNetClient {
    /**
     * This field is never assigned here; init builds from the return value of createClientBuilder,
     * not from this field.
     */
    protected OkHttpClient.Builder clientBuilder;
    protected Retrofit retrofit;

    protected void init() {
        OkHttpClient client = createClientBuilder().build();
        // Retrofit rejects a base URL that does not end in a slash, so getBaseUrl must return one
        // that does.
        retrofit = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        // This must come last, because createService needs retrofit to be set already.
        createService();
    }

    protected abstract OkHttpClient.Builder createClientBuilder();

    protected abstract void createService();

    protected abstract String getBaseUrl();

    protected <T> ObservableTransformer<T, T> baseTransformer() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
