/*
 * Binds each UserFavorite in the list to a recycled row. Each row shows an avatar loaded from the
 * configured host's upload path, the nickname, and a rich-level icon picked from a fixed icon
 * table. A room link is shown only for favorites whose live status is "1". Rows reuse a
 * UserFavoriteViewHolder stored in the view's tag, and clicks on the avatar and the room link all
 * go to one listener supplied by the caller.
 */
package com.privavio.yijiuaixin.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privavio.adapter.PrivaVioBaseAdapter;
import com.privavio.yijiuaixin.R;
import com.privavio.yijiuaixin.adapter.holder.UserFavoriteViewHolder;
import com.privavio.yijiuaixin.config.PrivaVioConfig;
import com.privavio.yijiuaixin.entity.UserFavorite;

import java.lang.ref.WeakReference;
import java.util.List;

public class UserFavoriteListAdapter extends PrivaVioBaseAdapter<UserFavorite> {
	private LayoutInflater mInflater;
	/**
	 * Held weakly so the adapter does not keep the caller's listener alive; once it is collected,
	 * rows bound afterwards get no click listener.
	 */
	private WeakReference<View.OnClickListener> listenerRef;

	public UserFavoriteListAdapter(Context context, List<UserFavorite> data,
			View.OnClickListener listener) {
		super(context, data);
		this.mInflater = LayoutInflater.from(context);
		this.listenerRef = new WeakReference<View.OnClickListener>(listener);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserFavorite item = this.data.get(position);
		UserFavoriteViewHolder holder = null;
		// The first use of a row view inflates the layout and caches its holder in the tag;
		// recycled rows take the holder back from the tag, so the findViewById lookups run once
		// per row view.
		if (convertView == null) {
			convertView = this.mInflater.inflate(R.layout.user_favorite_list_item, null);
			holder = new UserFavoriteViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (UserFavoriteViewHolder) convertView.getTag();
		}
		holder.header.setImageURI(Uri.parse(PrivaVioConfig.HOST + "/upload/"
				+ item.getAvatar()));
		// The avatar carries the favorite's id as its tag so the shared click listener can tell
		// which user was tapped.
		holder.header.setTag(item.getId());
		if (listenerRef != null && listenerRef.get() != null) {
			holder.header.setOnClickListener(listenerRef.get());
		}
		holder.nick.setText(item.getNick());
		// The level arrives as a string: "12" selects icon 12, "40" is clamped to icon 34, and a
		// non-numeric value leaves the default 0.
		int richLvCode = 0;
		try {
			richLvCode = Integer.parseInt(item.getRichlvl());
		} catch (NumberFormatException e) {
			// unparsable level falls back to level 0
		}
		if (richLvCode < 35) {
			holder.richIcon.setImageResource(PrivaVioConfig.RICH_LV_ICONS[richLvCode]);
		} else {
			holder.richIcon.setImageResource(PrivaVioConfig.RICH_LV_ICONS[34]);
		}
		holder.setUid(item.getId());
		// The room link's tag holds the whole favorite for the listener. The listener is attached
		// only when the link switches from GONE to VISIBLE, so a recycled row whose link is
		// already visible keeps the listener it already had.
		if ("1".equals(item.getLivestatus())) {
			holder.roomLink.setTag(item);
			if (holder.roomLink.getVisibility() == View.GONE) {
				holder.roomLink.setVisibility(View.VISIBLE);
				if (listenerRef != null && listenerRef.get() != null) {
					holder.roomLink.setOnClickListener(listenerRef.get());
				}
			}
		} else {
			if (holder.roomLink.getVisibility() == View.VISIBLE) {
				holder.roomLink.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
}
