/*
 * Holds one shared OkHttpClient and sends asynchronous JSON POST and GET requests through it,
 * handing each Call to an OKHttpUIHandler or OKHttpCallback that receives the result. init must
 * run first: until then post and get silently drop requests, and the cancel methods rely on the
 * client existing. Each request built here is tagged with the caller's TAG string so
 * cancelRequest(TAG) can find it among the dispatcher's queued and running calls. RESPONSE_ERR
 * maps server error codes to messages for OKHttpUIHandler.
 */
package com.privavio.yijiuaixin.okhttp;

import android.content.Context;

import com.google.gson.Gson;
import com.privavio.yijiuaixin.okhttp.cookies.OKHttpCookieManager;
import com.privavio.yijiuaixin.okhttp.handler.OKHttpUIHandler;
import com.privavio.yijiuaixin.util.KKYUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class OKHttp {
    public final static Gson GSON = new Gson();
    private static OkHttpClient HTTP;
    public final static MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * 初始化
     * @param context 用于cookie管理
     */
    public static void init(Context context) {
        // Each call replaces the client, so calls enqueued on an earlier client are no longer
        // reachable by cancelRequest; connect and read each time out after 5 seconds.
        HTTP = new OkHttpClient.Builder()
                .cookieJar(new OKHttpCookieManager(context))
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .build();
    }

    /**
     * 普通post请求
     *
     * @param url           请求接口
     * @param json          提交json格式字符串
     * @param TAG           用于请求取消
     * @param responseModel UI回调
     */
    public static void post(String url, String json, String TAG, OKHttpUIHandler responseModel) {
        KKYUtil.log(TAG + "请求接口：" + url + "  参数：" + json);
        // Without init the request is never sent and the handler receives no callback.
        if (HTTP != null)
            HTTP.newCall(new Request.Builder().url(url)
                    .post(RequestBody.create(JSON, json)).tag(TAG)
                    .build()).enqueue(responseModel);
    }


    /**
     * 异步GET请求,UI handler
     *
     * @param url   请求接口
     * @param TAG   用于请求取消
     * @param model UI回调
     */
    public static void get(String url, String TAG, OKHttpUIHandler model) {
        if (HTTP != null)
            HTTP.newCall(new Request.Builder().url(url).tag(TAG)
                    .build()).enqueue(model);
    }

    /**
     * 异步GET请求
     *
     * @param url 请求接口
     * @param TAG 用于请求取消
     */
    public static void get(String url, String TAG, OKHttpCallback model) {
        if (HTTP != null)
            HTTP.newCall(new Request.Builder().url(url).tag(TAG)
                    .build()).enqueue(model);
    }

    /**
     * POST请求
     *
     * @param request {@link Request}
     * @param model   UI回调
     */
    public static void post(Request request, OKHttpUIHandler model) {
        if (HTTP != null) {
            // The caller builds the whole Request, so cancelRequest(TAG) only finds it if the
            // caller set a matching tag.
            Call call = HTTP.newCall(request);
            call.enqueue(model);
        }
    }

    public final static Map<String, String> RESPONSE_ERR = new HashMap<>();

    public static void cancelRequest() {
        HTTP.dispatcher().cancelAll();
    }

    public static void cancelRequest(final String TAG) {
        // Queued and running calls are gathered into one list so both kinds are matched against
        // the tag.
        List<Call> calls = new ArrayList<>();//排队中和正在运行的请求
        calls.addAll(HTTP.dispatcher().queuedCalls());
        calls.addAll(HTTP.dispatcher().runningCalls());
        for (Call c : calls) {
            // TAG sits on the left, so requests with a null tag are skipped, while a null TAG
            // argument throws.
            if (TAG.equals(c.request().tag())) {
                try{
                    // An exception from cancel is swallowed so the loop keeps going through the
                    // other calls.
                    c.cancel();
                }catch (Exception e){
                }
            }
        }
    }
}
