/*
 * Logs the user in through WeChat authorization followed by a server login. The button sends a
 * SendAuth request; the resulting OauthEvent, received over EventBus, stores the code and sets
 * canLogin, and the next onResume runs doLogin once. doLogin sends the code together with any
 * invite code from the clipboard, and a reply with state 3 is saved as JSON under the "login"
 * preference before MainActivity opens and this screen finishes. The activity registers with
 * EventBus in initView and unregisters in onDestroy.
 */
package com.bravatro.dragon.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.renmerel.provider.preference.PreferenceHelper;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.bravatro.dragon.R;
import com.bravatro.dragon.bean.LoginBean;
import com.bravatro.dragon.bean.event.OauthEvent;
import com.bravatro.dragon.network.callback.DecryptedJsonObserver;
import com.bravatro.dragon.api.client.ApiClient;
import com.bravatro.dragon.widgets.NoDataView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录注册页
 */

public class LoginActivity extends BaseActivity {


    /**
     * Set by onOAuth and cleared by onResume, so each authorization result triggers at most one
     * login.
     */
    private boolean canLogin;
    /**
     * Authorization code from the last OauthEvent, sent as ext3.
     */
    private String code;
    private ImageView loginBtn;
    public static void start(Context context){
        context.startActivity(new Intent(context,LoginActivity.class));
    }

    private void doLogin(){
        String clipboard = getClipBoardContent();
        String inviteCode = "";
        // 剪贴板中带标记的内容为邀请码
        if(!TextUtils.isEmpty(clipboard) && clipboard.startsWith("{*qmlyl**") && clipboard.endsWith("**qmlyl*}")){
            inviteCode = clipboard.replace("{*qmlyl**","").replace("**qmlyl*}","");
        }
        System.out.println("-----------------------inviteCode = "+inviteCode);
        HashMap<String,String> params = new HashMap<>();
        if(!TextUtils.isEmpty("")){
            params.put("Channel", "wx_" + "");
        }else{
            params.put("Channel","wx_open");
        }
        params.put("sid","1");
        params.put("ext3",code);
        params.put("selfid", "YOUR_WECHAT_APP_ID");
        if(!TextUtils.isEmpty(inviteCode))
            params.put("inviteCode",inviteCode);
        // The loading view covers the screen until either callback hides it.
        noDataView.setStatus(NoDataView.Status.STATUS_LOADING);
        ApiClient.getInstance().loginOrCheckUpdate(params,bindUntilEvent(ActivityEvent.DESTROY),new DecryptedJsonObserver<LoginBean>(LoginBean.class) {
            @Override
            public void onSuccess(LoginBean bean) {
                noDataView.setStatus(NoDataView.Status.STATUS_HIDE);
                Gson gson = new Gson();
                // A null bean or a state other than 3 hides the loader and leaves the user on this
                // screen with nothing saved.
                if(bean != null && bean.getState() == 3){
                    PreferenceHelper.putString("login",gson.toJson(bean));
                    Log.d("LoginActivity","loginInfo saved");
                    MainActivity.start(LoginActivity.this);
                    finish();
                }
            }

            @Override
            public void onFailure(String errorMsg, int code) {
                noDataView.setStatus(NoDataView.Status.STATUS_HIDE);
            }
        });
    }

    /**
     * Returns the first clip item's text, or an empty string when there is no clipboard service,
     * no clip, no item or no text.
     */
    private String getClipBoardContent(){
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if(clipboard!= null){
            ClipData clipData = clipboard.getPrimaryClip();
            if(clipData != null && clipData.getItemCount() > 0){
                ClipData.Item item = clipData.getItemAt(0);
                if(item != null && item.getText() != null)
                    return item.getText().toString();
            }
        }
        return "";
    }

    @Override
    public void initListener() {
        loginBtn.setOnClickListener(view ->   {
            if(!TextUtils.isEmpty("")){
                new Gson();
                PreferenceHelper.putString("login","");
                MainActivity.start(LoginActivity.this);
                finish();
                return;
            }
            // Starts WeChat authorization with the userinfo scope; the result arrives later as an
            // OauthEvent, not here.
            SendAuth.Req req = new SendAuth.Req();
            IWXAPI api = WXAPIFactory.createWXAPI(LoginActivity.this, "YOUR_WECHAT_APP_ID", true);
            api.registerApp("YOUR_WECHAT_APP_ID");
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            api.sendReq(req);

        });
        findViewById(R.id.userLaw).setOnClickListener(view -> WebViewActivity.start(this,"http://static.app.example/html/agreement.html"));
        findViewById(R.id.identityLaw).setOnClickListener(view -> WebViewActivity.start(this,"http://static.app.example/html/privacy.html"));
    }

    @Override
    public void initView() {
        loginBtn = findViewById(R.id.loginIv);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView; without it EventBus would keep a reference to
        // the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so code and canLogin are written there; it only records the
     * result, and the login waits for onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOAuth(OauthEvent event) {
        code = event.getCode();
        canLogin = true;

    }

    @Override
    protected void onResume() {
        super.onResume();
        if(canLogin){
            canLogin = false;
            // Posting to the decor view runs doLogin in a later main-thread message, after
            // onResume has returned.
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    doLogin();
                }
            });
        }

    }

    @Override
    public int getContentView() {
        return R.layout.activity_login;
    }
}
