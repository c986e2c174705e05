/*
 * Lists the nicknames a gift can be sent to, each row 70 pixels high with its item stored as the
 * view tag for click handlers. addItem appends to the same list object that was passed to the
 * constructor and then refreshes the attached view. The caller and the adapter therefore share one
 * list.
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
import com.privavio.yijiuaixin.entity.GiftTagSelectorItem;

import java.util.List;

/**
 * Describe: 礼物赠送对象选择列表适配器
 */
public class GiftTagSelectorAdapter extends BaseAdapter {
    /**
     * Created on the first getView call and then shared by every row.
     */
    private AbsListView.LayoutParams params;

    private Context context;
    private List<GiftTagSelectorItem> selectorItems;

    public GiftTagSelectorAdapter(Context context,List<GiftTagSelectorItem> selectorItems){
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(selectorItems!=null){
            GiftTagSelectorItem item=selectorItems.get(position);
            if(params==null){
                params=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,70);
            }
            if(convertView==null){
                convertView=LayoutInflater.from(context).inflate(R.layout.main_room_gift_pan_tag_selector_item,null);
                // Applied only when a row is inflated; recycled rows already hold this same shared
                // params object.
                convertView.setLayoutParams(params);
            }
            TextView button=(TextView)convertView.findViewById(R.id.tag_selector_item);
            button.setText(item.getNick());
            // The clicked row's tag gives back its GiftTagSelectorItem.
            convertView.setTag(item);
            return convertView;
        }
        return null;
    }

    public void addItem(GiftTagSelectorItem item){
        // Needs a non-null list, unlike getCount and getItem, which treat null as empty.
        selectorItems.add(item);
        // Makes the attached list query the count again and redraw, so the new nickname appears.
        notifyDataSetChanged();
    }
}
