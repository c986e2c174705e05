/*
 * Response model whose payload field d holds a list of MsgFUser entries, read and written through
 * getD and setD.
 */
package com.privavio.yijiuaixin.entity.model;

import com.privavio.http.BaseResponseModel;
import com.privavio.yijiuaixin.entity.msg.MsgFUser;

import java.util.List;

public class RoomOnlineModel extends BaseResponseModel {

	private List<MsgFUser> d;

	public List<MsgFUser> getD() {
		return d;
	}

	public void setD(List<MsgFUser> d) {
		this.d = d;
	}
}
