// Stand-in for the QQ SDK's UserInfo (not served by any registry): the signed-in user's QQ profile.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * getUserInfo fetches nothing, unlike the SDK: it posts a nickname built from the open id.
 */
public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        String openId = token.getOpenId();
        Map<String, Object> answer = new HashMap<>();
        answer.put("nickname", "QQ用户" + openId.substring(Math.max(0, openId.length() - 4)));
        final JSONObject response = new JSONObject(answer);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(response);
            }
        });
    }
}
