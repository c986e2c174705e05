/*
 * Sends the entered phone number to the server and, on success, opens SetNewPwd for a result. When
 * SetNewPwd returns RESULT_OK under SET_NEW_PWD_REQUEST_CODE, this screen passes RESULT_OK to its
 * own caller and finishes, so both screens close together. Any other result leaves this screen
 * open for another try.
 */
package com.privavio.yijiuaixin.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.privavio.http.BaseResponseModel;
import com.privavio.http.PrivaVioResponseHandler;
import com.privavio.http.RequestParam;
import com.privavio.yijiuaixin.R;
import com.privavio.yijiuaixin.util.CommonUtil;

/**
 * 重置密码：先验证手机号，再设置新密码
 */
public class ResetPwd extends BaseAct implements View.OnClickListener {

    public static final String TAG = "ResetPwd";

    /**
     * onActivityResult matches this code to tell the SetNewPwd result apart from others.
     */
    private static final int SET_NEW_PWD_REQUEST_CODE = 1;

    private EditText phone;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_pwd);
        findViewById(R.id.top_back_btn).setOnClickListener(this);
        phone = (EditText) findViewById(R.id.reset_pwd_phone);
        findViewById(R.id.reset_pwd_next_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back_btn:
                onBackPressed();
                break;
            case R.id.reset_pwd_next_btn:
                next();
                break;
        }
    }

    private void next() {
        if (TextUtils.isEmpty(phone.getText())) {
            alert("请输入手机号");
            // An empty field stops here with a prompt, and no request is sent.
            return;
        }
        RequestParam param = RequestParam.builder(this);
        param.put("phone", phone.getText().toString().trim());
        CommonUtil.request(this, "/app/1/findPasswordByPhone1", param, TAG, new PrivaVioResponseHandler<BaseResponseModel>(this, BaseResponseModel.class) {
            @Override
            public void privaVioErr(int errCode, String msg) {
                alert(msg);
            }

            @Override
            public void privaVioSuccess(String response) {
                // ResetPwd.this is needed because this refers to the anonymous handler at this
                // point.
                startActivityForResult(new Intent(ResetPwd.this, SetNewPwd.class), SET_NEW_PWD_REQUEST_CODE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the code and RESULT_OK must match; a cancelled SetNewPwd leaves the phone step on
        // screen.
        if (requestCode == SET_NEW_PWD_REQUEST_CODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
