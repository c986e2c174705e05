package com.privavio.yijiuaixin.eventbus;

/**
 * 登录或注册成功
 */
public class LoginEvent {
}
