/*
 * Receives WeChat SDK callback intents, passes each one to onReq or onResp through handleIntent,
 * and then closes. Only a successful SendAuth response is passed on, as an OauthEvent carrying its
 * auth code. Any other response type or error code is dropped.
 */
package com.bravatro.dragon.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.bravatro.dragon.bean.event.OauthEvent;
import com.bravatro.dragon.manager.EventBusPoster;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat's reply: a granted sign-in hands its code on as an OauthEvent.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity sets no content view; it finishes right after handing off its intent.
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true).handleIntent(getIntent(), this);
        finish();
    }

    /**
     * Requests that arrive from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBusPoster.postOauthEvent(new OauthEvent(((SendAuth.Resp) resp).code));
        }
    }
}
