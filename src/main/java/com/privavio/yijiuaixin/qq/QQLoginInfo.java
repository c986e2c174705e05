/*
 * Holds access_token, expires_in and openid as strings, with getters and no setters.
 */
package com.privavio.yijiuaixin.qq;

public class QQLoginInfo {

    private String access_token;
    private String expires_in;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public String getOpenid() {
        return openid;
    }
}
