/*
 * Rebuilds a Weibo Oauth2AccessToken from the private weibo_access_token preferences file, reading
 * uid, access_token and expires_in. Missing keys fall back to the defaults given here, so a token
 * object is returned even when nothing was stored.
 */
package com.privavio.yijiuaixin.sina;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public class AccessTokenKeeper {

    private static final String PREFERENCES_NAME = "weibo_access_token";

    public static Oauth2AccessToken readAccessToken(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setUid(pref.getString("uid", ""));
        token.setToken(pref.getString("access_token", ""));
        token.setExpiresTime(pref.getLong("expires_in", 0));
        return token;
    }
}
