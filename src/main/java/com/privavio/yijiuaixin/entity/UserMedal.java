/*
 * Holds only an icon string, which can be read but not set from code.
 */
package com.privavio.yijiuaixin.entity;

public class UserMedal {

	private String icon;

	public String getIcon() {
		return icon;
	}
}
