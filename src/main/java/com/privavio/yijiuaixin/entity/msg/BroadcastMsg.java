/*
 * A BaseMsg whose data payload is a BroadcastMsgBody, reached through getData and setData.
 */
package com.privavio.yijiuaixin.entity.msg;

public class BroadcastMsg extends BaseMsg {

	private BroadcastMsgBody data;

	public BroadcastMsgBody getData() {
		return data;
	}

	public void setData(BroadcastMsgBody data) {
		this.data = data;
	}
}
