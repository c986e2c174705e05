/*
 * Looks up and keeps the picture, nickname container, nickname, online-count text and live-state
 * icon of an anchor row, so an adapter can rebind them without repeated findViewById calls. It
 * also carries a HomeAnchor stored through setAnchor, so code holding the holder can get back the
 * anchor bound to that row.
 */
package com.privavio.yijiuaixin.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privavio.view.FrescoImageView;
import com.privavio.yijiuaixin.R;
import com.privavio.yijiuaixin.entity.HomeAnchor;

public class AnchorViewHolder {
	public FrescoImageView pic;
	public TextView nick;
	public TextView online;
	public ImageView state;
	private HomeAnchor anchor;
	public RelativeLayout nickContainer;

	public AnchorViewHolder(View itemView) {
		pic = (FrescoImageView) itemView.findViewById(R.id.anchor_pic);
		nickContainer = (RelativeLayout) itemView
				.findViewById(R.id.nick_container);
		nick = (TextView) itemView.findViewById(R.id.nick);
		online = (TextView) itemView.findViewById(R.id.online_count_txt);
		state = (ImageView) itemView.findViewById(R.id.live_state_icon);
	}

	public HomeAnchor getAnchor() {
		return anchor;
	}

	public void setAnchor(HomeAnchor anchor) {
		this.anchor = anchor;
	}
}
