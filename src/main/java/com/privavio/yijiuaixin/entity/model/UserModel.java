/*
 * Response model whose d field carries a single User object.
 */
package com.privavio.yijiuaixin.entity.model;

import com.privavio.http.BaseResponseModel;
import com.privavio.yijiuaixin.entity.User;

public class UserModel extends BaseResponseModel {

	private User d;

	public User getD() {
		return d;
	}

	public void setD(User d) {
		this.d = d;
	}
}
