/*
 * Turns an OkHttp response into a typed model and delivers it on this Handler's Looper thread.
 * onResponse runs on OkHttp's thread: it parses the JSON body once as OKHttpResponseModel to check
 * the error code, and only when that code is "0" parses it again as cls. Each outcome becomes one
 * Message: SUCCESS carries the model, FAILED the base model, and ERR_IO, ERR_JSON_PARSE and
 * ERR_EMPTY carry nothing. handleMessage then maps them to onSuccess, onErr and onCodeErr.
 */
package com.privavio.yijiuaixin.okhttp.handler;

import android.os.Handler;
import android.os.Message;

import com.google.gson.JsonParseException;
import com.privavio.yijiuaixin.okhttp.OKHttp;
import com.privavio.yijiuaixin.okhttp.OKHttpResponseModel;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

@SuppressWarnings({"WeakerAccess", "unused"})
public abstract class OKHttpUIHandler<T extends OKHttpResponseModel> extends Handler implements okhttp3.Callback {

    private static final boolean DEBUG = false;
    public static final int SUCCESS = 1, FAILED = 0;
    public static final int ERR_IO = -1, ERR_JSON_PARSE = -2, ERR_EMPTY = -3;

    // Overwritten by each successful response, so it holds the last parsed model.
    public T model;
    public Class<T> cls;
    public static final String TAG = "OKHttpUIHandler";

    public OKHttpUIHandler(Class<T> cls) {
        this.cls = cls;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case SUCCESS:
                onSuccess(msg.obj);
                break;
            case FAILED:
                OKHttpResponseModel failedModel = (OKHttpResponseModel) msg.obj;
                // Example: code "1001" absent from RESPONSE_ERR gives onErr("Err:1001") and then
                // onCodeErr("1001", null); onCodeErr gets the raw lookup, which may be null.
                String errStr = OKHttp.RESPONSE_ERR.get(failedModel.getErrorCode());
                onErr(errStr != null ? errStr : "Err:" + failedModel.getErrorCode());
                onCodeErr(failedModel.getErrorCode(),errStr);
                break;
            case ERR_EMPTY:
                onErr("filed is null");
                break;
            case ERR_IO:
                onErr("request failure!");
                break;
            case ERR_JSON_PARSE:
                onErr("jsonParseException");
                break;
            default:
                // Only what values other than the five constants reach here, and a null obj
                // produces no callback.
                if(msg.obj != null)
                    onErr(msg.obj.toString());
                break;
        }
    }

    /**
     * 获得model内容，已包含code失败与成功的判断
     *
     * @param model model
     */
    public abstract void onSuccess(Object model);

    /**
     * 异常处理
     * code对应的消息优先取自 {@link OKHttp#RESPONSE_ERR}
     *
     * @param errMsg 错误消息
     */
    public abstract void onErr(String errMsg);
    public void onCodeErr(String errCode,String msg){};


    /**
     * 一个{@link okhttp3.Call}对象, 包含一次完整的请求响应周期, 只能对应一个 {@link Response},请求失败时收到回调
     *
     * @param call 请求的对象
     * @param e    异常
     */
    @Override
    public void onFailure(Call call, IOException e) {
        // The IOException is dropped; onErr only sees a fixed text.
        this.sendEmptyMessage(ERR_IO);
    }

    /**
     * 一个Call 只能返回一个 {@link Response}, 仅在HTTP响应成功时解析结果
     *
     * @param call     当前请求的对象
     * @param response 返回结果
     */
    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // A non-2xx response is closed unread and ends in onErr like a failed request.
        if (response.isSuccessful()) {
            String result = response.body().string();
            OKHttpResponseModel baseModel;
            try {
                // An empty body makes Gson return null, which the next check reports as ERR_EMPTY
                // rather than a parse error.
                baseModel = OKHttp.GSON.fromJson(result, OKHttpResponseModel.class);
            } catch (JsonParseException e) {
                this.sendEmptyMessage(ERR_JSON_PARSE);
                return;
            }
            if (baseModel == null || baseModel.getErrorCode() == null || baseModel.getErrorCode().equals("")) {//字段为空
                this.sendEmptyMessage(ERR_EMPTY);
                return;
            }
            // Any non-empty code other than "0" counts as a server-side failure and skips the
            // typed parse.
            if(!baseModel.getErrorCode().equals("0")){//失败
                Message msg = obtainMessage();
                msg.what = FAILED;
                msg.obj = baseModel;
                sendMessage(msg);
            }else if (baseModel.getErrorCode().equals("0")) {
                try {
                    // The same text is parsed again into the caller's class, and the raw JSON is
                    // kept on the model.
                    model = OKHttp.GSON.fromJson(result, cls);
                    model.setResponseStr(result);
                } catch (JsonParseException e) {
                    this.sendEmptyMessage(ERR_JSON_PARSE);
                    return;
                }
                Message msg = obtainMessage();
                msg.what = SUCCESS;
                msg.obj = model;
                sendMessage(msg);
            }
        } else {
            response.close();
            this.sendEmptyMessage(ERR_IO);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }
}
