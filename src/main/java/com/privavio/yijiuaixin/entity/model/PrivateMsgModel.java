/*
 * Response model whose payload field d holds a single PrivateMsg, read and written through getD
 * and setD.
 */
package com.privavio.yijiuaixin.entity.model;

import com.privavio.http.BaseResponseModel;
import com.privavio.yijiuaixin.entity.msg.PrivateMsg;

public class PrivateMsgModel extends BaseResponseModel {

	private PrivateMsg d;

	public PrivateMsg getD() {
		return d;
	}

	public void setD(PrivateMsg d) {
		this.d = d;
	}
}
