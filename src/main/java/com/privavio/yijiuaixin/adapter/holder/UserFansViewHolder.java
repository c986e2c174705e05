/*
 * Caches the avatar, nickname, rich-level icon and room-link button of a fans row, each found once
 * from the row view, plus a uid that callers set and read.
 */
package com.privavio.yijiuaixin.adapter.holder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.privavio.view.FrescoImageView;
import com.privavio.yijiuaixin.R;

public class UserFansViewHolder {
	public FrescoImageView header;
	public TextView nick;
	public ImageView richIcon;
	public Button roomLink;
	private String uid;

	public UserFansViewHolder(View itemView) {
		header = (FrescoImageView) itemView.findViewById(R.id.fans_header);
		nick = (TextView) itemView.findViewById(R.id.nick);
		richIcon = (ImageView) itemView.findViewById(R.id.rich_icon);
		// The room link is cast to Button, so the layout's room_linker_btn must be a Button or a
		// subclass of it; otherwise construction throws ClassCastException.
		roomLink = (Button) itemView
				.findViewById(R.id.room_linker_btn);
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
