/*
 * Base list adapter over a caller-owned List: count and items are read from that same list on
 * every call, and the row id is just the position. Subclasses supply getView.
 */
package com.privavio.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class PrivaVioBaseAdapter<T> extends BaseAdapter {

	protected Context context;
	protected List<T> data;

	public PrivaVioBaseAdapter(Context context, List<T> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
