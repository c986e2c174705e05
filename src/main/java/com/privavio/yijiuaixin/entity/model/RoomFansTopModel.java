/*
 * Response model whose payload field d holds a list of RoomFans entries, read and written through
 * getD and setD.
 */
package com.privavio.yijiuaixin.entity.model;

import com.privavio.http.BaseResponseModel;
import com.privavio.yijiuaixin.entity.RoomFans;

import java.util.List;

public class RoomFansTopModel extends BaseResponseModel {

	private List<RoomFans> d;

	public List<RoomFans> getD() {
		return d;
	}

	public void setD(List<RoomFans> d) {
		this.d = d;
	}
}
