/*
 * A BaseMsg whose data payload is a KickUserMsgBody, reached through getData and setData.
 */
package com.privavio.yijiuaixin.entity.msg;

public class KickUserMsg extends BaseMsg {

	private KickUserMsgBody data;

	public KickUserMsgBody getData() {
		return data;
	}

	public void setData(KickUserMsgBody data) {
		this.data = data;
	}

}
