/*
 * Lists gift-quantity choices for the gift panel. Each row is a text view 70 pixels high that
 * shows the item's title, with the count in parentheses unless the count is -1. Each row's tag
 * holds its item, so a click handler can read the chosen quantity straight from the clicked view.
 */
package com.privavio.yijiuaixin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privavio.yijiuaixin.R;
import com.privavio.yijiuaixin.entity.GiftNumSelectorItem;

import java.util.List;

/**
 * Describe: 礼物赠送数量选择器
 */
public class GiftNumSelectorAdapter extends BaseAdapter {
    /**
     * Created on the first getView call and then shared by every row.
     */
    private AbsListView.LayoutParams params;

    private Context context;
    private List<GiftNumSelectorItem> selectorItems;

    public GiftNumSelectorAdapter(Context context,List<GiftNumSelectorItem> selectorItems){
        this.context=context;
        this.selectorItems=selectorItems;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return selectorItems!=null?selectorItems.size():0;
    }

    @Override
    public Object getItem(int position) {
        return selectorItems!=null?selectorItems.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they don't stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(selectorItems!=null){
            GiftNumSelectorItem item=selectorItems.get(position);
            if(convertView==null){
                convertView=LayoutInflater.from(context).inflate(R.layout.main_room_gift_pan_num_selector_item,null);
            }
            if(params==null){
                params=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,70);
            }
            // Reapplied on every bind, so recycled rows also get the fixed height.
            convertView.setLayoutParams(params);
            TextView button=(TextView)convertView.findViewById(R.id.selector_item);
            // -1 means the row shows the title alone; title T with count 10 shows T(10).
            if(item.getNum()!=-1){
                button.setText(item.getTitle()+"("+item.getNum()+")");
            }else{
                button.setText(item.getTitle());
            }
            convertView.setTag(item);
            return convertView;
        }
        return null;
    }
}
