/*
 * Shows the account's coin balance and sends a recharge amount to the server. getMyInfo runs in
 * onCreate and again after each successful recharge, so the balance shown always comes from the
 * server rather than being computed locally. pay stops with a prompt when the amount field is
 * empty; otherwise it sends the trimmed text as the amount parameter.
 */
package com.privavio.yijiuaixin.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.privavio.http.BaseResponseModel;
import com.privavio.http.PrivaVioResponseHandler;
import com.privavio.http.RequestParam;
import com.privavio.yijiuaixin.R;
import com.privavio.yijiuaixin.entity.model.UserModel;
import com.privavio.yijiuaixin.util.CommonUtil;

/**
 * 充值
 */
public class RechargeAct extends BaseAct implements View.OnClickListener {

    public static final String TAG = "RechargeAct";

    /**
     * An error code that pay maps to a fixed unfinished-payment prompt instead of the server's
     * text.
     */
    private static final int ERR_UNPAID = 1005;

    private TextView coin;
    private EditText amount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge);
        findViewById(R.id.top_back_btn).setOnClickListener(this);
        coin = (TextView) findViewById(R.id.recharge_coin);
        amount = (EditText) findViewById(R.id.recharge_amount);
        findViewById(R.id.recharge_pay_btn).setOnClickListener(this);
        getMyInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back_btn:
                onBackPressed();
                break;
            case R.id.recharge_pay_btn:
                pay();
                break;
        }
    }

    private void getMyInfo() {
        CommonUtil.request(this, "/app/1/getMyInfo", RequestParam.builder(this), TAG, new PrivaVioResponseHandler<UserModel>(this, UserModel.class) {
            @Override
            public void privaVioErr(int errCode, String msg) {
                alert(msg);
            }

            @Override
            public void privaVioSuccess(String response) {
                coin.setText("余额：" + model.getD().getCoin());
            }
        });
    }

    private void pay() {
        // Only a fully empty field is stopped here; other text, for example " 50 ", is trimmed to
        // "50" and sent as it is.
        if (TextUtils.isEmpty(amount.getText())) {
            alert("请输入充值金额");
            return;
        }
        RequestParam param = RequestParam.builder(this);
        param.put("amount", amount.getText().toString().trim());
        CommonUtil.request(this, "/app/1/recharge", param, TAG, new PrivaVioResponseHandler<BaseResponseModel>(this, BaseResponseModel.class) {
            @Override
            public void privaVioErr(int errCode, String msg) {
                // Any other error code shows the server's message unchanged.
                alert(errCode == ERR_UNPAID ? "支付未完成" : msg);
            }

            @Override
            public void privaVioSuccess(String response) {
                CommonUtil.log(TAG, "充值结果：" + response);
                // Reloads the balance from the server instead of adding the amount locally.
                getMyInfo();
            }
        });
    }
}
