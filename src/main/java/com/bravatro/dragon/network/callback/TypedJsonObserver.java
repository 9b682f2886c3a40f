/*
 * Subscriber for a plain JSON string stream. The first emitted body is parsed with Gson into the
 * Type given at construction and passed to onSuccess, while empty bodies and stream errors become
 * a message and a code for onFailure.
 */
package com.bravatro.dragon.network.callback;

import android.text.TextUtils;
import android.util.Log;

import com.garriro.net.exception.ApiException;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.lang.reflect.Type;

import retrofit2.HttpException;

public abstract class TypedJsonObserver<T> implements Observer<String> {

    //异常标记
    public int errorCode = -10000;

    private Disposable disposable;
    private Type type;
    private String errorMessage;

    /**
     * A Type, unlike a Class, can describe a parameterized target such as a list of beans, for
     * example one built with Gson's TypeToken.
     */
    public TypedJsonObserver(Type type) {
        this.type = type;
    }

    @Override
    public void onSubscribe(Disposable d) {
        this.disposable = d;
    }

    public abstract void onSuccess(T response);

    @Override
    public void onNext(String response) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // An empty body is routed through onError, so onFailure gets "response null" with the
        // current errorCode.
        if (TextUtils.isEmpty(response)) {
            onError(new Throwable("response null"));
            return;
        }
        Gson gson = new Gson();
        onSuccess(gson.fromJson(response, type));
    }

    @Override
    public void onComplete() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        Log.d("print", "-->执行了完成的方法");
    }

    @Override
    public void onError(Throwable e) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // Checks IOException, HttpException and ApiException first, then any non-empty message,
        // then a fixed fallback; only the HTTP and API branches set errorCode.
        if (e instanceof IOException) {
            errorMessage = " 网络出错！";
        } else if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            errorMessage = httpException.response().message();
            errorCode = httpException.response().code();
        } else if (e instanceof ApiException) {
            errorMessage = e.getMessage();
            errorCode = ((ApiException) e).getStatus();
        } else if (!TextUtils.isEmpty(e.getMessage())){
            errorMessage = e.getMessage();
        } else {
            errorMessage = "其他未知错误！";
        }
        onFailure(errorMessage, errorCode);
    }

    public abstract void onFailure(String errorMessage, int errorCode);
}
