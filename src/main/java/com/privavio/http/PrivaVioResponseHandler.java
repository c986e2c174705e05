/*
 * Turns OKHttpUIHandler messages into two abstract hooks, privaVioSuccess and privaVioErr, and can
 * bracket a request with an activity's requestStart and requestFinish. A failed message carries a
 * server error code, which is parsed to an int. Codes -100 and -200 go to the OnRequestErrCallBack
 * when one is set; every other code goes to privaVioErr.
 */
package com.privavio.http;

import android.os.Message;

import com.privavio.api.OnRequestErrCallBack;
import com.privavio.ui.PrivaVioBaseAct;
import com.privavio.yijiuaixin.okhttp.OKHttp;
import com.privavio.yijiuaixin.okhttp.OKHttpResponseModel;
import com.privavio.yijiuaixin.okhttp.handler.OKHttpUIHandler;

public abstract class PrivaVioResponseHandler<T extends BaseResponseModel> extends OKHttpUIHandler<T> {

	public static final int CODE_NOT_LOGIN = -100, CODE_NO_MONEY = -200;

	private OnRequestErrCallBack callBack;
	private PrivaVioBaseAct act;
	private int errCode;

	public PrivaVioResponseHandler(Class<T> cls) {
		this(null, cls, null);
	}

	public PrivaVioResponseHandler(OnRequestErrCallBack callBack, Class<T> cls) {
		this(callBack, cls, null);
	}

	public PrivaVioResponseHandler(OnRequestErrCallBack callBack, Class<T> cls, PrivaVioBaseAct act) {
		super(cls);
		this.callBack = callBack;
		this.act = act;
	}

	public abstract void privaVioSuccess(String response);

	public abstract void privaVioErr(int code, String msg);

	public void onStart() {
		if (act != null) {
			act.requestStart();
		}
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == FAILED) {
			String code = ((OKHttpResponseModel) msg.obj).getErrorCode();
			String text = OKHttp.RESPONSE_ERR.get(code);
			if (text == null) {
				text = "Err:" + code;
			}
			// E.g. " -100 " trims to -100 and reaches loginErr when callBack is set, and
			// privaVioErr otherwise.
			int c = parseCode(code);
			if (c == CODE_NOT_LOGIN && callBack != null) {
				callBack.loginErr(c, text);
			} else if (c == CODE_NO_MONEY && callBack != null) {
				callBack.costErr(c, text);
			} else {
				privaVioErr(c, text);
			}
		} else {
			// Kept so that onErr reports the what of this message.
			errCode = msg.what;
			super.handleMessage(msg);
		}
		// Runs after both branches, so requestFinish follows every handled message.
		if (act != null) {
			act.requestFinish();
		}
	}

	private static int parseCode(String code) {
		try {
			return Integer.parseInt(code.trim());
		} catch (NumberFormatException e) {
			// Non-numeric codes map to FAILED itself.
			return FAILED;
		}
	}

	@Override
	public void onSuccess(Object obj) {
		// cls.cast throws ClassCastException if obj is not of the declared model type.
		model = cls.cast(obj);
		privaVioSuccess(model.getResponseStr());
	}

	@Override
	public void onErr(String errMsg) {
		privaVioErr(errCode, errMsg);
	}
}
