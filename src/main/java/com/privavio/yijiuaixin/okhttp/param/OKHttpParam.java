/*
 * Collects request parameters in insertion order, starting with a platform entry, and renders them
 * as JSON. With URL encoding on, which is the default, each String value is URL-encoded as it is
 * put, and the JSON is written by a Gson whose String adapter URL-encodes while writing. With it
 * off, values are stored and written as given.
 */
package com.privavio.yijiuaixin.okhttp.param;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;

public class OKHttpParam extends LinkedHashMap<String, Object> {
		
	public static final TypeAdapter<String> UTF8 = new OKHttpParamUTF8();
	
	private static final Gson GSON_UTF8 = new GsonBuilder()
	.registerTypeAdapter(String.class, UTF8).create();
	
	private static final Gson GSON = new Gson();
	private boolean urlEncoder = true;

	public static OKHttpParam builder() {
		OKHttpParam param = new OKHttpParam();
		param.put("platform", "android");
		return param;
	}
	
	/**
	 * The flag is set before the platform entry is put, so that entry already follows the chosen
	 * mode.
	 */
	public static OKHttpParam builder(boolean isUrlEncoder) {
		OKHttpParam param = new OKHttpParam();
		param.setUrlEncoder(isUrlEncoder);
		param.put("platform", "android");
		return param;
	}

	@Override
	public Object put(String key, Object value) {
		// Only String values are encoded, for example "a b" becomes "a+b"; other types are stored
		// unchanged.
		if(isUrlEncoder()){
			try {
				if (value instanceof String) {
					value = URLEncoder.encode(value.toString(), "UTF-8");
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return super.put(key, value);
	}

	public String jsonParam(){
		if(isUrlEncoder()){
			return GSON_UTF8.toJson(this);
		}
		return GSON.toJson(this);
	}

	public boolean isUrlEncoder() {
		return urlEncoder;
	}

	public void setUrlEncoder(boolean urlEncoder) {
		this.urlEncoder = urlEncoder;
	}
	
}
