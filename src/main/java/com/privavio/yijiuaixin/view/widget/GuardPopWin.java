/*
 * Popup for buying a guard in one room, filling the screen width. The buy button posts the room id
 * to /app/1/buyGuard under GuardAct.TAG, and the cancel button only dismisses. On a server error
 * the activity's alert shows the returned message. On success the popup closes first and then the
 * activity reloads its list. Because the request carries GuardAct's tag, cancelling that tag also
 * drops a purchase still in flight.
 */
package com.privavio.yijiuaixin.view.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.privavio.http.BaseResponseModel;
import com.privavio.http.PrivaVioResponseHandler;
import com.privavio.http.RequestParam;
import com.privavio.yijiuaixin.R;
import com.privavio.yijiuaixin.ui.GuardAct;
import com.privavio.yijiuaixin.util.CommonUtil;

/**
 * 开通守护弹出框：购买成功后关闭并刷新守护列表；未登录和余额不足交给页面的对话框处理
 */
public class GuardPopWin extends PopupWindow implements View.OnClickListener {
    private GuardAct act;
    private String rid;

    public GuardPopWin(GuardAct act, String rid) {
        // The trailing true makes the popup focusable, so while it is shown it takes focus and key
        // input away from the activity.
        super(LayoutInflater.from(act).inflate(R.layout.guard_pop_win, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.act = act;
        this.rid = rid;
        // Older Android versions need a non-null background before outside touches and the back
        // key will dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getContentView().findViewById(R.id.guard_pop_buy_btn).setOnClickListener(this);
        getContentView().findViewById(R.id.guard_pop_cancel_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guard_pop_buy_btn:
                buy();
                break;
            case R.id.guard_pop_cancel_btn:
                dismiss();
                break;
        }
    }

    private void buy() {
        RequestParam param = RequestParam.builder(act);
        param.put("rid", rid);
        CommonUtil.request(act, "/app/1/buyGuard", param, GuardAct.TAG,
                new PrivaVioResponseHandler<BaseResponseModel>(act, BaseResponseModel.class) {
                    @Override
                    public void privaVioErr(int code, String msg) {
                        act.alert(msg);
                    }

                    @Override
                    public void privaVioSuccess(String response) {
                        dismiss();
                        act.refreshList();
                    }
                });
    }
}
