/*
 * Hosts four tabs, home, top, disc and user, in one container, each a BaseFragment created on its
 * first tap and then kept and only hidden or shown. Every tab tap runs onClick, which opens one
 * transaction, hides each tab fragment created so far, adds or shows the chosen one, repaints the
 * four buttons and commits. onCreate picks up any fragments the manager restored by tag, loads the
 * two button colours, and then clicks home so the first screen is the home tab.
 */
package com.privavio.yijiuaixin.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.privavio.fragment.BaseFragment;
import com.privavio.view.widget.ImageTextButton;
import com.privavio.yijiuaixin.R;
import com.privavio.yijiuaixin.fragment.DiscFragment;
import com.privavio.yijiuaixin.fragment.HomeFragment;
import com.privavio.yijiuaixin.fragment.TopFragment;
import com.privavio.yijiuaixin.fragment.UserFragment;
import com.privavio.yijiuaixin.util.CommonUtil;

/**
 * 主界面
 */
public class MainAct extends BaseAct implements View.OnClickListener {

	public static final String TAG = "MainAct";
	private BaseFragment homeFrag;
	private BaseFragment topFrag;
	private BaseFragment discFrag;
	private BaseFragment userFrag;
	private ImageTextButton home;
	private ImageTextButton top;
	private ImageTextButton disc;
	private ImageTextButton user;

	private FragmentManager fragmentManager;
	/**
	 * Replaced by a new transaction on each click and committed at the end of that click.
	 */
	private FragmentTransaction fragmentTransaction;

	/**
	 * onActivityResult only logs this code and takes no other action.
	 */
	public static final int REQUEST_CODE_LOGIN = 136; // 登录请求码
	/**
	 * Resolved in onCreate before home.performClick, since updateMenu paints with them; read
	 * earlier they would still be 0.
	 */
	private int COLOR_NORMAL;
	private int COLOR_CLICKED;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);

		home = (ImageTextButton) findViewById(R.id.home);
		home.setOnClickListener(this);
		top = (ImageTextButton) findViewById(R.id.top);
		top.setOnClickListener(this);
		disc = (ImageTextButton) findViewById(R.id.disc);
		disc.setOnClickListener(this);
		user = (ImageTextButton) findViewById(R.id.user);
		user.setOnClickListener(this);

		fragmentManager = getSupportFragmentManager();
		// After a recreation the manager has restored the tabs added before; they are found again by
		// tag so no second copy is added.
		homeFrag = (BaseFragment) fragmentManager.findFragmentByTag("home");
		topFrag = (BaseFragment) fragmentManager.findFragmentByTag("top");
		discFrag = (BaseFragment) fragmentManager.findFragmentByTag("disc");
		userFrag = (BaseFragment) fragmentManager.findFragmentByTag("user");

		COLOR_NORMAL = getResources().getColor(R.color.first_text_424242);
		COLOR_CLICKED = getResources().getColor(R.color.orange_FC563C);

		// Goes through onClick like a real tap, so the home tab is added or shown and its button
		// highlighted.
		home.performClick();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// Hiding every created tab first means only the chosen one stays visible, e.g. going from
		// home to top hides home and adds top with tag "top".
		fragmentTransaction = fragmentManager.beginTransaction();
		hideFragments(fragmentTransaction);
		switch (v.getId()) {
		case R.id.home:
			updateMenu(home);
			if (homeFrag == null) {
				homeFrag = HomeFragment.newInstance();
				// The tag must match the one in onCreate's findFragmentByTag, or a restored tab
				// would be added a second time.
				fragmentTransaction.add(R.id.container, homeFrag, "home");
			} else {
				fragmentTransaction.show(homeFrag);
			}
			break;
		case R.id.top:
			if (topFrag == null) {
				topFrag = TopFragment.newInstance();
				fragmentTransaction.add(R.id.container, topFrag, "top");
			} else {
				fragmentTransaction.show(topFrag);
			}
			updateMenu(top);
			break;
		case R.id.disc:
			if (discFrag == null) {
				discFrag = DiscFragment.newInstance();
				fragmentTransaction.add(R.id.container, discFrag, "disc");
			} else {
				fragmentTransaction.show(discFrag);
			}
			updateMenu(disc);
			break;
		case R.id.user:
			if (userFrag == null) {
				userFrag = UserFragment.newInstance();
				fragmentTransaction.add(R.id.container, userFrag, "user");
			} else {
				fragmentTransaction.show(userFrag);
			}
			updateMenu(user);
			break;
		}
		fragmentTransaction.commit();
	}

	/**
	 * 隐藏所有的fragment
	 * 
	 * @param transaction
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (homeFrag != null) {
			transaction.hide(homeFrag);
		}
		if (topFrag != null) {
			transaction.hide(topFrag);
		}
		if (discFrag != null) {
			transaction.hide(discFrag);
		}
		if (userFrag != null) {
			transaction.hide(userFrag);
		}
	}

	/**
	 * 更新菜单状态
	 * 
	 * @param itemView
	 */
	public void updateMenu(ImageTextButton itemView) {
		// The button passed in gets its selected icon and COLOR_CLICKED, and each of the other
		// three gets its normal icon and COLOR_NORMAL.
		if (home != null && itemView != home) {
			home.changeState(R.mipmap.main_home_normal, COLOR_NORMAL);
		} else {
			home.changeState(R.mipmap.main_home_selected, COLOR_CLICKED);
		}
		if (top != null && itemView != top) {
			top.changeState(R.mipmap.main_top_normal, COLOR_NORMAL);
		} else {
			top.changeState(R.mipmap.main_top_selected, COLOR_CLICKED);
		}
		if (disc != null && itemView != disc) {
			disc.changeState(R.mipmap.main_disc_normal, COLOR_NORMAL);
		} else {
			disc.changeState(R.mipmap.main_disc_selected, COLOR_CLICKED);
		}
		if (user != null && itemView != user) {
			user.changeState(R.mipmap.main_user_normal, COLOR_NORMAL);
		} else {
			user.changeState(R.mipmap.main_user_selected, COLOR_CLICKED);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQUEST_CODE_LOGIN) {
			CommonUtil.log(TAG, "登录返回" + requestCode);
		}
	}

	@Override
	protected void onDestroy() {
		fragmentManager.getFragments().clear();
		super.onDestroy();
	}
}
