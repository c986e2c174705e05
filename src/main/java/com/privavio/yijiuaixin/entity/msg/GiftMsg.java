/*
 * A BaseMsg whose data payload is a GiftMsgBody, exposed through getData and setData.
 */
package com.privavio.yijiuaixin.entity.msg;

public class GiftMsg extends BaseMsg {

	private GiftMsgBody data;

	public GiftMsgBody getData() {
		return data;
	}

	public void setData(GiftMsgBody data) {
		this.data = data;
	}
}
