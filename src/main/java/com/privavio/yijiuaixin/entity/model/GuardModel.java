/*
 * Response model whose d field carries the list of Guard entries.
 */
package com.privavio.yijiuaixin.entity.model;

import com.privavio.http.BaseResponseModel;
import com.privavio.yijiuaixin.entity.Guard;

import java.util.List;

public class GuardModel extends BaseResponseModel {

	private List<Guard> d;

	public List<Guard> getD() {
		return d;
	}

	public void setD(List<Guard> d) {
		this.d = d;
	}
}
