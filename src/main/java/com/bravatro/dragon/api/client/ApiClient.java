package com.bravatro.dragon.api.client;

import android.util.Log;

import com.trello.rxlifecycle3.LifecycleTransformer;

import com.bravatro.dragon.api.ApiConfig;
import com.bravatro.dragon.api.service.ApiService;
import com.bravatro.dragon.network.sign.ParamSigner;

import io.reactivex.Observer;

import java.util.HashMap;

public class ApiClient extends HttpClientBase {
    private ApiService apiService;//获取api

    private static volatile ApiClient instance;

    //禁止外部调用
    private ApiClient() {
        init();
    }

    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    public void loadUser1305(LifecycleTransformer transformer, Observer observer) {
        HashMap<String, String> params = new HashMap<>();
        apiService.fetchUser1305(ParamSigner.buildSignedParams(params)).compose(baseTransformer()).compose(transformer).subscribe(observer);
    }

    public void loadUser1311(LifecycleTransformer transformer, Observer observer) {
        HashMap<String, String> params = new HashMap<>();
        apiService.fetchUser1311(ParamSigner.buildSignedParams(params)).compose(baseTransformer()).compose(transformer).subscribe(observer);
    }

    public void loadUser1500(LifecycleTransformer transformer, Observer observer) {
        HashMap<String, String> params = new HashMap<>();
        apiService.fetchUser1500(ParamSigner.buildSignedParams(params)).compose(baseTransformer()).compose(transformer).subscribe(observer);
    }

    public void loadUser1313(LifecycleTransformer transformer, Observer observer) {
        HashMap<String, String> params = new HashMap<>();
        apiService.fetchUser1313(ParamSigner.buildSignedParams(params)).compose(baseTransformer()).compose(transformer).subscribe(observer);
    }

    public void loadUser1306(LifecycleTransformer transformer, Observer observer) {
        HashMap<String, String> params = new HashMap<>();
        apiService.fetchUser1306(ParamSigner.buildSignedParams(params)).compose(baseTransformer()).compose(transformer).subscribe(observer);
    }

    public void loadUser1501(HashMap<String, String> params, LifecycleTransformer transformer, Observer observer) {
        apiService.fetchUser1501(ParamSigner.buildSignedParams(params)).compose(baseTransformer()).compose(transformer).subscribe(observer);
    }

    public void loadUser1607(HashMap<String, String> params, LifecycleTransformer transformer, Observer observer) {
        apiService.fetchUser1607(ParamSigner.buildSignedParams(params)).compose(baseTransformer()).compose(transformer).subscribe(observer);
    }

    public void loadUser1315(HashMap<String, String> params, LifecycleTransformer transformer, Observer observer) {
        apiService.fetchUser1315(ParamSigner.buildSignedParams(params)).compose(baseTransformer()).compose(transformer).subscribe(observer);
    }

    public void loadTaskJson(HashMap<String, String> params, LifecycleTransformer transformer, Observer observer) {
        apiService.fetchTaskJson(ParamSigner.buildSignedParams(params)).compose(baseTransformer()).compose(transformer).subscribe(observer);
    }

    public void loadUser1009(HashMap<String, String> params, LifecycleTransformer transformer, Observer observer) {
        apiService.fetchUser1009(ParamSigner.buildSignedParams(params)).compose(baseTransformer()).compose(transformer).subscribe(observer);
    }

    public void loadUser1307(HashMap<String, String> params, LifecycleTransformer transformer, Observer observer) {
        apiService.fetchUser1307(ParamSigner.buildSignedParams(params)).compose(baseTransformer()).compose(transformer).subscribe(observer);
    }

    public void loadUser1317(HashMap<String, String> params, LifecycleTransformer transformer, Observer observer) {
        apiService.fetchUser1317(ParamSigner.buildSignedParams(params)).compose(baseTransformer()).compose(transformer).subscribe(observer);
    }

    public void loadUser1303(HashMap<String, String> params, LifecycleTransformer transformer, Observer observer) {
        apiService.fetchUser1303(ParamSigner.buildSignedParams(params)).compose(baseTransformer()).compose(transformer).subscribe(observer);
    }

    public void loadUser1304(HashMap<String, String> params, LifecycleTransformer transformer, Observer observer) {
        apiService.fetchUser1304(ParamSigner.buildSignedParams(params)).compose(baseTransformer()).compose(transformer).subscribe(observer);
    }

    public void loadUser1301(HashMap<String, Object> params, LifecycleTransformer transformer, Observer observer) {
        apiService.fetchUser1301(ParamSigner.buildSignedParams(params)).compose(baseTransformer()).compose(transformer).subscribe(observer);
    }

    public void loadUser1324(HashMap<String, String> params, LifecycleTransformer transformer, Observer observer) {
        apiService.fetchUser1324(ParamSigner.buildSignedParams(params)).compose(baseTransformer()).compose(transformer).subscribe(observer);
    }

