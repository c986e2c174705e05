/*
 * A BaseMsg whose data payload is a FlowerMsgBody, reached through getData and setData.
 */
package com.privavio.yijiuaixin.entity.msg;

public class FlowerMsg extends BaseMsg {

	private FlowerMsgBody data;

	public FlowerMsgBody getData() {
		return data;
	}

	public void setData(FlowerMsgBody data) {
		this.data = data;
	}
}
