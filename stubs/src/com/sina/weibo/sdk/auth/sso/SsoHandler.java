// Stand-in for the old Weibo SDK's SsoHandler (not served by any registry): plays an installed Weibo whose user approves.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

/**
 * Unlike the SDK, which opens Weibo and answers through authorizeCallBack, this posts onComplete
 * at once; authorizeCallBack here does nothing.
 */
public class SsoHandler {

    private final AuthInfo authInfo;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.authInfo = authInfo;
    }

    public boolean isWeiboAppInstalled() {
        return true;
    }

    public void authorize(final WeiboAuthListener listener) {
        String uid = String.valueOf(Math.abs(authInfo.getAppKey().hashCode()));
        final Bundle values = new Bundle();
        values.putString("uid", uid);
        values.putString("access_token", "wbtoken-" + uid);
        values.putString("expires_in", "157679999");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(values);
            }
        });
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
