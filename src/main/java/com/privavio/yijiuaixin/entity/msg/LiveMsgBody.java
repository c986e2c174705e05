/*
 * Message body that carries one string, liveurl, with a getter and setter.
 */
package com.privavio.yijiuaixin.entity.msg;

public class LiveMsgBody {

	private String liveurl;

	public String getLiveurl() {
		return liveurl;
	}

	public void setLiveurl(String liveurl) {
		this.liveurl = liveurl;
	}
}
