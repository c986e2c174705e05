package com.privavio.yijiuaixin.adapter.holder;

import android.view.View;

/**
 * A search result row: the same views as a history row.
 */
public class SearchResultViewHolder extends HistoryHolderView {

	public SearchResultViewHolder(View itemView) {
		super(itemView);
	}
}
