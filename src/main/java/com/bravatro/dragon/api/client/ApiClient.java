/*
 * One shared gateway that turns each app request into a call on the Retrofit-generated ApiService.
 * Every request method follows the same pipeline: take or build a parameter map, pass it through
 * ParamSigner.buildSignedParams, hand the result to the matching ApiService method, apply the
 * inherited baseTransformer, then the caller's lifecycle transformer, and subscribe the caller's
 * observer. The one exception is reportVideoStats, which skips the lifecycle step. The instance is
 * built lazily by getInstance, and its constructor runs the inherited init. createService fills
 * apiService from the inherited retrofit field, and relative paths resolve against the value from
 * getBaseUrl.
 */
package com.bravatro.dragon.api.client;

import android.util.Log;

import com.trello.rxlifecycle3.LifecycleTransformer;

import com.bravatro.dragon.api.ApiConfig;
import com.bravatro.dragon.api.service.ApiService;
import com.bravatro.dragon.network.sign.ParamSigner;

import io.reactivex.Observer;

import java.util.HashMap;

public class ApiClient extends HttpClientBase {
    /**
     * Retrofit proxy for ApiService. It stays null until createService runs, and every request
     * method dereferences it without a check.
     */
    private ApiService apiService;//获取api

    /**
     * volatile makes the reference written inside the synchronized block visible to threads on the
     * unsynchronized fast path of getInstance, so no thread sees a partly built client.
     */
    private static volatile ApiClient instance;

    //禁止外部调用
    private ApiClient() {
        // Setup is left to the inherited init; apiService must be non-null once this returns, or
        // the first request fails.
        init();
    }

