/*
 * A BaseMsg whose data payload is an AgreeSongMsgBody, reached through getData and setData.
 */
package com.privavio.yijiuaixin.entity.msg;

public class AgreeSongMsg extends BaseMsg {

	private AgreeSongMsgBody data;

	public AgreeSongMsgBody getData() {
		return data;
	}

	public void setData(AgreeSongMsgBody data) {
		this.data = data;
	}
}
