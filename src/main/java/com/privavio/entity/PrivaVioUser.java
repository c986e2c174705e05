/*
 * Plain user bean; avatar and coin have only getters, so nothing in this class assigns them.
 */
package com.privavio.entity;

public class PrivaVioUser {

	private String id;
	private String nick;
	private String avatar;
	private String coin;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getCoin() {
		return coin;
	}
}
