/*
 * Hosts a web-based prize wheel and gives its JavaScript native handlers through a bridge.
 * initView decodes the home data passed in the intent before the parent builds the page. The
 * handlers in initListener return that data, a stored config string, built request bodies and
 * encrypted values to the page, run the progress-box and draw requests, and put extra spins behind
 * a reward video. When the page reports a finished spin, the shared homeDataBean gets the new
 * counts, a reward dialog is shown, and an event sends the counts to other screens. start builds
 * the intent with the two extras this class reads.
 */
package com.bravatro.dragon.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.RequiresApi;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renmerel.provider.preference.PreferenceHelper;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.bravatro.dragon.api.client.ApiClient;
import com.bravatro.dragon.bean.HomeDataBean;
import com.bravatro.dragon.bean.LotteryItemBean;
import com.bravatro.dragon.bean.LotteryResultBean;
import com.bravatro.dragon.bean.PorgressBoxBean;
import com.bravatro.dragon.bean.event.UpdateSlotLeftEvent;
import com.bravatro.dragon.dialog.RedBagRewardDialog;
import com.bravatro.dragon.dialog.RewardDialog;
import com.bravatro.dragon.manager.NativeExpressAdLoader;
import com.bravatro.dragon.manager.RewardVideoLoader;
import com.bravatro.dragon.network.callback.DecryptedJsonObserver;
import com.bravatro.dragon.util.ContentCipher;
import com.bravatro.dragon.util.RequestUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LotteryWebViewActivity extends CommonWebViewActivity {

    /**
     * Decoded from the homeData extra in initView and changed by lotterySuccess. Because
     * getLotteryData and playVideo read this same object, they see the spin counts written by
     * earlier spins rather than the values the screen opened with.
     */
    private HomeDataBean homeDataBean;


    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void initView() {
        // Runs before super.initView so the bean exists before the parent sets up the page and its
        // handlers can be called. If the extra is absent, Gson returns null for null input and the
        // bean stays null.
        String homeDataJson = getIntent().getStringExtra("homeData");
        homeDataBean = new Gson().fromJson(homeDataJson, HomeDataBean.class);
        super.initView();
    }

    @Override
    public void initListener() {
        webView.getWebView().registerHandler("getLotteryData", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Gson gson = new Gson();
                // Serializes the current bean, so any counts already overwritten by lotterySuccess
                // are what the page receives.
                function.onCallBack(gson.toJson(homeDataBean));
            }
        });
        webView.getWebView().registerHandler("getLotteryConfig", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Returns the stored config string unchanged, or an empty string if none has been
                // saved.
                function.onCallBack(PreferenceHelper.getString("LIMIT_REWARD_BOX_CONFIG", ""));
            }
        });
        webView.getWebView().registerHandler("getProgressBox", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction callback) {
                // bindUntilEvent(DESTROY) ties the request to this activity, so its result is
                // dropped once the activity is destroyed.
                ApiClient.getInstance().loadProgressBox(bindUntilEvent(ActivityEvent.DESTROY), new DecryptedJsonObserver<PorgressBoxBean>(PorgressBoxBean.class) {
                    @Override
                    public void onSuccess(PorgressBoxBean bean) {
                        // State 3 is the only success code. The page is answered first, and the
                        // dialog only appears when the reward carries a positive item count.
                        if(bean != null && bean.getState() == 3) {
                            callback.onCallBack(new Gson().toJson(bean));
                            if(bean != null && bean.getReward() != null && bean.getReward().getItemNum() > 0) {
                                new RewardDialog(LotteryWebViewActivity.this, LotteryWebViewActivity.this,
                                        RewardDialog.TYPE_DAZHUANPAN, RewardDialog.SCENE_NO_REWARD,
                                        bean.getReward().getItemNum(), 0, "大转盘进度奖励").show();
                            }

                        }else if(bean == null){
                            // A null body is turned into failure code -1, so the page always gets
                            // exactly one answer through onFailure.
                            onFailure("", -1);
                        }else if(bean.getState() != 3){
                            // Any other state, for example 5, is forwarded as a bean whose only
                            // set field is that state, so the page can tell which code the server
                            // returned.
                            onFailure("", bean.getState());
                        }
                    }

                    @Override
                    public void onFailure(String message, int state) {
                        // Builds a fresh bean rather than reusing the response, so the page sees a
                        // failure object with only the state filled in.
                        PorgressBoxBean bean = new PorgressBoxBean();
                        bean.setState(state);
                        callback.onCallBack(new Gson().toJson(bean));
                    }
                });
            }
        });
        webView.getWebView().registerHandler("getParams", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The page's data string is passed to RequestUtil.buildRequestBody, and the result
                // goes back unchanged.
                function.onCallBack(RequestUtil.buildRequestBody(data));
            }
        });
        webView.getWebView().registerHandler("getInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // info stays empty if data is not valid JSON or encryption throws, so the callback
                // still fires with an empty string. A missing "type" key makes optString return an
                // empty string, which is then encrypted.
                String info = "";
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String type = jsonObject.optString("type");
                    info = ContentCipher.encrypt(type);
                }catch (Exception e){
                    e.printStackTrace();
                }
                function.onCallBack(info);
            }
        });
        webView.getWebView().registerHandler("startLottery", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction callback) {
                HashMap<String, String> param = new HashMap<>();
                // The draw request always uses type "2005"; the data sent by the page is not used.
                param.put("type", "2005");
                ApiClient.getInstance().drawLottery(param, bindUntilEvent(ActivityEvent.DESTROY), new DecryptedJsonObserver<LotteryResultBean>(LotteryResultBean.class) {
                    @Override
                    public void onSuccess(LotteryResultBean bean) {
                        // Same rule as the progress box: only state 3 forwards the real result,
                        // and everything else goes through onFailure with a state-only bean.
                        if(bean != null && bean.getState() == 3) {
                            callback.onCallBack(new Gson().toJson(bean));
                        }else if(bean == null){
                            onFailure("", -1);
                        }else if(bean.getState() != 3){
                            onFailure("", bean.getState());
                        }
                    }

                    @Override
                    public void onFailure(String message, int state) {
                        LotteryResultBean bean = new LotteryResultBean();
                        bean.setState(state);
                        callback.onCallBack(new Gson().toJson(bean));
                    }
                });
            }
        });
        webView.getWebView().registerHandler("playVideo", new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction callback) {
                // Reads the spin count that lotterySuccess last wrote, so the skip rule below
                // depends on the most recent spin report.
                int slotLeft = homeDataBean.getSlotLeft();
                // with 30 spins left, report success without playing a video
                if(slotLeft == 30){
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("success", true);
                        callback.onCallBack(jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return;
                }
                // The video load is posted as a later message on the looper of the thread running
                // this handler, rather than started inside the bridge call.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Only onVideoComplete answers the page. The other listener methods send
                        // nothing, so a video that starts or closes without completing leaves the
                        // callback unanswered.
                        rewardVideoLoader.loadRewardVideo(new RewardVideoLoader.RewardVideoListener() {
                            @Override
                            public void onVideoComplete() {
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("success", true);
                                    callback.onCallBack(jsonObject.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onVideoStart() {

                            }

                            @Override
                            public void onDownloadActive() {

                            }

                            @Override
                            public void onInstalled(String adName) {

                            }

                            @Override
                            public void onAdClose() {

                            }

                            @Override
                            public void onAdVideoBarClick() {

                            }
                        }, "大转盘2次一看");
                    }
                });

            }
        });
        webView.getWebView().registerHandler("lotterySuccess", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Empty data is ignored: no counts change, no dialog, no event.
                if(!TextUtils.isEmpty(data)){
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // "times" becomes the spins left and "times1" the spin total; either one
                        // defaults to 0 when missing.
                        final int slotLeft = jsonObject.optInt("times", 0);
                        int slotTimes = jsonObject.optInt("times1", 0);
                        final int rewardId = jsonObject.optInt("rewardId", 0);
                        homeDataBean.setSlotLeft(slotLeft);
                        homeDataBean.setSlotTimes(slotTimes);
                        Log.d("zyl", "rewardId = "+rewardId);
                        // The dialog work is posted, while the EventBus post further down runs
                        // right away, so subscribers get the new counts before the dialog appears.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                // The wheel's item list is read from preferences and decoded as a
                                // list of LotteryItemBean, then searched by the reported rewardId.
                                String lotteryItemsJson = PreferenceHelper.getString("ZHUANPAN_LOTTERY_IFNO", "");
                                Type type = new TypeToken<List<LotteryItemBean>>() {}.getType();
                                List<LotteryItemBean> zhuanpanList = new Gson().fromJson(lotteryItemsJson, type);
                                // reward ids 16 and 20 show the red bag dialog instead of a coin reward
                                if(rewardId != 16 && rewardId != 20){
                                    LotteryItemBean rewardItem = null;
                                    // Linear search for the first item whose id equals rewardId.
                                    // If none matches, the method returns and no dialog is shown.
                                    for (LotteryItemBean bean : zhuanpanList){
                                        if(bean.getId() == rewardId){
                                            rewardItem = bean;
                                            break;
                                        }
                                    }
                                    if(rewardItem == null){
                                        return;
                                    }
                                    // The coin amount is item num times weight, for example num
                                    // 100 and weight 0.5 give 50.0.
                                    double amount = rewardItem.getNum() * rewardItem.getWeight();
                                    new RewardDialog(LotteryWebViewActivity.this, LotteryWebViewActivity.this,
                                            RewardDialog.TYPE_DAZHUANPAN, RewardDialog.SCENE_NO_REWARD, amount, 0,"大转盘抽到金币").show();
                                }else {
                                    showRedBagRewardDialog();
                                }

                            }
                        });
                        // Sends the new spin counts to other screens; this happens even if no
                        // reward item matched.
                        EventBus.getDefault().post(new UpdateSlotLeftEvent(slotLeft, slotTimes));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * Creates a new ad loader and shows the red bag dialog only inside the render callback, with
     * the rendered ad view embedded. If rendering never calls back, no dialog appears.
     */
    private void showRedBagRewardDialog() {
        NativeExpressAdLoader nativeExpressAdLoader = new NativeExpressAdLoader();
        nativeExpressAdLoader.loadAd(LotteryWebViewActivity.this, new NativeExpressAdLoader.RenderCallback() {
            @Override
            public void onRender(View adView) {
                RedBagRewardDialog redBagRewardDialog = new RedBagRewardDialog(LotteryWebViewActivity.this, LotteryWebViewActivity.this, adView);
                redBagRewardDialog.show();
            }
        });
    }

    /**
     * Puts the "url" and "homeData" extras that this screen and its parent read; homeDataJson
     * should be a HomeDataBean in JSON form.
     */
    public static void start(Context context, String url, String homeDataJson) {
        Intent starter = new Intent(context, LotteryWebViewActivity.class);
        starter.putExtra("url", url);
        starter.putExtra("homeData", homeDataJson);
        context.startActivity(starter);
    }

}
