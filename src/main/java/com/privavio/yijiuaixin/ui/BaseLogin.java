/*
 * Drives sign-in through the Weibo, WeChat and QQ SDKs for subclass screens, and turns each SDK's
 * callbacks into one login(type, openId, nickName, userName) call. Each start method shows the
 * progress dialog with showDoing, sets isLoginPro and hands off to the SDK. Results come back
 * through onActivityResult, which sends them either to the Tencent listener or to the Weibo SSO
 * handler. Weibo then fetches the profile through UsersAPI, while QQ stores its token on the
 * shared Tencent instance before asking for user info.
 */
package com.privavio.yijiuaixin.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.privavio.PrivaVioSystemApp;
import com.privavio.yijiuaixin.SystemApp;
import com.privavio.yijiuaixin.qq.QQLoginInfo;
import com.privavio.yijiuaixin.qq.QQUserInfo;
import com.privavio.yijiuaixin.sina.AccessTokenKeeper;
import com.privavio.yijiuaixin.sina.ErrorInfo;
import com.privavio.yijiuaixin.sina.User;
import com.privavio.yijiuaixin.sina.UsersAPI;
import com.privavio.yijiuaixin.util.KKYUtil;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.utils.LogUtil;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * Base for the third-party login screens. Subclasses receive the result through login().
 * isLoginPro lets only one login run at a time, and every SDK failure or cancel callback clears it
 * and calls done().
 */
abstract class BaseLogin extends BaseAct implements WeiboAuthListener, DialogInterface.OnCancelListener {

    public static final String TAG = "BaseLogin";

    /**
     * One static Gson instance is shared by every screen's QQ callbacks to parse the JSON text
     * that the SDK returns.
     */
    private static final Gson gson = new Gson();

    //登陆成功处理
    protected abstract void login(String type, String openId, String nickName, String userName);

    //是否正在登陆
    protected boolean isLoginPro = false;

    //新浪的API
    private Oauth2AccessToken sinaAccessToken;
    /**
     * Built in init() when the stored token still has a valid session; otherwise it is built on
     * the first successful authorization in onComplete.
     */
    private UsersAPI sinaUsersAPI;
    private SsoHandler sinaSsoHandler;
    private AuthInfo sinaAuthInfo;

    /**
     * Static, so all instances share it; each init() assigns it again from SystemApp.
     */
    private static IWXAPI WXApi;

