// Stand-in for the old Weibo SDK's WeiboShareSDK (not served by any registry): plays an installed Weibo that takes every share.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the SDK, which opens the Weibo app, sendRequest records each request in SENT and restarts
 * the calling activity with error code 0, which handleWeiboResponse then reports.
 */
public class WeiboShareSDK {

    private static final String EXTRA_ERR_CODE = "wb_resp_err_code";

    public static final List<BaseRequest> SENT = new ArrayList<>();

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new ShareApi();
    }

    private static class ShareApi implements IWeiboShareAPI {

        @Override
        public boolean registerApp() {
            return true;
        }

        @Override
        public boolean isWeiboAppSupportAPI() {
            return true;
        }

        @Override
        public int getWeiboAppSupportAPI() {
            return 10772;
        }

        @Override
        public boolean sendRequest(final Activity activity, BaseRequest request) {
            SENT.add(request);
            final Intent answer = new Intent(activity, activity.getClass());
            answer.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            answer.putExtra(EXTRA_ERR_CODE, 0);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    activity.startActivity(answer);
                }
            });
            return true;
        }

        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
            if (!intent.hasExtra(EXTRA_ERR_CODE)) {
                return false;
            }
            BaseResponse response = new BaseResponse();
            response.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
            handler.onResponse(response);
            return true;
        }
    }
}
