/*
 * Caches the avatar, nickname and the rich, star and guard level icons of a guard row. Each view
 * is found by id once, when the holder is built from the row view, so later binding reuses them.
 */
package com.privavio.yijiuaixin.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privavio.view.FrescoImageView;
import com.privavio.yijiuaixin.R;

public class GuardHolderView {
	public FrescoImageView header;
	public TextView nick;
	public ImageView richIcon;
	public ImageView starIcon;
	public ImageView guardIcon;

	public GuardHolderView(View itemView) {
		header = (FrescoImageView) itemView.findViewById(R.id.guard_header);
		nick = (TextView) itemView.findViewById(R.id.guard_nick);
		richIcon = (ImageView) itemView.findViewById(R.id.guard_rich_lv_icon);
		starIcon = (ImageView) itemView.findViewById(R.id.guard_star_lv_icon);
		guardIcon = (ImageView) itemView.findViewById(R.id.guard_lv_icon);
	}
}
