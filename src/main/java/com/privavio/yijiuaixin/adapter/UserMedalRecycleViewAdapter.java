/*
 * Feeds a RecyclerView with one medal icon per UserMedal, built from the configured host's upload
 * path plus the medal's icon name. The list passed in is used directly, so its size and order
 * drive getItemCount and binding.
 */
package com.privavio.yijiuaixin.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privavio.view.FrescoImageView;
import com.privavio.yijiuaixin.R;
import com.privavio.yijiuaixin.config.PrivaVioConfig;
import com.privavio.yijiuaixin.entity.UserMedal;
import com.privavio.yijiuaixin.ui.BaseAct;

import java.util.List;

public class UserMedalRecycleViewAdapter extends
		RecyclerView.Adapter<UserMedalRecycleViewAdapter.ViewHolder> implements
		View.OnClickListener {
	private List<UserMedal> medals;
	private BaseAct act;
	private LayoutInflater mInflater;

	public UserMedalRecycleViewAdapter(BaseAct act, List<UserMedal> medals) {
		this.act = act;
		this.medals = medals;
		mInflater = LayoutInflater.from(act);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		// Inflated against the parent with attachToRoot false, so the row gets the RecyclerView's
		// layout params while the RecyclerView adds the row itself.
		View view = mInflater.inflate(R.layout.user_home_medal_list_item, viewGroup, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int position) {
		UserMedal medal = medals.get(position);
		// Only the icon is bound; the URI is HOST + "/upload/" + icon, so icon "a.png" loads
		// HOST/upload/a.png.
		viewHolder.icon.setImageURI(Uri.parse(PrivaVioConfig.HOST + "/upload/"
				+ medal.getIcon()));
	}

	@Override
	public int getItemCount() {
		return medals.size();
	}

	/**
	 * Caches the medal icon view, found once per inflated row.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
		public TextView title;
		public FrescoImageView icon;
		public View itemView;
		private String id;

		public ViewHolder(View itemView) {
			super(itemView);
			this.itemView = itemView;
			icon = (FrescoImageView) itemView.findViewById(R.id.medal_icon);
		}
	}

	@Override
	public void onClick(View v) {
	}
}
