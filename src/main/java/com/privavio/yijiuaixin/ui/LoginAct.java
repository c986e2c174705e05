/*
 * Logs a user in either with a phone account and password or with a third-party token, and both
 * paths build a RequestParam that login(RequestParam) posts to "/app/1/login". On success it posts
 * a LoginEvent on the default EventBus, shows a tip and closes the screen. The screen registers
 * with EventBus in onCreate so onWeiXinLogin receives WeiXinEvent posts, and unregisters in
 * onDestroy. Register and reset-password screens are started for a result, and a registration that
 * returns RESULT_OK counts as a login.
 */
package com.privavio.yijiuaixin.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.privavio.http.BaseResponseModel;
import com.privavio.http.PrivaVioResponseHandler;
import com.privavio.http.RequestParam;
import com.privavio.yijiuaixin.R;
import com.privavio.yijiuaixin.eventbus.LoginEvent;
import com.privavio.yijiuaixin.util.CommonUtil;
import com.privavio.yijiuaixin.wxapi.WeiXinEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 * 登录
 */
public class LoginAct extends BaseLogin implements View.OnClickListener,
		DialogInterface.OnCancelListener {
	
	/**
	 * These codes tell onActivityResult which child screen returned, so the two values must stay
	 * different.
	 */
	private static final int REGISTER_REQUEST_CODE = 1;
	private static final int RESET_PWD_REQUEST_CODE = 2;
	private static final String TAG = "LoginAct";
	
	private EditText accountInput; // 账号输入框
	private EditText pwdInput; // 密码输入框
	private Button loginBtn; // 登录按钮
	private Button registerBtn; // 注册按钮
	private TextView resetPwd; // 重置密码

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		
		// Paired with the unregister in onDestroy; without it onWeiXinLogin never receives
		// WeiXinEvent posts.
		EventBus.getDefault().register(this);
		
		accountInput = (EditText) findViewById(R.id.account);
		accountInput.setFocusable(true);
		accountInput.setFocusableInTouchMode(true);
		accountInput.requestFocus();
		pwdInput = (EditText) findViewById(R.id.password);
		loginBtn = (Button) findViewById(R.id.login);
		loginBtn.setOnClickListener(this);
		
		resetPwd = (TextView) findViewById(R.id.reset_pwd_link);
		resetPwd.setOnClickListener(this);
		
		findViewById(R.id.login_qq).setOnClickListener(this);		
		findViewById(R.id.login_wx).setOnClickListener(this);		
		findViewById(R.id.login_wb).setOnClickListener(this);
		registerBtn = (Button) findViewById(R.id.register_btn);
		registerBtn.setOnClickListener(this);
		
		findViewById(R.id.top_back_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back_btn:
			onBackPressed();
			break;
		case R.id.login:
			login();
			break;
		case R.id.reset_pwd_link:
			resetPwd();
			break;
		case R.id.login_wx:
			loginWX();
			break;
		case R.id.login_qq:
			loginQQ();
			break;
		case R.id.login_wb:
			loginSina();
			break;
		case R.id.register_btn:
			goRegister();
			break;
		}
	}
	
	
	/**
	 * 微信登录回调
	 * @param event
	 */
	@Subscribe
	public void onWeiXinLogin(WeiXinEvent event){
		// Only code 2 carries a login; its token, secret and nick are sent on as a "weixin" login.
		// Any other code clears isLoginPro and calls done() instead.
		if (event.getCode() == 2) {
			login("weixin", event.getToken(), event.getSecret(), event.getNick());
		} else {
			if (event.getCode() == -1) {

			}
			isLoginPro = false;
			done();
		}
	}
	
	/**
	 * 登录
	 * @param type
	 * @param token
	 * @param secret
	 */
	@Override
	protected void login(String type, String token, String secret, String nick) {
		// Maps the caller's type to the server's authtype: "weibo" is sent as "sina", while "qq"
		// and "weixin" go unchanged; any other type leaves authType null.
		String authType = null;
		if ("weibo".equals(type)) {
			authType = "sina";
		} else if ("qq".equals(type)) {
			authType = "qq";
		} else if ("weixin".equals(type)) {
			authType = "weixin";
		}
		RequestParam param = RequestParam.builder(this);
		param.put("authtype", authType);
		param.put("authtoken", token);
		param.put("authsecret", secret);
		param.put("nick", nick);
		login(param);
	}
	
	/**
	 * 前往注册
	 */
	private void goRegister(){
		Intent register = new Intent(this,RegisterAct.class);
		// Stays disabled until onActivityResult gets REGISTER_REQUEST_CODE back, so a second tap
		// cannot open a second register screen.
		registerBtn.setEnabled(false)	;
		startActivityForResult(register, REGISTER_REQUEST_CODE);
	}
	
	/**
	 * 重置密码
	 */
	private void resetPwd(){
		Intent resetPwd = new Intent(this, ResetPwd.class);
		startActivityForResult(resetPwd, RESET_PWD_REQUEST_CODE);
	}
	
	/**
	 * 手机号登录
	 */
	private void login() {
		// The account is checked first, so with both fields empty only the account alert shows.
		// The checks test the raw text while the values sent are trimmed, so input of spaces only
		// passes and is sent as an empty string.
		if (TextUtils.isEmpty(accountInput.getText())) {
			alert("请输入登录账号");
		} else if (TextUtils.isEmpty(pwdInput.getText())) {
			alert("请输入登录密码");
		} else {
			RequestParam param = RequestParam.builder(this);
			param.put("authtype", "phone");
			param.put("authtoken", accountInput.getText().toString().trim());
			param.put("authsecret", pwdInput.getText().toString().trim());
			// Re-enabled by either callback of login(RequestParam).
			loginBtn.setEnabled(false)	;
			login(param);
		}
	}
	
	/**
	 * 登录
	 * @param param
	 */
	private void login(RequestParam param){
		// Every login path ends here. Both callbacks call done() and re-enable loginBtn; success
		// also posts LoginEvent before finish(), so subscribers hear of the login before this
		// screen closes.
		CommonUtil.request(this, "/app/1/login", param, TAG,
				new PrivaVioResponseHandler<BaseResponseModel>(this,
						BaseResponseModel.class) {
					@Override
					public void privaVioSuccess(String response) {
						CommonUtil.log(TAG, "登录结果：" + response);
						done();
						loginBtn.setEnabled(true);
						
						EventBus.getDefault().post(new LoginEvent());
						
						CommonUtil.tip(LoginAct.this, "登录成功", Gravity.BOTTOM);
						finish();
					}

					@Override
					public void privaVioErr(int errCode, String msg) {
						alert(msg);
						done();
						loginBtn.setEnabled(true);
					}
				});

	}

	/**
	 * 显示键盘
	 * @param view
	 */
	public void showSoftInput(View view) {
		// The view takes focus first, since the input method is shown for the focused view.
		view.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(view, 0);
	}

	@Override
	public void onCancel(DialogInterface dialog) {

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(requestCode == REGISTER_REQUEST_CODE){ // 注册返回
			// Undoes the disable in goRegister whatever the result, including a cancelled
			// registration.
			registerBtn.setEnabled(true);
			if(resultCode == RESULT_OK){ // 注册成功 则登录成功
				CommonUtil.log(TAG, "注册成功");
				
				// Same LoginEvent and finish as a password login, because a successful
				// registration leaves the user logged in.
				EventBus.getDefault().post(new LoginEvent());
				
				CommonUtil.tip(LoginAct.this, "注册成功,已登录", Gravity.BOTTOM);
				finish();
			}
		} else if(requestCode == RESET_PWD_REQUEST_CODE){ // 重置密码返回
			// The user stays on this screen to log in with the new password; any other result is
			// ignored.
			if(resultCode == RESULT_OK){
				alert("密码已重置成功");
			}
		}
	}



	/**
	 * 注销监听
	 */
	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy so no event reaches this finished screen.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
