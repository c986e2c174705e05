/*
 * Fetches one Weibo user by uid over OkHttp and passes the raw answer text, or the error text, to
 * a Weibo SDK RequestListener.
 */
package com.privavio.yijiuaixin.sina;

import android.content.Context;

import com.privavio.yijiuaixin.config.PrivaVioConfig;
import com.privavio.yijiuaixin.okhttp.OKHttp;
import com.privavio.yijiuaixin.okhttp.OKHttpCallback;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

/**
 * users/show of the Weibo web API; answers on the thread that called show.
 */
public class UsersAPI {

    private static final String TAG = "UsersAPI";

    private final Oauth2AccessToken accessToken;

    /**
     * The token object is kept by reference and its token is read on each show call.
     */
    public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public void show(long uid, final RequestListener listener) {
        // The uid and token go into the query string; for example, uid 42 gives
        // WEIBO_API/2/users/show.json?uid=42&access_token= followed by the token.
        String url = PrivaVioConfig.WEIBO_API + "/2/users/show.json?uid=" + uid + "&access_token=" + accessToken.getToken();
        OKHttp.get(url, TAG, new OKHttpCallback(true) {
            @Override
            public void onSuccess(String responseStr) {
                listener.onComplete(responseStr);
            }

            @Override
            public void onErr(String errMsg) {
                // The error text is wrapped in a WeiboException, so callers handle both outcomes
                // through the SDK listener.
                listener.onWeiboException(new WeiboException(errMsg));
            }
        });
    }
}
