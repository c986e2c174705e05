/*
 * Adapts an OkHttp callback to two string callbacks, onSuccess with the body text and onErr with a
 * failure text. With isRefreshUi set, results are posted as Messages and delivered by
 * handleMessage on the thread of the Looper this Handler was created on; otherwise the callbacks
 * run directly on OkHttp's callback thread.
 */
package com.privavio.yijiuaixin.okhttp;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public abstract class OKHttpCallback extends Handler implements okhttp3.Callback {



    public static final int HANDLE_SUCCESS = -522731;
    public static final int HANDLE_FAILED = -340100;

    private boolean isRefreshUi = true;

    protected OKHttpCallback(boolean isRefreshUi){
        this.isRefreshUi = isRefreshUi;
    }
    @Override
    public void onFailure(Call call, IOException e) {
        if (isRefreshUi) {
            Message msg = obtainMessage();
            msg.what = HANDLE_FAILED;
            msg.obj = "Failed,IOException!";
            sendMessage(msg);
        }else{
            onErr("Failed,IOException!");
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (isRefreshUi) {
            Message msg = obtainMessage();
            if (response.isSuccessful()) {
                msg.what = HANDLE_SUCCESS;
                // The body is read here, before posting, because string() performs the network
                // read and a body can only be consumed once.
                msg.obj = response.body().string();
            } else {
                msg.what = HANDLE_FAILED;
                // Failure carries the response's string form, not its body.
                msg.obj = response.toString();
                response.close();
            }
            sendMessage(msg);
        } else {
            // As on the UI path, a non-2xx response goes to onErr.
            try {
                if (response.isSuccessful()) {
                    onSuccess(response.body().string());
                } else {
                    response.close();
                    onErr(response.toString());
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case HANDLE_SUCCESS:
                // A null obj reaches the callbacks as null rather than the text "null".
                onSuccess(msg.obj != null ? msg.obj.toString() : null);
                break;
            case HANDLE_FAILED:
                onErr(msg.obj != null ? msg.obj.toString() : null);
                break;
            default:

                break;
        }
    }


    public abstract void onSuccess(String responseStr);

    public abstract void onErr(String errMsg);
}
