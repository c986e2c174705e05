/*
 * Shows bookable songs as rows, each with a name, an author and a book button. A tap on the button
 * is forwarded to a listener with that song's id and name. Each button carries its SongItem as its
 * view tag, and the adapter itself is the click listener. As a result, onClick reads the song back
 * from the tapped view rather than from a list position.
 */
package com.privavio.yijiuaixin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.privavio.adapter.PrivaVioBaseAdapter;
import com.privavio.yijiuaixin.R;
import com.privavio.yijiuaixin.entity.SongItem;

import java.util.List;

/**
 * Describe: 歌曲订歌列表
 */
public class BookableSongListAdapter extends PrivaVioBaseAdapter<SongItem> implements View.OnClickListener {
    private LayoutInflater mInflater;
    private OnBookSongListener bookSongListener;

    public BookableSongListAdapter(Context context, List<SongItem> data) {
        super(context, data);
        mInflater=LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null item yields a null row view.
        SongItem item=this.data.get(position);
        if(item!=null){
            if(convertView==null){
                // Recycled rows are reused as they are; only their texts and the button's tag and
                // listener are refreshed below.
                convertView=mInflater.inflate(R.layout.bookable_anchor_song_list_item, null);
            }
            TextView songName=(TextView)convertView.findViewById(R.id.song_name);
            TextView songAuthor=(TextView)convertView.findViewById(R.id.song_author);
            // 订歌按钮
            Button bookBtn=(Button)convertView.findViewById(R.id.book_song_btn);

            songName.setText(item.getName());
            songAuthor.setText(item.getAuthor());

            // Set again on every bind, so a recycled button points at the current song, not the
            // one it showed before.
            bookBtn.setTag(item);
            bookBtn.setOnClickListener(this);

            return convertView;
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.book_song_btn:
                SongItem item=(SongItem)v.getTag();
                // Taps made before a listener is set do nothing.
                if(bookSongListener!=null){
                    bookSongListener.bookSong(item.getId(),item.getName());
                }
                break;
        }
    }

    /**
     * 订歌回调接口
     */
    public interface OnBookSongListener{
        void bookSong(String songId,String songName);
    }

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    public void setBookSongListener(OnBookSongListener bookSongListener){
        this.bookSongListener=bookSongListener;
    }

}
