/*
 * Caches the views of a gift leaderboard row: gift icon, user avatar, nickname, rich value, level
 * icon and a divider view, each found once by id. The uid field stays null until setUid is called.
 */
package com.privavio.yijiuaixin.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privavio.view.FrescoImageView;
import com.privavio.yijiuaixin.R;

public class TopGiftViewHolder {
	public FrescoImageView giftIcon;
	public FrescoImageView header;
	public TextView nick;
	public TextView userRich;
	public ImageView lvIcon;
	public View divider;
	private String uid;

	public TopGiftViewHolder(View itemView) {
		super();
		giftIcon = (FrescoImageView) itemView.findViewById(R.id.gift_icon);
		header = (FrescoImageView) itemView
				.findViewById(R.id.user_header);
		nick = (TextView) itemView.findViewById(R.id.user_nick);
		userRich = (TextView) itemView.findViewById(R.id.user_rich_val);
		lvIcon = (ImageView) itemView.findViewById(R.id.user_lv_icon);
		divider = itemView.findViewById(R.id.divider);
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
