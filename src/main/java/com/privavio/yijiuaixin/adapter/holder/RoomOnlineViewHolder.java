/*
 * Caches the views of an online-user row in a room: the avatar, the nickname, and icons for rich,
 * vip and guard levels and for the user's role. Its uid is given at construction, so a holder is
 * tied to a user from creation and can be re-pointed later through setUid.
 */
package com.privavio.yijiuaixin.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privavio.view.FrescoImageView;
import com.privavio.yijiuaixin.R;

public class RoomOnlineViewHolder {
	public FrescoImageView header;
	public TextView nick;
	public ImageView richLvIcon;
	public ImageView vipLvIcon;
	public ImageView guardLvIcon;
	public ImageView roleIcon;
	private String uid;

	public RoomOnlineViewHolder(String uid, View itemView) {
		super();
		this.uid = uid;
		header = (FrescoImageView) itemView
				.findViewById(R.id.online_user_header);
		nick = (TextView) itemView.findViewById(R.id.online_user_nick);
		richLvIcon = (ImageView) itemView.findViewById(R.id.rich_level_icon);
		vipLvIcon = (ImageView) itemView.findViewById(R.id.vip_level_icon);
		guardLvIcon = (ImageView) itemView.findViewById(R.id.guard_level_icon);
		roleIcon = (ImageView) itemView
				.findViewById(R.id.online_user_role_icon);
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
