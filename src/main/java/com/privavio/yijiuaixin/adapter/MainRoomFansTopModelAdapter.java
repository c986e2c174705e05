/*
 * Room contribution pager: every page is a RoomFansTopFragment for the same room id and anchor
 * name, with type "live" at position 0 and "week" at position 1.
 */
package com.privavio.yijiuaixin.adapter;

import android.support.v4.app.FragmentManager;

import com.privavio.adapter.PrivaVioFragmentPagerAdapter;
import com.privavio.fragment.BaseFragment;
import com.privavio.yijiuaixin.fragment.RoomFansTopFragment;

/**
 * Describe: 直播间贡献榜，第一页本场，第二页本周
 */
public class MainRoomFansTopModelAdapter extends PrivaVioFragmentPagerAdapter {
    private static final String[] TYPES = {"live", "week"};
    private String rid;
    private String liveName;

    public MainRoomFansTopModelAdapter(FragmentManager fm, String[] titles, String rid, String liveName) {
        super(fm, titles);
        this.rid = rid;
        this.liveName = liveName;
    }

    @Override
    public BaseFragment getItem(int position) {
        // position indexes TYPES, so the titles array must have at most two entries.
        return RoomFansTopFragment.newInstance(rid, liveName, TYPES[position]);
    }
}
