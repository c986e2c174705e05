/*
 * Binds home anchor rows, reusing an AnchorViewHolder kept in the row's tag and handing it the
 * current anchor. Shows the avatar, nickname and online count, and shows the live-state view only
 * when livestatus is "1".
 */
package com.privavio.yijiuaixin.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privavio.adapter.PrivaVioBaseAdapter;
import com.privavio.yijiuaixin.R;
import com.privavio.yijiuaixin.adapter.holder.AnchorViewHolder;
import com.privavio.yijiuaixin.config.PrivaVioConfig;
import com.privavio.yijiuaixin.entity.HomeAnchor;

import java.util.List;

/**
 * Describe: 首页主播列表适配器
 */
public class HomeAnchorListAdapter extends PrivaVioBaseAdapter<HomeAnchor> {

    private LayoutInflater mInflater;

    public HomeAnchorListAdapter(Context context, List<HomeAnchor> data) {
        super(context, data);
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomeAnchor item = this.data.get(position);
        AnchorViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_anchor_list_item, parent, false);
            holder = new AnchorViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AnchorViewHolder) convertView.getTag();
        }
        // Set on every bind; otherwise a reused holder would keep the previous row's anchor.
        holder.setAnchor(item);
        holder.pic.setImageURI(Uri.parse(PrivaVioConfig.HOST + "/upload/" + item.getAvatar()));
        holder.nick.setText(item.getNick());
        holder.online.setText(item.getOnline() + "人");
        // "1".equals is false for null, so a missing status hides the view.
        holder.state.setVisibility("1".equals(item.getLivestatus()) ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
