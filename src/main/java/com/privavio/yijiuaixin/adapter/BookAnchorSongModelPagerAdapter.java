/*
 * Supplies the two pages of a song booking screen for the given rid and liveName. Position 0
 * builds the fragment of songs that can be booked, which also gets the song price. Position 1
 * builds the fragment of songs already booked.
 */
package com.privavio.yijiuaixin.adapter;

import android.support.v4.app.FragmentManager;

import com.privavio.adapter.PrivaVioFragmentPagerAdapter;
import com.privavio.fragment.BaseFragment;
import com.privavio.yijiuaixin.fragment.BookableAnchorSongFragment;
import com.privavio.yijiuaixin.fragment.BookedAnchorSongFragment;

/**
 * Describe: 订歌
 */
public class BookAnchorSongModelPagerAdapter extends PrivaVioFragmentPagerAdapter {
    private String liveName;
    private String rid;
    private String songPrice;

    public BookAnchorSongModelPagerAdapter(FragmentManager fm, String[] title, String rid,String liveName,String songPrice){
        super(fm,title);
        this.rid=rid;
        this.songPrice=songPrice;
        this.liveName=liveName;
    }

    @Override
    public BaseFragment getItem(int position) {
        // Positions other than 0 and 1 return null.
        BaseFragment fragment=null;
        switch(position){
            case 0:
                fragment= BookableAnchorSongFragment.newInstance(rid,liveName,songPrice);
                break;
            case 1:
                fragment= BookedAnchorSongFragment.newInstance(rid,liveName);
                break;
        }
        return fragment;
    }
}