    /**
     * Public and static: it is taken from the application only while still null, then reused by
     * later screens.
     */
    public static Tencent mQQ;
    private UserInfo mQQUserInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init() runs inside onCreate, so the SDK handles exist before a subclass can trigger a
        // login.
        init();
    }

    private void init() {
        //新浪微博
        sinaAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        sinaSsoHandler = new SsoHandler(this, sinaAuthInfo);
        // The saved Weibo token is read at start-up, so a still-valid session can have its
        // UsersAPI ready at once.
        sinaAccessToken = AccessTokenKeeper.readAccessToken(this);
        if (sinaAccessToken.isSessionValid()) {
            sinaUsersAPI = new UsersAPI(this, "YOUR_WEIBO_APP_KEY", sinaAccessToken);
        }
        WXApi = SystemApp.mWeiXinAPI;

        if (mQQ == null) {
            SystemApp.getInstance();
            mQQ = PrivaVioSystemApp.mQQ;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the progress dialog only clears the flag so that a new login can start; no
        // SDK call is made here.
        if (isLoginPro) {
            isLoginPro = false;
        }
    }

    protected void loginSina() {
        // While a login is in progress, repeated taps are ignored.
        if (isLoginPro) return;
        //检查有无安装客户端
        if (!sinaSsoHandler.isWeiboAppInstalled()) {
            Toast.makeText(this, "新浪微博未安装!", Toast.LENGTH_LONG).show();
            return;
        }
        // The dialog is shown and the flag set only after the install check passes, so a missing
        // client leaves no pending state.
        showDoing(TAG, this);
        isLoginPro = true;
        sinaSsoHandler.authorize(this);
    }

    protected void loginWX() {
        if (isLoginPro) return;
        if (!WXApi.isWXAppInstalled()) {
            Toast.makeText(this, "微信未安装!", Toast.LENGTH_LONG).show();
            return;
        }
        // As with Weibo, the flag is set only once the WeChat client is known to be installed.
        showDoing(TAG, this);
        isLoginPro = true;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // state carries the send time in milliseconds as decimal text.
        req.state = System.currentTimeMillis() + "";
        // After the request is sent, isLoginPro stays true; in this class only the dialog cancel
        // clears it on this path.
        boolean sent = WXApi.sendReq(req);
        KKYUtil.log("已向微信app发送登录请求：" + sent);
    }

    protected void loginQQ() {
        if (isLoginPro) return;
        showDoing(TAG, this);
        isLoginPro = true;
        // The QQ result comes back through QQListener, which onActivityResult feeds.
        mQQ.login(this, "all", QQListener);
    }

    /**
     * Weibo authorization result: the bundle is parsed into a token, and for a valid session the
     * uid text must be numeric for parseLong. The profile lookup then continues asynchronously in
     * sinaUserInfoListener, which keeps isLoginPro set until it answers.
     */
    @Override
    public void onComplete(final Bundle values) {
        //获取授权结果
        sinaAccessToken = Oauth2AccessToken.parseAccessToken(values);
        if (sinaAccessToken.isSessionValid()) {
            //授权结果有效
            long uid = Long.parseLong(sinaAccessToken.getUid());
            // A UsersAPI is built here only when no valid stored token existed at start-up.
            if (sinaUsersAPI == null) {
                sinaUsersAPI = new UsersAPI(this, "YOUR_WEIBO_APP_KEY", sinaAccessToken);
            }
            sinaUsersAPI.show(uid, sinaUserInfoListener);//获取用户信息，回调由sinaUserInfoListener来处理
        } else {
            done();
            isLoginPro = false;
            String code = values.getString("code");
        }
    }

    /**
     * An empty response, or one that User.parse cannot turn into a user, ends the attempt. A
     * parsed user calls login with its id in both the openId and nickName slots and screen_name as
     * userName.
     */
    private RequestListener sinaUserInfoListener = new RequestListener() {

        @Override
        public void onComplete(String response) {
            if (!TextUtils.isEmpty(response)) {
                LogUtil.i(TAG, response);
                User sinaUser = User.parse(response);
                if (sinaUser != null) {
                    login("weibo", sinaUser.id, sinaUser.id, sinaUser.screen_name);
                } else {
                    //登陆失败
                    done();
                    isLoginPro = false;
                    KKYUtil.log(TAG, "获取新浪用户信息错误：" + response);
                }
            } else {
                done();
                isLoginPro = false;
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            //登陆失败
            isLoginPro = false;
            done();
            KKYUtil.log(TAG, "获取新浪用户信息错误：" + e.getMessage());
            LogUtil.e(TAG, e.getMessage());
            final ErrorInfo info = ErrorInfo.parse(e.getMessage());
        }
    };

    /**
     * Cancelling Weibo authorization, or an error in it, ends the attempt the same way as the
     * other failure paths.
     */
    @Override
    public void onCancel() {
        done();
        isLoginPro = false;
    }

    @Override
    public void onWeiboException(WeiboException e) {
        done();
        isLoginPro = false;
    }

    /**
     * Activities started for login report back here. The two Tencent request codes go to the QQ
     * listener, and any other code goes to the Weibo SSO handler if it exists. super is called
     * afterwards for every code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //QQ登录与应用栏的请求码
        if (requestCode == 11101 || requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, QQListener);
        } else {
            if (sinaSsoHandler != null) {
                sinaSsoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * QQ登陆的回调
     */

    IUiListener QQListener = new IUiListener() {
        // The response text is parsed into QQLoginInfo. A parse exception leaves it null, so only
        // the catch block ends the attempt. Token, expiry and openId must all be non-empty before
        // they are stored on the shared Tencent instance.
        @Override
        public void onComplete(Object response) {
            KKYUtil.log(TAG, "QQ登录结果已返回");
            if (response == null) {
                KKYUtil.log(TAG, "QQ登录数据异常:response is null");
                isLoginPro = false;
                done();
                return;
            }

            QQLoginInfo qqLoginInfo = null;
            try {
                qqLoginInfo = gson.fromJson(response.toString(), QQLoginInfo.class);
            } catch (JsonParseException e) {
                isLoginPro = false;
                done();
                KKYUtil.log(TAG, "QQ登录数据解析异常" + e.getMessage());
            }

            if (qqLoginInfo != null) {
                final String accessToken = qqLoginInfo.getAccess_token();
                final String expires_in = qqLoginInfo.getExpires_in();
                final String openId = qqLoginInfo.getOpenid();
                if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(expires_in) || TextUtils.isEmpty(openId)) {
                    isLoginPro = false;
                    done();
                    return;
                }
                mQQ.setAccessToken(accessToken, expires_in);
                mQQ.setOpenId(openId);

                if (mQQ != null && mQQ.isSessionValid()) {
                    // The user-info request is tied to this activity, and openId travels with
                    // QQIUiListener so that login() can receive it.
                    mQQUserInfo = new UserInfo(BaseLogin.this, mQQ.getQQToken());
                    mQQUserInfo.getUserInfo(new QQIUiListener(openId));
                } else {
                    isLoginPro = false;
                    done();
                    KKYUtil.log(TAG, "QQ登录授权已失效...");
                }
            }
        }

        @Override
        public void onError(UiError uiError) {
            isLoginPro = false;
            done();
            KKYUtil.log(TAG, "QQ登录错误:" + uiError.errorDetail);
        }

        @Override
        public void onCancel() {
            isLoginPro = false;
            done();
        }
    };

    /**
     * Per-request listener holding the openId from the authorization step. On a parsed profile it
     * calls login with openId as both openId and nickName and the QQ nickname as userName; a null
     * or unparsable profile ends the attempt.
     */
    class QQIUiListener implements IUiListener {

        private String openId;

        QQIUiListener(String openId) {
            this.openId = openId;
        }

        @Override
        public void onComplete(Object userInfo) {
            KKYUtil.log(TAG, "QQ登录获取用户结果：" + userInfo);
            if (userInfo == null) {
                KKYUtil.log(TAG, "QQ登录获取用户结果异常：userInfo is null");
                isLoginPro = false;
                done();
                return;
            }

            QQUserInfo qqUserInfo = null;
            try {
                qqUserInfo = gson.fromJson(userInfo.toString(), QQUserInfo.class);
            } catch (JsonParseException e) {
                isLoginPro = false;
                done();
                KKYUtil.log(TAG, "QQ登录获取用户结果解析异常:" + e.getMessage());
            }

            if (qqUserInfo != null) {
                login("qq", openId, openId, qqUserInfo.getNickname());
            } else {
                isLoginPro = false;
                done();
                return;
            }
        }

        @Override
        public void onError(UiError uiError) {
            isLoginPro = false;
            done();
            KKYUtil.log(TAG, "QQ登录获取用户信息错误:" + uiError.errorDetail);
        }

        @Override
        public void onCancel() {
            isLoginPro = false;
            done();
            KKYUtil.log(TAG, "QQ登录取消");
        }
    }
}
