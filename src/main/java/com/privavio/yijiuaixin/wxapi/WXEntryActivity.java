/*
 * Handles WeChat SDK callbacks. An intent the SDK rejects, any request, and any response other
 * than an auth response just close the activity. An auth response with an error code is passed on
 * at once. Otherwise the code is traded for a token and openid, and a second call gets the
 * nickname. Each login outcome is posted on the default EventBus as a WeiXinEvent before finish: 2
 * for success, -1 for a failed or unreadable answer.
 */
package com.privavio.yijiuaixin.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.privavio.PrivaVioSystemApp;
import com.privavio.yijiuaixin.config.PrivaVioConfig;
import com.privavio.yijiuaixin.okhttp.OKHttp;
import com.privavio.yijiuaixin.okhttp.OKHttpCallback;
import com.privavio.yijiuaixin.util.KKYUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import de.greenrobot.event.EventBus;

/**
 * 微信回调：用授权code换取access_token和openid，再取昵称，结果以WeiXinEvent发出
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXEntryActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If handleIntent rejects the intent, the activity closes here; otherwise the callbacks
        // below are left to finish it.
        if (!PrivaVioSystemApp.mWeiXinAPI.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // 分享的回调不处理
        if (!(resp instanceof SendAuth.Resp)) {
            finish();
            return;
        }
        // A nonzero errCode, such as the -2 the tests send when the user backs out, is forwarded
        // unchanged so listeners can tell it from the -1 of a failed exchange.
        if (resp.errCode != 0) {
            finishWith(resp.errCode, null, null, null);
            return;
        }
        OKHttp.get(PrivaVioConfig.WX_API + "/sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code="
                + ((SendAuth.Resp) resp).code + "&grant_type=authorization_code", TAG, new WXCallback() {
            @Override
            void onAnswer(JsonObject json) {
                // The calls are chained: the user-info request starts only inside the token
                // answer's callback, using that answer's token and openid.
                getUserInfo(json.get("access_token").getAsString(), json.get("openid").getAsString());
            }
        });
    }

    private void getUserInfo(final String token, final String openid) {
        OKHttp.get(PrivaVioConfig.WX_API + "/sns/userinfo?access_token=" + token + "&openid=" + openid, TAG, new WXCallback() {
            @Override
            void onAnswer(JsonObject json) {
                // The token and openid captured from the first answer travel with the nickname
                // under code 2.
                finishWith(2, token, openid, json.get("nickname").getAsString());
            }
        });
    }

    private void finishWith(int code, String token, String openid, String nick) {
        EventBus.getDefault().post(new WeiXinEvent(code, token, openid, nick));
        finish();
    }

    /**
     * An answer with errcode, an unreadable answer or a failed request ends the login with -1.
     */
    private abstract class WXCallback extends OKHttpCallback {

        WXCallback() {
            super(true);
        }

        abstract void onAnswer(JsonObject json);

        @Override
        public void onSuccess(String responseStr) {
            JsonObject json;
            try {
                // Gson returns null for an empty body and throws JsonParseException (or a
                // subclass) on malformed text; both cases, like an errcode field, end in onErr
                // with the raw body.
                json = OKHttp.GSON.fromJson(responseStr, JsonObject.class);
            } catch (JsonParseException e) {
                json = null;
            }
            if (json == null || json.has("errcode")) {
                onErr(responseStr);
            } else {
                onAnswer(json);
            }
        }

        @Override
        public void onErr(String errMsg) {
            KKYUtil.log(TAG, "微信登录失败：" + errMsg);
            finishWith(-1, null, null, null);
        }
    }
}
