/*
 * Shows a live room described by the MainRoomInfo in the extra_main_room_info extra and routes its
 * buttons to other screens. onCreate finishes before setting any layout when the extra is missing,
 * so init and onClick only run with a room. The guard, fans-ranking and song buttons send the
 * room's id and live name. The avatar opens the host's page, and the three share buttons call
 * shareToPlatform with a platform key and the room's share data.
 */
package com.privavio.yijiuaixin.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.privavio.view.FrescoImageView;
import com.privavio.yijiuaixin.R;
import com.privavio.yijiuaixin.config.PrivaVioConfig;
import com.privavio.yijiuaixin.entity.MainRoomInfo;

/**
 * 直播间
 */
public class MainRoom extends BaseAct implements View.OnClickListener {

	public static final String TAG = "MainRoom";

	private MainRoomInfo room;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// UserFavoriteAct.requestRoom fills this extra from the enterroom answer.
		room = (MainRoomInfo) getIntent().getSerializableExtra("extra_main_room_info");
		if (room == null) {
			finish();
			// Returning right after finish keeps init from running with a null room.
			return;
		}
		setContentView(R.layout.main_room);
		init();
	}

	private void init() {
		((TextView) findViewById(R.id.main_room_nick)).setText(room.getNick());
		FrescoImageView avatar = (FrescoImageView) findViewById(R.id.main_room_avatar);
		// The avatar URL is HOST plus /upload/ plus the stored name; for example, a.jpg becomes
		// HOST/upload/a.jpg.
		avatar.setImageURI(Uri.parse(PrivaVioConfig.HOST + "/upload/" + room.getAvatar()));
		avatar.setOnClickListener(this);
		((TextView) findViewById(R.id.main_room_online)).setText("在线：" + room.getOnline());
		((TextView) findViewById(R.id.main_room_live_state)).setText("1".equals(room.getLivestatus()) ? "直播中" : "未开播");

		// These ids plus the avatar are the views wired to onClick; a case whose id is missing
		// here would never run.
		int[] buttons = {R.id.top_back_btn, R.id.main_room_setting_btn, R.id.main_room_guard_btn,
				R.id.main_room_fans_top_btn, R.id.main_room_song_btn, R.id.main_room_share_qq_btn,
				R.id.main_room_share_wx_btn, R.id.main_room_share_wb_btn};
		for (int id : buttons) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back_btn:
			onBackPressed();
			break;
		case R.id.main_room_avatar:
			Intent home = new Intent(this, UserHomeAct.class);
			home.putExtra(UserHomeAct.EXTRA_USER_ID, room.getId());
			home.putExtra(UserHomeAct.EXTRA_MODEL_NAME, room.getNick());
			startActivity(home);
			break;
		case R.id.main_room_guard_btn:
			Intent guard = new Intent(this, GuardAct.class);
			guard.putExtra(GuardAct.EXTRA_ANCHOR_ID, room.getId());
			guard.putExtra(GuardAct.EXTRA_GUARD_LIVE_NAME, room.getLivename());
			startActivity(guard);
			break;
		case R.id.main_room_fans_top_btn:
			Intent fans = new Intent(this, MainRoomFansTopAct.class);
			fans.putExtra(MainRoomFansTopAct.EXTRA_ANCHOR_ID, room.getId());
			fans.putExtra(MainRoomFansTopAct.EXTRA_FANS_LIVE_NAME, room.getLivename());
			startActivity(fans);
			break;
		case R.id.main_room_song_btn:
			Intent song = new Intent(this, BookAnchorSong.class);
			song.putExtra(BookAnchorSong.EXTRA_ANCHOR_ID, room.getId());
			song.putExtra(BookAnchorSong.EXTRA_SONG_LIVE_NAME, room.getLivename());
			// Only the song screen also receives the room's song price.
			song.putExtra(BookAnchorSong.EXTRA_SONG_PRICE, room.getSongprice());
			startActivity(song);
			break;
		case R.id.main_room_setting_btn:
			startActivity(new Intent(this, RoomSettingAct.class));
			break;
		case R.id.main_room_share_qq_btn:
			shareToPlatform("qq", room.getShare());
			break;
		case R.id.main_room_share_wx_btn:
			shareToPlatform("wx", room.getShare());
			break;
		case R.id.main_room_share_wb_btn:
			shareToPlatform("wb", room.getShare());
			break;
		}
	}
}