    public static ApiClient getInstance() {
        // Double-checked locking: the outer test skips the lock once the instance exists, and the
        // inner test stops two threads that both saw null from building two clients.
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    public void signIn(LifecycleTransformer transformer, Observer observer) {
        // Endpoints with no caller input still go through the signer with an empty map, so the
        // request carries only what the signer adds.
        HashMap<String, String> params = new HashMap<>();
        // baseTransformer is applied before the lifecycle transformer, so the lifecycle binding
        // wraps the already adapted stream. The HTTP call starts only when subscribe is reached,
        // because Retrofit's Rx observables are cold.
        apiService.signIn(ParamSigner.buildSignedParams(params)).compose(baseTransformer()).compose(transformer).subscribe(observer);
    }

    public void loadExchangeRecords(LifecycleTransformer transformer, Observer observer) {
        HashMap<String, String> params = new HashMap<>();
        apiService.loadExchangeRecords(ParamSigner.buildSignedParams(params)).compose(baseTransformer()).compose(transformer).subscribe(observer);
    }

    public void loadInviteInfo(LifecycleTransformer transformer, Observer observer) {
        HashMap<String, String> params = new HashMap<>();
        apiService.loadInviteInfo(ParamSigner.buildSignedParams(params)).compose(baseTransformer()).compose(transformer).subscribe(observer);
    }

    public void loadMyFenhonglong(LifecycleTransformer transformer, Observer observer) {
        HashMap<String, String> params = new HashMap<>();
        apiService.loadMyFenhonglong(ParamSigner.buildSignedParams(params)).compose(baseTransformer()).compose(transformer).subscribe(observer);
    }

    public void loadSignInfo(LifecycleTransformer transformer, Observer observer) {
        HashMap<String, String> params = new HashMap<>();
        apiService.loadSignInfo(ParamSigner.buildSignedParams(params)).compose(baseTransformer()).compose(transformer).subscribe(observer);
    }

    /**
     * From here on the caller's map decides the query parameters before signing, and the caller
     * keeps ownership of it. Whether the signer changes that map is up to ParamSigner.
     */
    public void loadFriends(HashMap<String, String> params, LifecycleTransformer transformer, Observer observer) {
        apiService.loadFriends(ParamSigner.buildSignedParams(params)).compose(baseTransformer()).compose(transformer).subscribe(observer);
    }

    public void loadUser1607(HashMap<String, String> params, LifecycleTransformer transformer, Observer observer) {
        apiService.fetchUser1607(ParamSigner.buildSignedParams(params)).compose(baseTransformer()).compose(transformer).subscribe(observer);
    }

    public void loadNewestDragons(HashMap<String, String> params, LifecycleTransformer transformer, Observer observer) {
        apiService.loadNewestDragons(ParamSigner.buildSignedParams(params)).compose(baseTransformer()).compose(transformer).subscribe(observer);
    }

    public void loadTaskJson(HashMap<String, String> params, LifecycleTransformer transformer, Observer observer) {
        // The service method behind this call has an absolute URL in its annotation. It is
        // therefore not fetched from the base URL, though it still goes through the same client,
        // headers and signing.
        apiService.fetchTaskJson(ParamSigner.buildSignedParams(params)).compose(baseTransformer()).compose(transformer).subscribe(observer);
    }

    public void loadEverydayDragons(HashMap<String, String> params, LifecycleTransformer transformer, Observer observer) {
        apiService.loadEverydayDragons(ParamSigner.buildSignedParams(params)).compose(baseTransformer()).compose(transformer).subscribe(observer);
    }

    public void requestVideoReward(HashMap<String, String> params, LifecycleTransformer transformer, Observer observer) {
        apiService.requestVideoReward(ParamSigner.buildSignedParams(params)).compose(baseTransformer()).compose(transformer).subscribe(observer);
    }

    public void sendGmCommand(HashMap<String, String> params, LifecycleTransformer transformer, Observer observer) {
        apiService.sendGmCommand(ParamSigner.buildSignedParams(params)).compose(baseTransformer()).compose(transformer).subscribe(observer);
    }

    public void receiveFenhonglong(HashMap<String, String> params, LifecycleTransformer transformer, Observer observer) {
        apiService.receiveFenhonglong(ParamSigner.buildSignedParams(params)).compose(baseTransformer()).compose(transformer).subscribe(observer);
    }

    public void drawLottery(HashMap<String, String> params, LifecycleTransformer transformer, Observer observer) {
        apiService.drawLottery(ParamSigner.buildSignedParams(params)).compose(baseTransformer()).compose(transformer).subscribe(observer);
    }

    /**
     * This method takes Object values, unlike the others, so buildSignedParams must accept that
     * map type and yield the String-valued map that syncHomeData declares.
     */
    public void syncHomeData(HashMap<String, Object> params, LifecycleTransformer transformer, Observer observer) {
        apiService.syncHomeData(ParamSigner.buildSignedParams(params)).compose(baseTransformer()).compose(transformer).subscribe(observer);
    }

    public void loadUser1324(HashMap<String, String> params, LifecycleTransformer transformer, Observer observer) {
        apiService.fetchUser1324(ParamSigner.buildSignedParams(params)).compose(baseTransformer()).compose(transformer).subscribe(observer);
    }

    public void withdraw(HashMap<String, String> params, LifecycleTransformer transformer, Observer observer) {
        apiService.withdraw(ParamSigner.buildSignedParams(params)).compose(baseTransformer()).compose(transformer).subscribe(observer);
    }

    /**
     * No lifecycle transformer is taken or applied here, so the report is not tied to any screen's
     * lifecycle and runs until the server answers or the call fails.
     */
    public void reportVideoStats(HashMap<String, String> params, Observer observer) {
        // The logged number matches the user/1322 path that reportVideoStats maps to.
        Log.d("net", "1322");
        apiService.reportVideoStats(ParamSigner.buildSignedParams(params)).compose(baseTransformer()).subscribe(observer);
    }

    public void loadDragonConfig(String url, HashMap<String, String> params, LifecycleTransformer transformer, Observer observer) {
        // The caller supplies the URL. Retrofit resolves a relative value against getBaseUrl and
        // uses an absolute one as is, so "config.json" would become the base URL followed by
        // config.json.
        apiService.loadDragonConfig(url, ParamSigner.buildSignedParams(params)).compose(baseTransformer()).compose(transformer).subscribe(observer);
    }

    public void loginOrCheckUpdate(HashMap<String, String> params, LifecycleTransformer transformer, Observer observer) {
        // A fixed absolute URL is passed, so this call ignores ApiConfig's base URL and goes to
        // another port on the server.
        apiService.loginOrCheckUpdate("https://api.example:8081/user/1003", ParamSigner.buildSignedParams(params)).compose(baseTransformer()).compose(transformer).subscribe(observer);

    }

    public void loadItemConfig(String url, HashMap<String, String> params, LifecycleTransformer transformer, Observer observer) {
        apiService.loadItemConfig(url, ParamSigner.buildSignedParams(params)).compose(baseTransformer()).compose(transformer).subscribe(observer);
    }

    public void loadMyInfo(LifecycleTransformer transformer, Observer observer) {
        HashMap<String, String> params = new HashMap<>();
        apiService.loadMyInfo(ParamSigner.buildSignedParams(params)).compose(baseTransformer()).compose(transformer).subscribe(observer);
    }

    public void fillInInviteCode(HashMap<String, String> params, LifecycleTransformer transformer, Observer observer) {
        apiService.fillInInviteCode(ParamSigner.buildSignedParams(params)).compose(baseTransformer()).compose(transformer).subscribe(observer);
    }

    public void loadWorldDragons(LifecycleTransformer transformer, Observer observer) {
        HashMap<String, String> params = new HashMap<>();
        apiService.loadWorldDragons(ParamSigner.buildSignedParams(params)).compose(baseTransformer()).compose(transformer).subscribe(observer);
    }

    public void completeTask(HashMap<String, String> params, LifecycleTransformer transformer, Observer observer) {
        apiService.completeTask(ParamSigner.buildSignedParams(params)).compose(baseTransformer()).compose(transformer).subscribe(observer);
    }

    public void loadConfig(String url, HashMap<String, String> params, LifecycleTransformer transformer, Observer observer) {
        apiService.loadConfig(url, ParamSigner.buildSignedParams(params)).compose(baseTransformer()).compose(transformer).subscribe(observer);
    }

    public void loadUser1610(HashMap<String, String> params, LifecycleTransformer transformer, Observer observer) {
        apiService.fetchUser1610(ParamSigner.buildSignedParams(params)).compose(baseTransformer()).compose(transformer).subscribe(observer);

    }

    public void bindPhone(HashMap<String, String> params, LifecycleTransformer transformer, Observer observer) {
        apiService.bindPhone(ParamSigner.buildSignedParams(params)).compose(baseTransformer()).compose(transformer).subscribe(observer);
    }

    public void loadUser1605(HashMap<String, String> params, LifecycleTransformer transformer, Observer observer) {
        apiService.fetchUser1605(ParamSigner.buildSignedParams(params)).compose(baseTransformer()).compose(transformer).subscribe(observer);
    }

    public void loadLotteryConfig(String url, HashMap<String, String> params, LifecycleTransformer transformer, Observer observer) {
        apiService.loadLotteryConfig(url, ParamSigner.buildSignedParams(params)).compose(baseTransformer()).compose(transformer).subscribe(observer);
    }

    public void requestByUrl(String url, HashMap<String, String> params, LifecycleTransformer transformer, Observer observer) {
        // Generic form for endpoints without a dedicated method: any URL, with the caller's
        // parameters signed into the query string.
        apiService.requestByUrl(url, ParamSigner.buildSignedParams(params)).compose(baseTransformer()).compose(transformer).subscribe(observer);
    }

    public void receiveFreeDragon(HashMap<String, String> params, LifecycleTransformer transformer, Observer observer) {
        apiService.receiveFreeDragon(ParamSigner.buildSignedParams(params)).compose(baseTransformer()).compose(transformer).subscribe(observer);
    }

    public void loadProgressBox(LifecycleTransformer transformer, Observer observer) {
        HashMap<String, String> params = new HashMap<>();
        apiService.loadProgressBox(ParamSigner.buildSignedParams(params)).compose(baseTransformer()).compose(transformer).subscribe(observer);
    }

    @Override
    protected void createService() {
        // Reads the inherited retrofit field, so that field must already be built when this runs;
        // the proxy it creates backs every request method above.
        apiService = retrofit.create(ApiService.class);
    }

    @Override
    protected String getBaseUrl() {
        // Relative paths in ApiService such as user/1305 are resolved against this value, and
        // Retrofit requires it to end with a slash.
        return ApiConfig.baseUrl;
    }
}
