/*
 * Shows the songs already booked, one row each with the song name, the booking time, the nickname
 * of the user who booked it, and a status label. The label's text and color depend on the status
 * code. Code 0 uses the pending color. Codes 1 (agreed) and 2 (refused) both use the handled
 * color.
 */
package com.privavio.yijiuaixin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privavio.adapter.PrivaVioBaseAdapter;
import com.privavio.yijiuaixin.R;
import com.privavio.yijiuaixin.entity.SongItem;

import java.util.List;

/**
 * Describe: 已经订歌列表
 */
public class BookedSongListAdapter extends PrivaVioBaseAdapter<SongItem> {
    private LayoutInflater mInflater;
    private String anchorId;

    /**
     * Used for decided requests, status 1 or 2.
     */
    private static final int COLOR_HANDLED= Color.parseColor("#ff525252");
    /**
     * Used for status 0, which has not been handled yet.
     */
    private static final int COLOR_PENDING=Color.parseColor("#ffFF582B");

    public BookedSongListAdapter(Context context, List<SongItem> data,String anchorId) {
        super(context, data);
        mInflater=LayoutInflater.from(context);
        this.anchorId=anchorId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SongItem item=this.data.get(position);
        if(item!=null){
            if(convertView==null){
                convertView=mInflater.inflate(R.layout.booked_anchor_song_list_item, null);
            }

            TextView songName=(TextView)convertView.findViewById(R.id.song_name);// 歌名
            songName.setText(item.getName());

            // The view with id song_author holds the booking time in this layout, not an author.
            TextView songTime=(TextView)convertView.findViewById(R.id.song_author);// 时间
            songTime.setText(item.getCtime());

            TextView userNick=(TextView)convertView.findViewById(R.id.user_nick);// 用户
            userNick.setText(item.getUname());

            TextView resultInfo=(TextView)convertView.findViewById(R.id.state_info);// 状态
            // A null or empty status, or any value other than 0, 1 or 2, sets neither the label's
            // text nor its color.
            if(item.getStatus()!=null&&(!item.getStatus().equals(""))){
                switch(item.getStatus()){
                    case "0":
                        resultInfo.setText("未处理");
                        resultInfo.setTextColor(COLOR_PENDING);
                        break;
                    case "1":
                        resultInfo.setText("已同意");
                        resultInfo.setTextColor(COLOR_HANDLED);
                        break;
                    case "2":
                        resultInfo.setText("已拒绝");
                        resultInfo.setTextColor(COLOR_HANDLED);
                        break;
                }
            }

            return convertView;
        }
        return null;
    }
}
