/*
 * Value holder for one WeChat login outcome, with getters only. getSecret returns the third
 * constructor argument, which WXEntryActivity fills with the openid. All three strings are null
 * except under code 2.
 */
package com.privavio.yijiuaixin.wxapi;

/**
 * 微信登录结果：code 2 成功（token、openid、昵称），-1 失败，其余为微信返回的错误码（如取消）
 */
public class WeiXinEvent {

    private int code;
    private String token;
    private String secret;
    private String nick;

    public WeiXinEvent(int code, String token, String secret, String nick) {
        this.code = code;
        this.token = token;
        this.secret = secret;
        this.nick = nick;
    }

    public int getCode() {
        return code;
    }

    public String getToken() {
        return token;
    }

    public String getSecret() {
        return secret;
    }

    public String getNick() {
        return nick;
    }
}
