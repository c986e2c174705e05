/*
 * Response model whose d field carries a single MainUser profile.
 */
package com.privavio.yijiuaixin.entity.model;

import com.privavio.http.BaseResponseModel;
import com.privavio.yijiuaixin.entity.MainUser;

public class UserHomeModel extends BaseResponseModel {

	private MainUser d;

	public MainUser getD() {
		return d;
	}

	public void setD(MainUser d) {
		this.d = d;
	}
}
