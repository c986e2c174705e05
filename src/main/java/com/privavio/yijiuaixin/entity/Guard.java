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

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getRichlvl() {
		return richlvl;
	}

	public void setRichlvl(String richlvl) {
		this.richlvl = richlvl;
	}

	public String getAnchorlvl() {
		return anchorlvl;
	}

	public void setAnchorlvl(String anchorlvl) {
		this.anchorlvl = anchorlvl;
	}

	public String getGuardlvl() {
		return guardlvl;
	}

	public void setGuardlvl(String guardlvl) {
		this.guardlvl = guardlvl;
	}
}
