/*
 * A BaseMsg whose data payload is a JoinMsgBody, exposed through getData and setData.
 */
package com.privavio.yijiuaixin.entity.msg;

public class JoinMsg extends BaseMsg {

	private JoinMsgBody data;

	public JoinMsgBody getData() {
		return data;
	}

	public void setData(JoinMsgBody data) {
		this.data = data;
	}
}
