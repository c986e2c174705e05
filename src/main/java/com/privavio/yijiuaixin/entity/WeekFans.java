/*
 * One row of a fans ranking: rank, avatar, nickname, value and rich level, all strings. RoomFans
 * extends it, and FansWeekTopModel and RoomFansTopFragment hold lists of it.
 */
package com.privavio.yijiuaixin.entity;

public class WeekFans {

	private String rank;
	private String avatar;
	private String nick;
	private String value;
	private String richlvl;

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getValue() {
		return value;
	}

	public String getRichlvl() {
		return richlvl;
	}
}
