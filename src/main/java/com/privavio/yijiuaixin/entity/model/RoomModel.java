/*
 * Response model whose d carries the MainRoomInfo that HomeFragment passes to the room screen.
 */
package com.privavio.yijiuaixin.entity.model;

import com.privavio.http.BaseResponseModel;
import com.privavio.yijiuaixin.entity.MainRoomInfo;

public class RoomModel extends BaseResponseModel {

	private MainRoomInfo d;

	public MainRoomInfo getD() {
		return d;
	}

	public void setD(MainRoomInfo d) {
		this.d = d;
	}
}
