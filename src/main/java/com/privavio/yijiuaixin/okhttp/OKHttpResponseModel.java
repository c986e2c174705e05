/*
 * Carries a response's error code and, set separately after parsing, the raw response text.
 */
package com.privavio.yijiuaixin.okhttp;

public class OKHttpResponseModel {

    private String errorCode;

    /** 原始返回内容，不参与解析 */
    private transient String responseStr;

    public String getErrorCode() {
        return errorCode;
    }

    public String getResponseStr() {
        return responseStr;
    }

    public void setResponseStr(String responseStr) {
        this.responseStr = responseStr;
    }
}
