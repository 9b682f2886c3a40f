/*
 * Adds a "channel" header to each request before passing it on, taking the value from ChannelUtils
 * for the application context. header() replaces any channel header the request already had.
 */
package com.bravatro.dragon.api.interceptor;

import com.bravatro.dragon.App;
import com.bravatro.dragon.util.ChannelUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Names the app's channel on every request.
 */
public class HeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder()
                .header("channel", ChannelUtils.getChannel(App.getContext()))
                .build());
    }
}
