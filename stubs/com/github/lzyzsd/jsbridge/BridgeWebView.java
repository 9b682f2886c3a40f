// Stand-in for JsBridge: a WebView whose page calls a registered handler with
// JsBridge.callHandler(name, data, callbackName); the handler runs on the main thread and its
// answer is passed to the page's global function named callbackName.
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    public BridgeWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(this, "JsBridge");
    }

    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    /** Called by the page on the WebView's JavaScript thread. */
    @JavascriptInterface
    public void callHandler(String name, String data, String callbackName) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                BridgeHandler handler = handlers.get(name);
                if (handler != null) {
                    handler.handler(data, new CallBackFunction() {
                        @Override
                        public void onCallBack(String answer) {
                            sendAnswer(callbackName, answer);
                        }
                    });
                }
            }
        });
    }

    private void sendAnswer(String callbackName, String answer) {
        String script = "window[" + JSONObject.quote(callbackName) + "](" + JSONObject.quote(answer) + ")";
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
            }
        });
    }
}
