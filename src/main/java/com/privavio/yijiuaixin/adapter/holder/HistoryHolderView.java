/*
 * Caches the avatar, nickname, anchor-level icon and room-link text of a history row, each found
 * once from the row view. It also holds the HomeAnchor for that row, which setAnchor replaces and
 * getAnchor returns; it is null until first set.
 */
package com.privavio.yijiuaixin.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privavio.view.FrescoImageView;
import com.privavio.yijiuaixin.R;
import com.privavio.yijiuaixin.entity.HomeAnchor;

public class HistoryHolderView {
	public FrescoImageView header;
	public TextView nick;
	public ImageView anchorLvIcon;
	public TextView roomLink;
	private HomeAnchor anchor;

	public HistoryHolderView(View itemView) {
		header = (FrescoImageView) itemView.findViewById(R.id.anchor_header);
		nick = (TextView) itemView.findViewById(R.id.nick);
		anchorLvIcon = (ImageView) itemView.findViewById(R.id.anchor_lvl_icon);
		roomLink = (TextView) itemView
				.findViewById(R.id.room_linker_btn);
	}

	public HomeAnchor getAnchor() {
		return anchor;
	}

	public void setAnchor(HomeAnchor anchor) {
		this.anchor = anchor;
	}
}
