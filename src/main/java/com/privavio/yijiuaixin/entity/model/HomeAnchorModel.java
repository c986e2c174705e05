/*
 * Response model for one page of home anchors. HomeFragment compares page with next to decide
 * whether more pages exist, and appends the items to its list.
 */
package com.privavio.yijiuaixin.entity.model;

import com.privavio.http.BaseResponseModel;
import com.privavio.yijiuaixin.entity.HomeAnchor;

import java.util.List;

public class HomeAnchorModel extends BaseResponseModel {

	private Page d;

	public Page getD() {
		return d;
	}

	public void setD(Page d) {
		this.d = d;
	}

	/**
	 * One page of anchors; next equals page on the last page.
	 */
	public static class Page {

		private int page;
		private int next;
		private List<HomeAnchor> items;

		public int getPage() {
			return page;
		}

		public int getNext() {
			return next;
		}

		public List<HomeAnchor> getItems() {
			return items;
		}
	}
}
