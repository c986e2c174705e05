/*
 * A BaseMsg whose data payload is an AdminMsgBody, reached through getData and setData.
 */
package com.privavio.yijiuaixin.entity.msg;

/**
 * 人员管理
 */
public class AdminMsg extends BaseMsg {

	private AdminMsgBody data;

	public AdminMsgBody getData() {
		return data;
	}

	public void setData(AdminMsgBody data) {
		this.data = data;
	}
}
