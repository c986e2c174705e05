/*
 * A BaseMsg whose data payload is a CommonMsgBody, reached through getData and setData.
 */
package com.privavio.yijiuaixin.entity.msg;

public class CommonMsg extends BaseMsg {

	private CommonMsgBody data;

	public CommonMsgBody getData() {
		return data;
	}

	public void setData(CommonMsgBody data) {
		this.data = data;
	}
}
