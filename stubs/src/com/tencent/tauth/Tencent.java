// Stand-in for the QQ SDK's Tencent client (not served by any registry): plays an installed QQ whose user approves.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike the SDK, no QQ app or network is used: login posts an openid, token and expiry built from
 * the app id, sharing stores params in SHARED and posts ret 0, and onActivityResultData always
 * returns false.
 */
public class Tencent {

    public static final List<Bundle> SHARED = new ArrayList<>();

    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        String openId = "QQ" + Integer.toHexString(token.getAppId().hashCode()).toUpperCase();
        Map<String, Object> answer = new HashMap<>();
        answer.put("openid", openId);
        answer.put("access_token", "qqtoken-" + openId);
        answer.put("expires_in", "7776000");
        complete(listener, new JSONObject(answer));
        return 0;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    public QQToken getQQToken() {
        return token;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    private static void share(Bundle params, IUiListener listener) {
        SHARED.add(params);
        Map<String, Object> answer = new HashMap<>();
        answer.put("ret", 0);
        complete(listener, new JSONObject(answer));
    }

    private static void complete(final IUiListener listener, final Object response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(response);
            }
        });
    }
}
