/*
 * Registers an account from a phone number and a password. register checks the phone field first,
 * then the password, and prompts for the first empty one. Otherwise both trimmed values go to the
 * register endpoint. On success the activity returns RESULT_OK to its caller and closes; on error
 * it shows the server's message and stays open.
 */
package com.privavio.yijiuaixin.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.privavio.http.PrivaVioResponseHandler;
import com.privavio.http.RequestParam;
import com.privavio.yijiuaixin.R;
import com.privavio.yijiuaixin.entity.model.UserModel;
import com.privavio.yijiuaixin.util.CommonUtil;

/**
 * 注册
 */
public class RegisterAct extends BaseAct implements View.OnClickListener {

    public static final String TAG = "RegisterAct";

    private EditText phone;
    private EditText pwd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);
        findViewById(R.id.top_back_btn).setOnClickListener(this);
        phone = (EditText) findViewById(R.id.register_phone);
        pwd = (EditText) findViewById(R.id.register_password);
        findViewById(R.id.register_submit_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back_btn:
                onBackPressed();
                break;
            case R.id.register_submit_btn:
                register();
                break;
        }
    }

    private void register() {
        // The checks run in order, so with both fields empty only the phone prompt appears.
        if (TextUtils.isEmpty(phone.getText())) {
            alert("请输入手机号");
        } else if (TextUtils.isEmpty(pwd.getText())) {
            alert("请输入密码");
        } else {
            RequestParam param = RequestParam.builder(this);
            param.put("phone", phone.getText().toString().trim());
            // The password is trimmed like the phone number, so leading and trailing spaces are
            // not sent.
            param.put("password", pwd.getText().toString().trim());
            CommonUtil.request(this, "/app/1/register", param, TAG, new PrivaVioResponseHandler<UserModel>(this, UserModel.class) {
                @Override
                public void privaVioErr(int errCode, String msg) {
                    alert(msg);
                }

                @Override
                public void privaVioSuccess(String response) {
                    CommonUtil.log(TAG, "注册结果：" + response);
                    // RESULT_OK lets the starting activity react to a finished registration; the
                    // response body itself is only logged.
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }
    }
}
