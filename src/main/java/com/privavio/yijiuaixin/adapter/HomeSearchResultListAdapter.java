/*
 * Reuses the history row layout and binding and changes only the holder, to SearchResultViewHolder
 * via createHolder; because that holder extends HistoryHolderView, the cast in getView still works
 * on reused rows.
 */
package com.privavio.yijiuaixin.adapter;

import android.content.Context;
import android.view.View;

import com.privavio.yijiuaixin.adapter.holder.HistoryHolderView;
import com.privavio.yijiuaixin.adapter.holder.SearchResultViewHolder;
import com.privavio.yijiuaixin.entity.HomeAnchor;

import java.util.List;

/**
 * Describe: 搜索结果列表适配器，行与浏览记录相同
 */
public class HomeSearchResultListAdapter extends HomeHistoryListAdapter {

    public HomeSearchResultListAdapter(Context context, List<HomeAnchor> data) {
        super(context, data);
    }

    @Override
    protected HistoryHolderView createHolder(View itemView) {
        return new SearchResultViewHolder(itemView);
    }
}
