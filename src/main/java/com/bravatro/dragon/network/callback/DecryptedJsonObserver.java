/*
 * Subscriber for a string response stream. It decrypts the first emitted body with ContentCipher,
 * parses the plaintext JSON into the class given to the constructor and passes the result to
 * onSuccess. Any error, including an empty or undecryptable body, goes through onError, which
 * turns the throwable into a message and a code for onFailure.
 */
package com.bravatro.dragon.network.callback;

import android.text.TextUtils;
import android.util.Log;

import com.garriro.net.exception.ApiException;
import com.google.gson.Gson;
import com.bravatro.dragon.util.ContentCipher;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import retrofit2.HttpException;

public abstract class DecryptedJsonObserver<T> implements Observer<String> {

    //异常标记
    public int errorCode = -10000;

    private Disposable disposable;
    private Class clazz;
    private String errorMessage;

    public DecryptedJsonObserver(Class clazz) {
        this.clazz = clazz;
    }

    @Override
    public void onSubscribe(Disposable d) {
        this.disposable = d;
    }

    public abstract void onSuccess(T response);

    @Override
    public void onNext(String responseStr) {
        // Disposing on the first emission means each subscription handles one response.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

        String response = null;
        try {
            // A decryption failure is only printed; response stays null, so the empty check below
            // reports "response null" through onFailure.
            response = ContentCipher.decrypt(responseStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d("zyl", "json = " + response);

        if (TextUtils.isEmpty(response)) {
            onError(new Throwable("response null"));
            return;
        }
        Gson gson = new Gson();

        // Unchecked cast: the constructor's class must match T, or a ClassCastException appears
        // where the subclass uses the value.
        onSuccess((T) gson.fromJson(response, clazz));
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
        // IOException is tested first, so network failures get the fixed message and keep the
        // current code.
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
