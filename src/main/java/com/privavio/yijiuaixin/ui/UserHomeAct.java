/*
 * Shows another user's profile, or the viewer's own when no model name is passed, using data
 * loaded from the getUserInfo API. onCreate validates the intent extras, init binds every view
 * once, and request starts the network call; only its success callback fills the views through
 * initViewWithResult, which also stores the loaded user that the follow, report and enter-room
 * actions later read. Follow and unfollow requests update the two buttons in place and broadcast
 * an MFavoriteEvent on the default EventBus. requestStart and requestFinish show and dismiss a
 * busy indicator around requests.
 */
package com.privavio.yijiuaixin.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privavio.http.BaseResponseModel;
import com.privavio.http.PrivaVioResponseHandler;
import com.privavio.http.RequestParam;
import com.privavio.util.PrivaVioUtil;
import com.privavio.view.FrescoImageView;
import com.privavio.yijiuaixin.R;
import com.privavio.yijiuaixin.adapter.UserMedalRecycleViewAdapter;
import com.privavio.yijiuaixin.config.PrivaVioConfig;
import com.privavio.yijiuaixin.entity.MainUser;
import com.privavio.yijiuaixin.entity.UserMedal;
import com.privavio.yijiuaixin.entity.model.RoomModel;
import com.privavio.yijiuaixin.entity.model.UserHomeModel;
import com.privavio.yijiuaixin.eventbus.MFavoriteEvent;
import com.privavio.yijiuaixin.util.CommonUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class UserHomeAct extends BaseAct implements View.OnClickListener {

	public static final String EXTRA_USER_ID = "extra_user_id";
	public final static String EXTRA_MODEL_NAME = "extra_model_name";
	
	public static final String TAG = "UserHomeAct";
	
	/**
	 * Id of the profile being shown. It is sent as uid to getUserInfo and passed on to the
	 * following and fans lists; it is never empty after onCreate.
	 */
	private String mUid;
	/**
	 * Stays null until getUserInfo succeeds with data. The follow and report actions read it, but
	 * their buttons only get click listeners inside initViewWithResult, after it is set.
	 */
	private MainUser user;
	
	private TextView modelName;
	private FrescoImageView topBg;
	private FrescoImageView header;
	private ImageView sex;
	private TextView liveState;
	private View line;
	private TextView favoriteTv;
	private TextView fansTv;
	private TextView nick;
	
	private RelativeLayout starLvBox;
	private View starLvBottomLine;
	
	private ImageView currentStarLvIcon;
	private ImageView nextStarLvIcon;
	private TextView currentStarProTv;
	private ProgressBar starLvProBar;
	private float starLvPro = 0;
	private int currentStarLv = 0;
	private int nextStarLv = 1;
	
	private ImageView currentRichLvIcon;
	private ImageView nextRichLvIcon;
	private TextView currentRichProTv;
	private ProgressBar richLvProBar;
	private float richLvPro = 0;
	private int currentRichLv = 0;
	private int nextRichLv = 1;
	
	private RecyclerView mMedalListView;
	private LinearLayoutManager layoutManager;
	private UserMedalRecycleViewAdapter mAdapter;
	/**
	 * The adapter is built on this same list instance, so results must be copied into it (clear
	 * plus addAll) rather than assigned, or the RecyclerView would keep showing the old list.
	 */
	private List<UserMedal> medals = new ArrayList<UserMedal>();
	
	private TextView userIdTv;
	private TextView addressTv;
	private TextView introTv;
	
	private LinearLayout bottomBar;
	private Button favoriteBtn;
	private Button unFavoriteBtn;
	private Button reportBtn;
	
	private String modelTitle;
	
	/**
	 * True when no model name was passed. It is forwarded as extra_is_self to the following and
	 * fans screens.
	 */
	private boolean isSelf = false;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mUid = getIntent().getStringExtra(EXTRA_USER_ID);
		// A missing or empty user id leaves nothing to load, so the activity closes before any
		// layout is inflated.
		if(mUid == null || mUid.equals("")) {
			finish();
			return;
		}
		
		modelTitle = getIntent().getStringExtra(EXTRA_MODEL_NAME);
		// No title means the page opened as the viewer's own home, so a fixed title is used and
		// isSelf is set.
		if(modelTitle == null || modelTitle.equals("")) {
			modelTitle = "我的主页";
			isSelf = true;
		}
		
		setContentView(R.layout.user_home);
		findViewById(R.id.top_back_btn).setOnClickListener(this);
		init();
		
		// Must run after init, because the success callback writes straight into the views init
		// looks up.
		request();
	}
	
	private void init() {
		modelName = (TextView) findViewById(R.id.model_name);
		modelName.setText(modelTitle);
		
		topBg = (FrescoImageView) findViewById(R.id.user_home_bg_image);
		Uri uri = Uri.parse("res:///" + R.drawable.user_home_bg);
		topBg.setImageURI(uri);
		
		header = (FrescoImageView) findViewById(R.id.header);
		sex = (ImageView) findViewById(R.id.sex_icon);
		liveState = (TextView) findViewById(R.id.live_state);
		line = findViewById(R.id.mid_line);
		favoriteTv = (TextView) findViewById(R.id.favorite_linker);
		fansTv = (TextView) findViewById(R.id.fans_linker);
		nick = (TextView) findViewById(R.id.nick);
		
		currentStarLvIcon = (ImageView) findViewById(R.id.current_start_lv_icon);
		nextStarLvIcon = (ImageView) findViewById(R.id.next_start_lv_icon);
		currentStarProTv = (TextView) findViewById(R.id.progress_bar_value);
		starLvProBar = (ProgressBar) findViewById(R.id.star_lv_progress_bar);
		
		currentRichLvIcon = (ImageView) findViewById(R.id.current_rich_lv_icon);
		nextRichLvIcon = (ImageView) findViewById(R.id.next_rich_lv_icon);
		currentRichProTv = (TextView) findViewById(R.id.rich_progress_bar_value);
		richLvProBar = (ProgressBar) findViewById(R.id.rich_lv_progress_bar);
		
		mMedalListView = (RecyclerView) findViewById(R.id.user_medal_list_view);
		layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		// Medals scroll sideways in a single row.
		mMedalListView.setLayoutManager(layoutManager);
		
		mAdapter = new UserMedalRecycleViewAdapter(this, medals);
		mMedalListView.setAdapter(mAdapter);
		
		userIdTv = (TextView) findViewById(R.id.user_id);
		addressTv = (TextView) findViewById(R.id.user_address);
		introTv = (TextView) findViewById(R.id.user_intro);
		
		bottomBar = (LinearLayout) findViewById(R.id.bottom_menu_bar);
		favoriteBtn = (Button) findViewById(R.id.favorite_btn);
		unFavoriteBtn = (Button) findViewById(R.id.un_favorite_btn);
		reportBtn = (Button) findViewById(R.id.report_btn);
		
		starLvBox = (RelativeLayout) findViewById(R.id.star_lv_container);
		starLvBottomLine = findViewById(R.id.first_box_divider);
	}
	
	/**
	 * 与初始化界面对比，此处只修改变化的地方
	 */
	private void initViewWithResult() {
		// The follow, unfollow and report bar is shown only for someone else's profile.
		if(!user.isIsself()) {
			// The whole block runs only while the bar is still GONE. It therefore takes effect on
			// the first result only, and later follow-state changes are handled by favoriteUser
			// instead.
			if(bottomBar.getVisibility() == View.GONE) {
				bottomBar.setVisibility(View.VISIBLE);
				unFavoriteBtn.setOnClickListener(this);
				favoriteBtn.setOnClickListener(this);
				if(user.isFollowed()) {
					if(favoriteBtn.getVisibility() == View.VISIBLE) {
						favoriteBtn.setVisibility(View.GONE);
					}
					if(unFavoriteBtn.getVisibility() == View.GONE) {
						unFavoriteBtn.setVisibility(View.VISIBLE);
					}
				} else {
					if(favoriteBtn.getVisibility() == View.GONE) {
						favoriteBtn.setVisibility(View.VISIBLE);
					}
					if(unFavoriteBtn.getVisibility() == View.VISIBLE) {
						unFavoriteBtn.setVisibility(View.GONE);
					}
				}
				reportBtn.setOnClickListener(this);
			}
		}
		
		// The avatar field holds a file name that is appended to the upload base path.
		header.setImageURI(Uri.parse(PrivaVioConfig.HOST + "/upload/" + user.getAvatar()));
		if(user.getSex().equals("男")) {
			sex.setImageResource(R.mipmap.male_bg_icon);
		} else {
			sex.setImageResource(R.mipmap.female_bg_icon);
		}
		boolean isAnchor = false;
		// livename counts as an anchor only if it parses to a positive integer. For example "12"
		// is an anchor, while "0" or "abc" are not; the latter's NumberFormatException is caught.
		try{
			int isLive = Integer.parseInt(user.getLivename());
			isAnchor = isLive > 0 ? true : false;
		}catch (NumberFormatException e) {
			isAnchor = false;
		}
		if(isAnchor) {
			if(liveState.getVisibility() == View.INVISIBLE)
				liveState.setVisibility(View.VISIBLE);
			if(line.getVisibility() == View.INVISIBLE)
				line.setVisibility(View.VISIBLE);
			
			SpannableStringBuilder stateTitle = new SpannableStringBuilder();
			
			String stateLabel = "";
			
			// Only livestatus "1" means currently live; any other value shows the waiting text.
			if(user.getLivestatus().equals("1"))
				stateLabel = "TA的舞台：正在直播...";
			else 
				stateLabel = "TA的舞台：等待直播...";
			
			stateTitle.append(stateLabel);
			ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.orange_FC563C));
			// The prefix "TA的舞台：" is six characters long, so the colour covers only the status
			// words from index 6 to the end.
			stateTitle.setSpan(colorSpan, 6, stateLabel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			liveState.setText(stateTitle);
			// The room entry listener is attached only for anchors, so tapping the hidden label
			// otherwise does nothing.
			liveState.setOnClickListener(this);
		} else {
			if(liveState.getVisibility() == View.VISIBLE)
				liveState.setVisibility(View.INVISIBLE);
			if(line.getVisibility() == View.VISIBLE)
				line.setVisibility(View.INVISIBLE);
		}
		
		favoriteTv.setText("关注：" + user.getFollowings());
		fansTv.setText("粉丝：" + user.getFollowers());
		
		favoriteTv.setOnClickListener(this);
		fansTv.setOnClickListener(this);
		
		nick.setText("昵称：" + user.getNick());
		isAnchor = true;
		if(isAnchor) {
			if(starLvBox.getVisibility() == View.GONE)
				starLvBox.setVisibility(View.VISIBLE);
			if(starLvBottomLine.getVisibility() == View.GONE)
				starLvBottomLine.setVisibility(View.VISIBLE);
			
			try{
				currentStarLv = Integer.parseInt(user.getAnchorlvl());
			}catch (NumberFormatException e) {
				currentStarLv = 0;
			}
			
			// Levels 0 to 40 pick their own icon, and anything higher reuses index 40. For
			// example, level 40 shows icon 40, and its next level 41 is clamped back to 40.
			if(currentStarLv < 41)
				currentStarLvIcon.setImageResource(PrivaVioConfig.STAR_LV_ICONS[currentStarLv]);
			else 
				currentStarLvIcon.setImageResource(PrivaVioConfig.STAR_LV_ICONS[40]);
			
			nextStarLv = currentStarLv + 1;
			if(nextStarLv < 41)
				nextStarLvIcon.setImageResource(PrivaVioConfig.STAR_LV_ICONS[nextStarLv]);
			else 
				nextStarLvIcon.setImageResource(PrivaVioConfig.STAR_LV_ICONS[40]);
			
			try{
				starLvPro = Float.parseFloat(user.getAnchorratio());
			}catch( NumberFormatException | NullPointerException e) {
				starLvPro = 0f;
			}
			// The ratio is a fraction that is scaled and truncated to a percent. For example
			// "0.456" gives 45.6, which becomes 45 and shows "45%" with bar progress 45.
			int starPercent = (int) (starLvPro * 100);
			currentStarProTv.setText(starPercent + "%");
			starLvProBar.setProgress(starPercent);
		} else {
			if(starLvBox.getVisibility() == View.VISIBLE)
				starLvBox.setVisibility(View.GONE);
			if(starLvBottomLine.getVisibility() == View.VISIBLE)
				starLvBottomLine.setVisibility(View.GONE);
		}
		
		try{
			currentRichLv = Integer.parseInt(user.getRichlvl());
		}catch (NumberFormatException e) {
			currentRichLv = 0;
		}
		// Rich levels clamp at index 34 the same way star levels clamp at 40.
		if(currentRichLv < 35)
			currentRichLvIcon.setImageResource(PrivaVioConfig.RICH_LV_ICONS[currentRichLv]);
		else 
			currentRichLvIcon.setImageResource(PrivaVioConfig.RICH_LV_ICONS[34]);
		nextRichLv = currentRichLv + 1;
		if(nextRichLv < 35)
			nextRichLvIcon.setImageResource(PrivaVioConfig.RICH_LV_ICONS[nextRichLv]);
		else 
			nextRichLvIcon.setImageResource(PrivaVioConfig.RICH_LV_ICONS[34]);
		
		try{
			richLvPro = Float.parseFloat(user.getRichratio());
		}catch( NumberFormatException | NullPointerException e) {
			richLvPro = 0f;
		}
		int richPercent = (int) (richLvPro * 100);
		currentRichProTv.setText(richPercent + "%");
		richLvProBar.setProgress(richPercent);
		
		// The list is refilled in place and then notifyDataSetChanged tells the adapter to redraw
		// it.
		medals.clear();
		medals.addAll(user.getMedals());
		mAdapter.notifyDataSetChanged();
		
		userIdTv.setText("ID：" + user.getId());
		addressTv.setText("地区：" + user.getAddr());
		introTv.setText("签名：" + user.getIntro());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_back_btn:
				onBackPressed();
				break;
			case R.id.favorite_linker:
				// The following and fans screens receive the same uid and isSelf flag; only the
				// target activity differs.
				if(mUid != null && !mUid.equals("")) {
					Intent favorite = new Intent(this, UserFavoriteAct.class);
					favorite.putExtra("extra_user_id", mUid);
					favorite.putExtra("extra_is_self", isSelf);
					startActivity(favorite);
				}
				break;
			case R.id.favorite_btn:// 加关注
				favorite(true);
				break;
			case R.id.un_favorite_btn:// 取消关注
				favorite(false);
				break;
			case R.id.report_btn:// 举报
				report();
				break;
			case R.id.live_state:// 进入房间
				// user is null until the profile has loaded, so taps before then are ignored.
				if(user != null)
					requestRoom(user);
				break;
			case R.id.fans_linker:
				if(mUid != null && !mUid.equals("")) {
					Intent fans = new Intent(this, UserFansAct.class);
					fans.putExtra("extra_user_id", mUid);
					fans.putExtra("extra_is_self", isSelf);
					startActivity(fans);
				}
				break;
		}
	}
	
	private void request() {
		RequestParam param = RequestParam.builder(this);
		param.put("uid", mUid);
		
		// Passing this activity as the last handler argument ties the request to requestStart and
		// requestFinish, which show and hide the busy indicator.
		CommonUtil.request(this, "/app/1/getUserInfo", param, TAG, new PrivaVioResponseHandler<UserHomeModel>(this, UserHomeModel.class, this) {
			
			@Override
			public void privaVioErr(int errCode, String msg) {
				UserHomeAct.this.alert(msg);
			}
			
			@Override
			public void privaVioSuccess(String response) {
				PrivaVioUtil.log(TAG, "取个人信息结果" + response);
				// model is filled by the handler from the response as a UserHomeModel. A null
				// payload leaves the views as init set them.
				user = model.getD();
				if(user != null) {
					initViewWithResult();
				}
			}
		});
	}
	
	/**
	 * Asks the enterroom API for room data using the user's livename and their id as rid. On
	 * success it opens MainRoom with the returned payload as extra_main_room_info; on failure it
	 * only shows the error message.
	 */
	public void requestRoom(MainUser u) {
		RequestParam param = RequestParam.builder(this);
		param.put("livename", u.getLivename());
		param.put("rid", u.getId());
		
		CommonUtil.request(this, "/app/1/enterroom", param, TAG, new PrivaVioResponseHandler<RoomModel>(this, RoomModel.class, this) {
			
			@Override
			public void privaVioErr(int errCode, String msg) {
				UserHomeAct.this.alert(msg);
			}
			
			@Override
			public void privaVioSuccess(String response) {
				PrivaVioUtil.log(TAG, "请求进入直播房间结果：" + response);
				Intent intent = new Intent(UserHomeAct.this, MainRoom.class);
				intent.putExtra("extra_main_room_info", model.getD());
				UserHomeAct.this.startActivity(intent);
			}
		});
	}

	@Override
	public void requestStart() {
		showDoing(TAG, null);
	}

	@Override
	public void requestFinish() {
		done();
	}
	
	/**
	 * Following happens at once, while unfollowing first asks for confirmation in a dialog and
	 * only sends the request from its confirm listener.
	 */
	public void favorite(boolean isFavorite) {
		if(isFavorite) {
			favoriteUser(user.getId(), isFavorite);
			return;
		}
		dialog("残忍取消", "继续关注", R.color.orange_FC563C, R.color.first_text_424242, 
				"是否取消关注", "取消关注该用户", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						favoriteUser(user.getId(), false);
					}
		});
	}
	
	/**
	 * One request serves both directions: isFavor picks addFollow or cancelFollow. The buttons are
	 * swapped only after the server accepts, so a failed call leaves the current state visible
	 * along with the error alert.
	 */
	private void favoriteUser(String uid, final boolean isFavor) {
		RequestParam param = RequestParam.builder(this);
		param.put("uid", uid);
		
		String api;
		if(isFavor) {
			api = "/app/1/addFollow";
		} else {
			api = "/app/1/cancelFollow";
		}
		
		CommonUtil.request(this, api, param, TAG, new PrivaVioResponseHandler<BaseResponseModel>(this, BaseResponseModel.class) {
			
			@Override
			public void privaVioErr(int errCode, String msg) {
				UserHomeAct.this.alert(msg);
			}
			
			@Override
			public void privaVioSuccess(String response) {
				if(isFavor) {
					if(favoriteBtn.getVisibility() == View.VISIBLE)
						favoriteBtn.setVisibility(View.GONE);
					if(unFavoriteBtn.getVisibility() == View.GONE)
						unFavoriteBtn.setVisibility(View.VISIBLE);
					// Other screens subscribed on the default EventBus receive the new follow
					// state; true means followed.
					EventBus.getDefault().post(new MFavoriteEvent(true));
				} else {
					if(favoriteBtn.getVisibility() == View.GONE)
						favoriteBtn.setVisibility(View.VISIBLE);
					if(unFavoriteBtn.getVisibility() == View.VISIBLE)
						unFavoriteBtn.setVisibility(View.GONE);
					EventBus.getDefault().post(new MFavoriteEvent(false));
				}
				PrivaVioUtil.log(TAG, "关注用户结果" + response);
			}
		});
	}
	
	/**
	 * Shows a confirmation dialog and sends the report only when the first button is pressed.
	 */
	public void report() {
		dialog("举报", "取消", R.color.orange_FC563C, R.color.first_text_424242, 
				"举报完家", "政治、暴力和色情等行为", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						sendReport(user.getId());
					}
		});
	}
	
	/**
	 * Posts the reported user's id to reportUser and shows a success alert once the server accepts
	 * it.
	 */
	private void sendReport(String uid) {
		RequestParam param = RequestParam.builder(this);
		param.put("uid", uid);
		
		CommonUtil.request(this, "/app/1/reportUser", param, TAG, new PrivaVioResponseHandler<BaseResponseModel>(this, BaseResponseModel.class) {
			
			@Override
			public void privaVioErr(int errCode, String msg) {
				UserHomeAct.this.alert(msg);
			}
			
			@Override
			public void privaVioSuccess(String response) {
				UserHomeAct.this.alert("举报成功");
				PrivaVioUtil.log(TAG, "举报结果" + response);
			}
		});
	}
}
