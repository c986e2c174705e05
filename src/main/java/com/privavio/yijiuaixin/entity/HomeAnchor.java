/*
 * Data holder for one anchor shown in the home list, arriving as the items of a HomeAnchorModel
 * page. Every value, including online and livestatus, is a string, and only id and nick can be
 * reassigned.
 */
package com.privavio.yijiuaixin.entity;

public class HomeAnchor {

	private String id;
	private String livename;
	private String nick;
	private String avatar;
	private String online;
	private String livestatus;
	private String anchorlvl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLivename() {
		return livename;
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

	public String getOnline() {
		return online;
	}

	public String getLivestatus() {
		return livestatus;
	}

	public String getAnchorlvl() {
		return anchorlvl;
	}
}
