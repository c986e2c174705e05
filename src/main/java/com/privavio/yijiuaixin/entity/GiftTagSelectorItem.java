/*
 * Immutable holder for a single nickname, set once in the constructor.
 */
package com.privavio.yijiuaixin.entity;

public class GiftTagSelectorItem {

	private String nick;

	public GiftTagSelectorItem(String nick) {
		this.nick = nick;
	}

	public String getNick() {
		return nick;
	}
}
