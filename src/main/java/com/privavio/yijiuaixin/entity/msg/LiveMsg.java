/*
 * A BaseMsg whose data payload is a LiveMsgBody, reached through getData and setData.
 */
package com.privavio.yijiuaixin.entity.msg;

/**
 * 表示有开播
 */
public class LiveMsg extends BaseMsg {

	private LiveMsgBody data;

	public LiveMsgBody getData() {
		return data;
	}

	public void setData(LiveMsgBody data) {
		this.data = data;
	}
}
