/*
 * Static helpers shared across screens: log forwards to KKYUtil, request calls the handler's
 * onStart and then posts the parameters as JSON to PrivaVioConfig.HOST plus the api path through
 * OKHttp, tip shows a short toast at the given gravity, and cancelRequest drops requests by the
 * tag that was given to request.
 */
package com.privavio.yijiuaixin.util;

import android.content.Context;
import android.widget.Toast;

import com.privavio.http.PrivaVioResponseHandler;
import com.privavio.http.RequestParam;
import com.privavio.yijiuaixin.config.PrivaVioConfig;
import com.privavio.yijiuaixin.okhttp.OKHttp;

public class CommonUtil {

    public static void log(String tag, String msg) {
        KKYUtil.log(tag, msg);
    }

    public static void request(Context ctx, String api, RequestParam param, String tag, PrivaVioResponseHandler<?> handler) {
        handler.onStart();
        OKHttp.post(PrivaVioConfig.HOST + api, param.jsonParam(), tag, handler);
    }

    public static void tip(Context ctx, String text, int gravity) {
        Toast toast = Toast.makeText(ctx, text, Toast.LENGTH_SHORT);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    public static void cancelRequest(String tag) {
        OKHttp.cancelRequest(tag);
    }
}
