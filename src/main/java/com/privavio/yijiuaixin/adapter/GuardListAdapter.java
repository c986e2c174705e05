/*
 * Binds guard list rows: each row shows the avatar loaded from HOST's upload path, the nickname,
 * and wealth, anchor and guard level icons. A row is inflated once and then reused through the
 * GuardHolderView stored as the view's tag.
 */
package com.privavio.yijiuaixin.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privavio.adapter.PrivaVioBaseAdapter;
import com.privavio.yijiuaixin.R;
import com.privavio.yijiuaixin.adapter.holder.GuardHolderView;
import com.privavio.yijiuaixin.config.PrivaVioConfig;
import com.privavio.yijiuaixin.entity.Guard;

import java.util.List;

/**
 * Describe: 守护列表适配器
 */
public class GuardListAdapter extends PrivaVioBaseAdapter<Guard> {

    /** 守护等级1..3的图标 */
    private static final int[] GUARD_LV_ICONS = {R.mipmap.guard_lv_1, R.mipmap.guard_lv_2, R.mipmap.guard_lv_3};

    private LayoutInflater mInflater;

    public GuardListAdapter(Context context, List<Guard> data) {
        super(context, data);
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Guard item = this.data.get(position);
        GuardHolderView holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.guard_list_item, parent, false);
            holder = new GuardHolderView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GuardHolderView) convertView.getTag();
        }
        holder.header.setImageURI(Uri.parse(PrivaVioConfig.HOST + "/upload/" + item.getAvatar()));
        holder.nick.setText(item.getNick());
        // 34 and 40 are the last indices of the two icon arrays, so higher levels show the top
        // icon.
        holder.richIcon.setImageResource(PrivaVioConfig.RICH_LV_ICONS[level(item.getRichlvl(), 34)]);
        holder.starIcon.setImageResource(PrivaVioConfig.STAR_LV_ICONS[level(item.getAnchorlvl(), 40)]);
        // The guard level is clamped to 1..3, then shifted to index 0..2; e.g. "abc" gives 0,
        // raised to 1, index 0, while "5" gives 3, index 2.
        holder.guardIcon.setImageResource(GUARD_LV_ICONS[Math.max(level(item.getGuardlvl(), 3), 1) - 1]);
        return convertView;
    }

    /**
     * 等级数字，无法解析时为0，超过max按max算
     */
    private static int level(String lv, int max) {
        int value = 0;
        try {
            value = Integer.parseInt(lv);
        } catch (NumberFormatException e) {
        }
        return value < max ? value : max;
    }
}
