package com.privavio.yijiuaixin.sina;

import com.google.gson.JsonParseException;
import com.privavio.yijiuaixin.okhttp.OKHttp;

public class ErrorInfo {

    public String error;
    public String error_code;
    public String request;

    /** null when the text is not an error answer (e.g. a network failure message) */
    public static ErrorInfo parse(String jsonString) {
        try {
            return OKHttp.GSON.fromJson(jsonString, ErrorInfo.class);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
