/*
 * Response model whose d field carries the list of UserFavorite entries as given.
 */
package com.privavio.yijiuaixin.entity.model;

import com.privavio.http.BaseResponseModel;
import com.privavio.yijiuaixin.entity.UserFavorite;

import java.util.List;

public class UserFavoriteModel extends BaseResponseModel {

	private List<UserFavorite> d;

	public List<UserFavorite> getD() {
		return d;
	}

	public void setD(List<UserFavorite> d) {
		this.d = d;
	}
}
