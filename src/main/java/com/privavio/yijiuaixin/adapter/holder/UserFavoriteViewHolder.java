package com.privavio.yijiuaixin.adapter.holder;

import android.view.View;

/**
 * A followed user's row: the same views as a fans row.
 */
public class UserFavoriteViewHolder extends UserFansViewHolder {

	public UserFavoriteViewHolder(View itemView) {
		super(itemView);
	}
}