    public void loadUser1008(HashMap<String, String> params, LifecycleTransformer transformer, Observer observer) {
        apiService.fetchUser1008(ParamSigner.buildSignedParams(params)).compose(baseTransformer()).compose(transformer).subscribe(observer);
    }

    public void loadUser1322(HashMap<String, String> params, Observer observer) {
        Log.d("net", "1322");
        apiService.fetchUser1322(ParamSigner.buildSignedParams(params)).compose(baseTransformer()).subscribe(observer);
    }

    public void loadByUrlA(String url, HashMap<String, String> params, LifecycleTransformer transformer, Observer observer) {
        apiService.fetchByUrl(url, ParamSigner.buildSignedParams(params)).compose(baseTransformer()).compose(transformer).subscribe(observer);
    }

    public void loadUser1003(HashMap<String, String> params, LifecycleTransformer transformer, Observer observer) {
        apiService.requestUrl("https://api.example:8081/user/1003", ParamSigner.buildSignedParams(params)).compose(baseTransformer()).compose(transformer).subscribe(observer);

    }

    public void loadByUrlB(String url, HashMap<String, String> params, LifecycleTransformer transformer, Observer observer) {
        apiService.loadByUrl(url, ParamSigner.buildSignedParams(params)).compose(baseTransformer()).compose(transformer).subscribe(observer);
    }

    public void loadUser1601(LifecycleTransformer transformer, Observer observer) {
        HashMap<String, String> params = new HashMap<>();
        apiService.fetchUser1601(ParamSigner.buildSignedParams(params)).compose(baseTransformer()).compose(transformer).subscribe(observer);
    }

    public void loadUser1602(HashMap<String, String> params, LifecycleTransformer transformer, Observer observer) {
        apiService.fetchUser1602(ParamSigner.buildSignedParams(params)).compose(baseTransformer()).compose(transformer).subscribe(observer);
    }

    public void loadUser1314(LifecycleTransformer transformer, Observer observer) {
        HashMap<String, String> params = new HashMap<>();
        apiService.fetchUser1314(ParamSigner.buildSignedParams(params)).compose(baseTransformer()).compose(transformer).subscribe(observer);
    }

    public void loadUser1323(HashMap<String, String> params, LifecycleTransformer transformer, Observer observer) {
        apiService.fetchUser1323(ParamSigner.buildSignedParams(params)).compose(baseTransformer()).compose(transformer).subscribe(observer);
    }

    public void loadByUrlC(String url, HashMap<String, String> params, LifecycleTransformer transformer, Observer observer) {
        apiService.getByUrl(url, ParamSigner.buildSignedParams(params)).compose(baseTransformer()).compose(transformer).subscribe(observer);
    }

    public void loadUser1610(HashMap<String, String> params, LifecycleTransformer transformer, Observer observer) {
        apiService.fetchUser1610(ParamSigner.buildSignedParams(params)).compose(baseTransformer()).compose(transformer).subscribe(observer);

    }

    public void loadUser1608(HashMap<String, String> params, LifecycleTransformer transformer, Observer observer) {
        apiService.fetchUser1608(ParamSigner.buildSignedParams(params)).compose(baseTransformer()).compose(transformer).subscribe(observer);
    }

    public void loadUser1605(HashMap<String, String> params, LifecycleTransformer transformer, Observer observer) {
        apiService.fetchUser1605(ParamSigner.buildSignedParams(params)).compose(baseTransformer()).compose(transformer).subscribe(observer);
    }

    public void loadByUrlD(String url, HashMap<String, String> params, LifecycleTransformer transformer, Observer observer) {
        apiService.queryByUrl(url, ParamSigner.buildSignedParams(params)).compose(baseTransformer()).compose(transformer).subscribe(observer);
    }

    public void requestByUrl(String url, HashMap<String, String> params, LifecycleTransformer transformer, Observer observer) {
        apiService.requestByUrl(url, ParamSigner.buildSignedParams(params)).compose(baseTransformer()).compose(transformer).subscribe(observer);
    }

    public void loadUser1302(HashMap<String, String> params, LifecycleTransformer transformer, Observer observer) {
        apiService.fetchUser1302(ParamSigner.buildSignedParams(params)).compose(baseTransformer()).compose(transformer).subscribe(observer);
    }

    public void loadUser1312(LifecycleTransformer transformer, Observer observer) {
        HashMap<String, String> params = new HashMap<>();
        apiService.fetchUser1312(ParamSigner.buildSignedParams(params)).compose(baseTransformer()).compose(transformer).subscribe(observer);
    }

    @Override
    protected void createService() {
        apiService = retrofit.create(ApiService.class);
    }

    @Override
    protected String getBaseUrl() {
        return ApiConfig.baseUrl;
    }
}
