/*
 * A BaseMsg whose data payload is a FlyWordMsgBody, reached through getData and setData.
 */
package com.privavio.yijiuaixin.entity.msg;

public class FlyWordMsg extends BaseMsg {

	private FlyWordMsgBody data;

	public FlyWordMsgBody getData() {
		return data;
	}

	public void setData(FlyWordMsgBody data) {
		this.data = data;
	}
}
