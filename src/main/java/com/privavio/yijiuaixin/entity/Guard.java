/*
 * Plain data holder for one guard entry: an id, a nickname, an avatar and three level values, all
 * kept as strings. Only id and nick have setters; the rest are read-only.
 */
package com.privavio.yijiuaixin.entity;

public class Guard {

	private String id;
	private String nick;
	private String avatar;
	private String richlvl;
	private String anchorlvl;
	private String guardlvl;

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

	public String getRichlvl() {
		return richlvl;
	}

	public String getAnchorlvl() {
		return anchorlvl;
	}

	public String getGuardlvl() {
		return guardlvl;
	}
}
