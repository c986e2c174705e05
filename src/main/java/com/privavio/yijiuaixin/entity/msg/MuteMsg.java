/*
 * A BaseMsg whose data payload is a MuteMsgBody, reached through getData and setData.
 */
package com.privavio.yijiuaixin.entity.msg;

/** 禁言消息 */
public class MuteMsg extends BaseMsg {

	private MuteMsgBody data;

	public MuteMsgBody getData() {
		return data;
	}

	public void setData(MuteMsgBody data) {
		this.data = data;
	}

}
