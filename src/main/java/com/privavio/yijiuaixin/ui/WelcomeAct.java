/*
 * Launch screen. On the very first start it opens the Guide, clears that first-run flag and
 * closes. Otherwise it shows a splash image, records the current network type and, on its own
 * first run, the device id and model, then moves to MainAct after a three-second delayed message
 * or at once when the image is tapped. The pending message is removed on tap and on destroy so
 * MainAct is not started twice.
 */
package com.privavio.yijiuaixin.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.view.View;

import com.privavio.ui.PrivaVioBaseAct;
import com.privavio.util.PrivaVioUtil;
import com.privavio.view.FrescoImageView;
import com.privavio.yijiuaixin.R;
import com.privavio.yijiuaixin.util.CommonUtil;

/**
 * 欢迎页面
 * 
 */
public class WelcomeAct extends PrivaVioBaseAct implements View.OnClickListener {
	private static final int APP_INIT_FINISH = 0x001;
	protected static final String TAG = "WelcomeAct";

	private SharedPreferences sp;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The guide flag lives in px_user_cache_file, separate from the device-info flag in
		// px_config_cache_file that initApp reads.
		sp = getSharedPreferences("px_user_cache_file", Context.MODE_PRIVATE);

		if (sp.getBoolean("px_config_cache_is_first_run", true)) {
			Intent guide = new Intent(this, Guide.class);
			startActivity(guide);

			// The flag is committed synchronously before finish, so the guide is not shown again
			// on the next launch.
			sp.edit().putBoolean("px_config_cache_is_first_run", false).commit();
			finish();
		} else {
			// If this activity was started on top of an existing task rather than as its root, it
			// closes without showing the splash.
			if (!isTaskRoot()) {
                finish();
                return;
            }
			setContentView(R.layout.privavio_welcome);
			FrescoImageView welcome = (FrescoImageView) findViewById(R.id.welcome_image);
			Uri uri = Uri.parse("res:///" + R.mipmap.welcome_bg);
			welcome.setImageURI(uri);

			// After three seconds, handleMsg receives APP_INIT_FINISH and calls goHome.
			handler.sendEmptyMessageDelayed(APP_INIT_FINISH, 3000);

			initApp();

			welcome.setOnClickListener(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 记录网络类型，首次运行时保存设备号和设备型号
	 */
	public void initApp() {
		// sp is repointed to the config file; checkInternet and the first-run block below both
		// write there.
		sp = getSharedPreferences("px_config_cache_file", Context.MODE_PRIVATE);		
		checkInternet();
		
		if (sp.getBoolean("px_config_cache_is_first_run", true)) {
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			String deviceId = tm.getDeviceId();
			PrivaVioUtil.log(TAG, "deviceId:" + deviceId);

			SharedPreferences.Editor editor = sp.edit();
			// A null or empty device id is stored as "badId", so the key always ends up with a
			// value.
			if (deviceId == null || deviceId.equals("")) {
				deviceId = "badId";
			}
			editor.putString("px_config_cache_device_id", deviceId);
			editor.putString("px_config_cache_device_model", Build.MODEL);
			editor.putBoolean("px_config_cache_is_first_run", false);
			editor.commit();
		}
		
	}

	@Override
	public void handleMsg(Message msg) {
		switch (msg.what) {
		case APP_INIT_FINISH:
			goHome();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// A tap after goHome has run (a second tap, or a tap after the timer) starts nothing more.
		if (isFinishing()) return;
		// Removing the pending delayed message prevents goHome from running again when the timer
		// fires.
		handler.removeCallbacksAndMessages(null);
		goHome();
	}

	/**
	 * 判断网络,并记录当前网络类型
	 * 
	 */
	private void checkInternet() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo.State wifiState = wifiInfo == null ? null : wifiInfo.getState(); // 检查wifi使用情况
		NetworkInfo.State mobileState = mobileInfo == null ? null : mobileInfo.getState(); // 检查mobile使用情况

		// Only cellular connected stores "mobile", only Wi‑Fi connected stores "wifi", and neither
		// connected stores "no". If both are connected, or either info is null, nothing is written
		// and any earlier value stays.
		if (wifiState != null && mobileState != null
				&& NetworkInfo.State.CONNECTED != wifiState && NetworkInfo.State.CONNECTED == mobileState) { // 判断当前是否手机网络
			sp.edit().putString("px_config_cache_net_work", "mobile").commit();
			CommonUtil.log(TAG, "当前是手机网络");
		} else if (wifiState != null && mobileState != null
				&& NetworkInfo.State.CONNECTED == wifiState && NetworkInfo.State.CONNECTED != mobileState) { // 判断当前是否是wifi网络
			CommonUtil.log(TAG, "当前是无线wifi网络");
			sp.edit().putString("px_config_cache_net_work", "wifi").commit();
		} else if (wifiState != null && mobileState != null
				&& NetworkInfo.State.CONNECTED != wifiState && NetworkInfo.State.CONNECTED != mobileState) {// 判断是否没有网络
			CommonUtil.log(TAG, "当前没有任何网络");
			sp.edit().putString("px_config_cache_net_work", "no").commit();
		}
	}
	
	/**
	 * 返回主界面
	 */
	public void goHome() {
		Intent intent;

		intent = new Intent(this, MainAct.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Clears any queued APP_INIT_FINISH so goHome cannot start MainAct after this activity is
		// gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
