/*
 * Response model whose payload field d holds a list of song items, read and written through getD
 * and setD.
 */
package com.privavio.yijiuaixin.entity.model;

import com.privavio.http.BaseResponseModel;
import com.privavio.yijiuaixin.entity.SongItem;

import java.util.List;

public class BookSongModel extends BaseResponseModel {

	private List<SongItem> d;

	public List<SongItem> getD() {
		return d;
	}

	public void setD(List<SongItem> d) {
		this.d = d;
	}
}
