/*
 * Caches the views of a rich leaderboard row: rank icon and text, avatar, nickname, rich value,
 * rich-level icon and a divider, each found once by id from the row view. The uid string stays
 * null until setUid stores one.
 */
package com.privavio.yijiuaixin.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privavio.view.FrescoImageView;
import com.privavio.yijiuaixin.R;

public class TopRichViewHolder {
	public ImageView rankIcon;
	public TextView rankText;
	public FrescoImageView header;
	public TextView nick;
	public TextView userRich;
	public ImageView richIcon;
	public View divider;
	private String uid;

	public TopRichViewHolder(View itemView) {
		rankIcon = (ImageView) itemView.findViewById(R.id.rank_icon);
		rankText = (TextView) itemView.findViewById(R.id.rank_txt);
		header = (FrescoImageView) itemView
				.findViewById(R.id.user_header);
		nick = (TextView) itemView.findViewById(R.id.user_nick);
		userRich = (TextView) itemView.findViewById(R.id.user_rich_val);
		richIcon = (ImageView) itemView.findViewById(R.id.rich_lv_icon);
		divider = itemView.findViewById(R.id.divider);
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
