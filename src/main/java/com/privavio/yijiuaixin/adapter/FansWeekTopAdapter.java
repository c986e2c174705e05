/*
 * Renders one row of a weekly fan ranking: rank, avatar, nickname, spending value and wealth-level
 * icon. Row views are reused through a WeekFansViewHolder kept in each view's tag. Ranks 1 to 3
 * show a medal image instead of a number, and other ranks below 100 are shown as text. Ranks of
 * 100 or more, and ranks that fail to parse, hide both the image and the text. The wealth level
 * selects an icon from the configured array, capped at index 34.
 */
package com.privavio.yijiuaixin.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privavio.adapter.PrivaVioBaseAdapter;
import com.privavio.yijiuaixin.R;
import com.privavio.yijiuaixin.adapter.holder.WeekFansViewHolder;
import com.privavio.yijiuaixin.config.PrivaVioConfig;
import com.privavio.yijiuaixin.entity.WeekFans;

import java.util.List;

/**
 * Describe: 粉丝周排行榜适配器
 */
@Deprecated
public class FansWeekTopAdapter extends PrivaVioBaseAdapter<WeekFans> {

    private LayoutInflater mInflater;

    public FansWeekTopAdapter(Context context, List<WeekFans> data) {
        super(context, data);
        this.mInflater=LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WeekFans item=this.data.get(position);
        if(item!=null){
            WeekFansViewHolder holder;
            if(convertView==null){
                convertView=mInflater.inflate(R.layout.fans_week_top_item, null);
                // The holder is attached once to each newly inflated view, and recycled views get
                // it back through getTag.
                holder=new WeekFansViewHolder(convertView);
                convertView.setTag(holder);
            }else{
                holder=(WeekFansViewHolder)convertView.getTag();
            }
            // 排行
            int rankInt=100;
            try{
                rankInt=Integer.parseInt(item.getRank());
            }catch(NumberFormatException e){}
            if(rankInt<100){
                switch(rankInt){
                    case 1:
                        // Visibility is changed only when it differs, because a recycled row may
                        // arrive in either state.
                        if(holder.rankIcon.getVisibility()==View.INVISIBLE){
                            holder.rankIcon.setVisibility(View.VISIBLE);
                        }
                        if(holder.rankText.getVisibility()==View.VISIBLE){
                            holder.rankText.setVisibility(View.INVISIBLE);
                        }
                        holder.rankIcon.setImageResource(R.mipmap.fans_rank_icon_no_1);
                        break;
                    case 2:
                        if(holder.rankIcon.getVisibility()==View.INVISIBLE){
                            holder.rankIcon.setVisibility(View.VISIBLE);
                        }
                        if(holder.rankText.getVisibility()==View.VISIBLE){
                            holder.rankText.setVisibility(View.INVISIBLE);
                        }
                        holder.rankIcon.setImageResource(R.mipmap.fans_rank_icon_no_2);
                        break;
                    case 3:
                        if(holder.rankIcon.getVisibility()==View.INVISIBLE){
                            holder.rankIcon.setVisibility(View.VISIBLE);
                        }
                        if(holder.rankText.getVisibility()==View.VISIBLE){
                            holder.rankText.setVisibility(View.INVISIBLE);
                        }
                        holder.rankIcon.setImageResource(R.mipmap.fans_rank_icon_no_3);
                        break;
                    default:
                        if(holder.rankIcon.getVisibility()==View.VISIBLE){
                            holder.rankIcon.setVisibility(View.INVISIBLE);
                        }
                        if(holder.rankText.getVisibility()==View.INVISIBLE){
                            holder.rankText.setVisibility(View.VISIBLE);
                        }
                        // Adding an empty string turns the int into its decimal text.
                        holder.rankText.setText(rankInt+"");
                        break;
                }
            }else{
                // Both views are set invisible rather than gone, so the row keeps the space they
                // take up.
                if(holder.rankIcon.getVisibility()==View.VISIBLE){
                    holder.rankIcon.setVisibility(View.INVISIBLE);
                }
                if(holder.rankText.getVisibility()==View.VISIBLE){
                    holder.rankText.setVisibility(View.INVISIBLE);
                }
            }
            // 头像
            holder.header.setImageURI(Uri.parse(PrivaVioConfig.HOST+"/upload/"+item.getAvatar()));
            // 昵称
            holder.nick.setText(item.getNick());
            // 粉丝消费
            holder.fansRich.setText(item.getValue());
            // 财富等级
            int richLv=0;
            try{
                richLv=Integer.parseInt(item.getRichlvl());
            }catch(NumberFormatException e){}
            // Levels below 35 use their own index; 35 and above all use the last icon, so level 40
            // shows the same icon as level 34.
            if(richLv<35){
                holder.richIcon.setImageResource(PrivaVioConfig.RICH_LV_ICONS[richLv]);
            }else{
                holder.richIcon.setImageResource(PrivaVioConfig.RICH_LV_ICONS[34]);
            }
            return convertView;
        }
        return null;
    }

}
