/*
 * Shows two ranking tabs for a live room, "本场贡献" and "本周贡献", in a ViewPager driven by a tab strip.
 * The anchor id comes from the intent; without it the screen closes before any layout is set.
 */
package com.privavio.yijiuaixin.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.privavio.view.widget.PagerSlidingTabStrip;
import com.privavio.yijiuaixin.R;
import com.privavio.yijiuaixin.adapter.MainRoomFansTopModelAdapter;

/**
 * 直播间房间排行
 */
public class MainRoomFansTopAct extends BaseAct implements View.OnClickListener {

	private static final String TAG = "MainRoomFansTopAct";

	public static final String EXTRA_ANCHOR_ID = "fans_extra_anchor_id"; // 主播id
	public static final String EXTRA_FANS_LIVE_NAME = "fans_extra_live_name"; // 主播房间id

	private String rid; // 主播id
	private String liveName; // 主播房间id

	private PagerSlidingTabStrip tabBar;
	private ViewPager modelViewPager;
	private MainRoomFansTopModelAdapter mAdapter;

	private static final String[] TITLES = { "本场贡献", "本周贡献" };

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		rid = getIntent().getStringExtra(EXTRA_ANCHOR_ID);
		// An empty or missing id finishes the activity, and the return keeps setContentView and
		// initView from running.
		if (rid == null || rid.equals("")) {
			finish();
			return;
		}

		liveName = getIntent().getStringExtra(EXTRA_FANS_LIVE_NAME);
		if(liveName == null || liveName.equals("")){
			// With no room name the id is used instead, so the adapter always gets a non-empty
			// liveName.
			liveName = rid;
		}

		setContentView(R.layout.main_room_fans_top);
		initView();
	}

	/**
	 * 初始化页面
	 */
	private void initView() {
		findViewById(R.id.top_back_btn).setOnClickListener(this);

		tabBar = (PagerSlidingTabStrip) findViewById(R.id.main_room_fans_top_models_tab_bar);
		modelViewPager = (ViewPager) findViewById(R.id.main_room_fans_models_view_pager);
		// The order of TITLES sets the tab order, and the adapter receives rid and liveName for
		// both pages.
		mAdapter = new MainRoomFansTopModelAdapter(getSupportFragmentManager(),
				TITLES, rid, liveName);
		modelViewPager.setAdapter(mAdapter);
		// Bound after setAdapter, since the strip builds its tabs from the pager's adapter.
		tabBar.setViewPager(modelViewPager);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back_btn:
			onBackPressed();
			break;
		}
	}
}
