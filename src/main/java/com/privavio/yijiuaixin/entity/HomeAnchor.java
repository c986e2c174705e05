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

	public void setLivename(String livename) {
		this.livename = livename;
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

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getOnline() {
		return online;
	}

	public void setOnline(String online) {
		this.online = online;
	}

	public String getLivestatus() {
		return livestatus;
	}

	public void setLivestatus(String livestatus) {
		this.livestatus = livestatus;
	}

	public String getAnchorlvl() {
		return anchorlvl;
	}

	public void setAnchorlvl(String anchorlvl) {
		this.anchorlvl = anchorlvl;
	}
}
