/*
 * Caches the views of a room fans ranking row: rank icon and rank text, avatar, nickname, rich
 * value and rich-level icon, all found once from the row view. The uid field starts null and is
 * filled only through setUid.
 */
package com.privavio.yijiuaixin.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privavio.view.FrescoImageView;
import com.privavio.yijiuaixin.R;

public class RoomFansViewHolder {
	public ImageView rankIcon;
	public TextView rankText;
	public FrescoImageView header;
	public TextView nick;
	public TextView fansRich;
	public ImageView richIcon;
	private String uid;

	public RoomFansViewHolder(View itemView) {
		rankIcon = (ImageView) itemView.findViewById(R.id.rank_icon);
		rankText = (TextView) itemView.findViewById(R.id.rank_txt);
		header = (FrescoImageView) itemView.findViewById(R.id.fans_header);
		nick = (TextView) itemView.findViewById(R.id.fans_nick);
		fansRich = (TextView) itemView.findViewById(R.id.fans_rich_val);
		richIcon = (ImageView) itemView.findViewById(R.id.rich_lv_icon);
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
