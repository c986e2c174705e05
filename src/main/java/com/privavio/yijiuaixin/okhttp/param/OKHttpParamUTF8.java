/*
 * Gson adapter for String values that URL-encodes them as UTF-8 when writing and reads them back
 * unchanged.
 */
package com.privavio.yijiuaixin.okhttp.param;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.net.URLEncoder;

/**
 * 对字符串做 UrlEncode 的 Json 适配器
 * 
 */
public class OKHttpParamUTF8 extends TypeAdapter<String> {

	@Override
	public String read(JsonReader reader) {
		// A JSON null, or any read failure, yields an empty string rather than null.
		String value = "";
		try {
			if (reader.peek() == JsonToken.NULL) {
				reader.nextNull();
			} else {
				value = reader.nextString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	@Override
	public void write(JsonWriter writer, String value) {
		try {
			if (value == null) {
				writer.nullValue();
			} else {
				// Spaces become "+" and other reserved characters become percent escapes.
				writer.value(URLEncoder.encode(value, "UTF-8"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
