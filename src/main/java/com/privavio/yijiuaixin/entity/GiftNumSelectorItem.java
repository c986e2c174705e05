/*
 * Immutable pairing of a display title with a gift count, both fixed at construction.
 */
package com.privavio.yijiuaixin.entity;

public class GiftNumSelectorItem {

	private String title;
	private int num;

	public GiftNumSelectorItem(String title, int num) {
		this.title = title;
		this.num = num;
	}

	public String getTitle() {
		return title;
	}

	public int getNum() {
		return num;
	}
}
