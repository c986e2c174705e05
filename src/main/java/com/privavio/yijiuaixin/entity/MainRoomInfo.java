/*
 * Room details carried by RoomModel and passed to the room screen as an Intent extra. It
 * implements Serializable for that extra, so its nested share content must be Serializable too.
 * The price, online and status values stay strings.
 */
package com.privavio.yijiuaixin.entity;

import java.io.Serializable;

public class MainRoomInfo implements Serializable {

	private String id;
	private String livename;
	private String nick;
	private String avatar;
	private String online;
	private String livestatus;
	private String songprice;
	private MainRoomShareContent share;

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

	public String getSongprice() {
		return songprice;
	}

	public MainRoomShareContent getShare() {
		return share;
	}
}
