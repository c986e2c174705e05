/*
 * Hosts a two-tab pager for one anchor's song requests: the titles, anchor id, live name and song
 * price go to the pager adapter, and the tab strip is bound to that pager. The anchor id and price
 * extras are required, so onCreate finishes before inflating any layout when either is missing or
 * empty. A missing live name falls back to the text "liveName".
 */
package com.privavio.yijiuaixin.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.privavio.view.widget.PagerSlidingTabStrip;
import com.privavio.yijiuaixin.R;
import com.privavio.yijiuaixin.adapter.BookAnchorSongModelPagerAdapter;

public class BookAnchorSong extends BaseAct implements View.OnClickListener {

    public static final String TAG = "BookAnchorSong";
    public static final String EXTRA_ANCHOR_ID = "song_extra_anchor_id";
    public static final String EXTRA_SONG_LIVE_NAME = "song_extra_live_name";
    public static final String EXTRA_SONG_PRICE = "song_extra_price";
    private String rid;
    private String liveName;
    private String songPrice;
    private BookAnchorSongModelPagerAdapter modelPagerAdapter;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager mViewPager;

    private String[] modelTitles = {"点歌", "已点"};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rid = getIntent().getStringExtra(EXTRA_ANCHOR_ID);
        if (rid == null || rid.equals("")) {
            // The return after finish() keeps the layout and init() from running for an activity
            // that is already closing.
            finish();
            return;
        }
        liveName = getIntent().getStringExtra(EXTRA_SONG_LIVE_NAME);
        if (liveName == null || liveName.equals("")) {
            liveName = "liveName";
        }
        songPrice = getIntent().getStringExtra(EXTRA_SONG_PRICE);
        if (songPrice == null || songPrice.equals("")) {
            finish();
            return;
        }
        setContentView(R.layout.book_anchor_song);
        init();
    }

    private void init() {
        findViewById(R.id.top_back_btn).setOnClickListener(this);//返回按钮
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.song_navigation_tab_bar);
        mViewPager = (ViewPager) findViewById(R.id.song_model_pager);
        //设置viewpager适配器
        modelPagerAdapter = new BookAnchorSongModelPagerAdapter(getSupportFragmentManager(),modelTitles,rid,liveName,songPrice);
        mViewPager.setAdapter(modelPagerAdapter);
        // The strip is bound after the adapter is set, so the pager it receives already holds its
        // pages.
        tabStrip.setViewPager(mViewPager);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled, and it goes through onBackPressed.
        switch (v.getId()) {
            case R.id.top_back_btn:
                onBackPressed();
                break;
        }
    }
}
