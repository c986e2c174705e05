/*
 * Holds a sender nickname, which parseCommonMsg puts at the start of the line.
 */
package com.privavio.yijiuaixin.entity.msg;

public class MsgFUser {

	private String nick;

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}
}
