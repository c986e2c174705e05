/*
 * Binds history rows with the avatar, nickname, anchor level icon, and a room link shown only for
 * livestatus "1". Holders are created through createHolder so a subclass can supply a holder
 * subtype; the cast on reused rows only needs that subtype to be a HistoryHolderView.
 */
package com.privavio.yijiuaixin.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privavio.adapter.PrivaVioBaseAdapter;
import com.privavio.yijiuaixin.R;
import com.privavio.yijiuaixin.adapter.holder.HistoryHolderView;
import com.privavio.yijiuaixin.config.PrivaVioConfig;
import com.privavio.yijiuaixin.entity.HomeAnchor;

import java.util.List;

/**
 * Describe: 浏览记录列表适配器，行的tag是带主播信息的holder
 */
public class HomeHistoryListAdapter extends PrivaVioBaseAdapter<HomeAnchor> {

    private LayoutInflater mInflater;

    public HomeHistoryListAdapter(Context context, List<HomeAnchor> data) {
        super(context, data);
        this.mInflater = LayoutInflater.from(context);
    }

    protected HistoryHolderView createHolder(View itemView) {
        return new HistoryHolderView(itemView);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomeAnchor item = this.data.get(position);
        HistoryHolderView holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_history_list_item, parent, false);
            holder = createHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HistoryHolderView) convertView.getTag();
        }
        holder.setAnchor(item);
        holder.header.setImageURI(Uri.parse(PrivaVioConfig.HOST + "/upload/" + item.getAvatar()));
        holder.nick.setText(item.getNick());
        // 主播等级，超过40级显示40级图标
        int starLv = 0;
        // If the level cannot be parsed, starLv stays 0 and the first icon is shown.
        try {
            starLv = Integer.parseInt(item.getAnchorlvl());
        } catch (NumberFormatException e) {
        }
        // STAR_LV_ICONS has 41 entries, so 40 is its last index; e.g. level 45 shows icon 40.
        holder.anchorLvIcon.setImageResource(PrivaVioConfig.STAR_LV_ICONS[starLv < 41 ? starLv : 40]);
        holder.roomLink.setVisibility("1".equals(item.getLivestatus()) ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
