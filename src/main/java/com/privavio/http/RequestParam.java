/*
 * Starts a request parameter set with the platform name, plus the device id and model read from
 * the px_config_cache_file preferences; a missing entry becomes an empty string, never null.
 */
package com.privavio.http;

import android.content.Context;
import android.content.SharedPreferences;

import com.privavio.yijiuaixin.okhttp.param.OKHttpParam;

public class RequestParam extends OKHttpParam {

	public static RequestParam builder(Context ctx) {
		RequestParam param = new RequestParam();
		param.put("platform", "android");
		SharedPreferences sp = ctx.getSharedPreferences("px_config_cache_file", Context.MODE_PRIVATE);
		param.put("deviceid", sp.getString("px_config_cache_device_id", ""));
		param.put("model", sp.getString("px_config_cache_device_model", ""));
		return param;
	}
}
