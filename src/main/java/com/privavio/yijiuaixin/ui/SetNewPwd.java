/*
 * Collects a new password twice and sends both entries to the server's password endpoint. The
 * result code tells the calling activity the outcome: RESULT_OK when the server accepts,
 * RESULT_CANCELED when the user backs out. The submit button stays disabled while a request is
 * pending, and every validation or server failure enables it again.
 */
package com.privavio.yijiuaixin.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.privavio.http.BaseResponseModel;
import com.privavio.http.PrivaVioResponseHandler;
import com.privavio.http.RequestParam;
import com.privavio.yijiuaixin.R;
import com.privavio.yijiuaixin.util.CommonUtil;

public class SetNewPwd extends BaseAct implements View.OnClickListener {

    public static final String TAG = "SetNewPwd";

    private EditText pwd, pwdConfirm;

    private Button submitBtn;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.set_new_pwd);

        pwd = (EditText) findViewById(R.id.password);
        pwdConfirm = (EditText) findViewById(R.id.password_);
        findViewById(R.id.top_back_btn).setOnClickListener(this);

        submitBtn = (Button) findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(this);
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back_btn:
                onBackPressed();
                break;
            case R.id.submit_btn:
                onSubmit();
                break;
        }
    }

    private void onSubmit() {
        // Disabled first so repeated taps cannot send duplicate requests; each failing path below
        // turns it back on.
        submitBtn.setEnabled(false);

        //Validate
        if (TextUtils.isEmpty(pwd.getText())) {
            // Only checks that each field is non-empty; both values are then sent to the server as
            // typed.
            submitBtn.setEnabled(true);
            alert("请输入密码");
        } else if (TextUtils.isEmpty(pwdConfirm.getText())) {
            submitBtn.setEnabled(true);
            alert("请确认新密码");
        } else {
            //Execute
            final RequestParam param = RequestParam.builder(this);
            param.put("password1", pwd.getText().toString());
            param.put("password2", pwdConfirm.getText().toString());

            // On an error the button is enabled again and the server's message is shown, so the
            // user can edit and resubmit.
            CommonUtil.request(this, "/app/1/findPasswordByPhone2", param, TAG, new PrivaVioResponseHandler<BaseResponseModel>(BaseResponseModel.class) {
                @Override public void privaVioErr(int errCode, String msg) {
                    submitBtn.setEnabled(true);
                    SetNewPwd.this.alert(msg);
                }

                @Override public void privaVioSuccess(String response) {
                    // RESULT_OK with no data intent tells the caller the password was set, then
                    // the screen closes.
                    setResult(Activity.RESULT_OK, null);
                    finish();
                }
            });
        }
    }

    @Override public void onBackPressed() {
        // The top back button calls this too, so both ways of leaving report RESULT_CANCELED.
        setResult(Activity.RESULT_CANCELED, null);
        super.onBackPressed();
    }
}
