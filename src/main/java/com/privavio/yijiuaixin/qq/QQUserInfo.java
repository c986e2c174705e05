/*
 * Holds one nickname string, exposed through a getter and no setter.
 */
package com.privavio.yijiuaixin.qq;

public class QQUserInfo {

    private String nickname;

    public String getNickname() {
        return nickname;
    }
}
