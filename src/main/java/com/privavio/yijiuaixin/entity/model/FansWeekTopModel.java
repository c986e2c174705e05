/*
 * Response model carrying a list of WeekFans rows in d, alongside whatever BaseResponseModel
 * holds.
 */
package com.privavio.yijiuaixin.entity.model;

import com.privavio.http.BaseResponseModel;
import com.privavio.yijiuaixin.entity.WeekFans;

import java.util.List;

public class FansWeekTopModel extends BaseResponseModel {

	private List<WeekFans> d;

	public List<WeekFans> getD() {
		return d;
	}

	public void setD(List<WeekFans> d) {
		this.d = d;
	}
}
