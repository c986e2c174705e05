package com.privavio.yijiuaixin.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.google.gson.Gson;
import com.privavio.extra.pulltorefresh.PullToRefreshBase;
import com.privavio.extra.pulltorefresh.PullToRefreshListView;
import com.privavio.http.PrivaVioResponseHandler;
import com.privavio.http.RequestParam;
import com.privavio.util.PrivaVioUtil;
import com.privavio.view.widget.PrivaVioLoadingDialog;
import com.privavio.yijiuaixin.R;
import com.privavio.yijiuaixin.adapter.HomeSearchResultListAdapter;
import com.privavio.yijiuaixin.adapter.holder.SearchResultViewHolder;
import com.privavio.yijiuaixin.entity.HomeAnchor;
import com.privavio.yijiuaixin.entity.model.HomeAnchorModel;
import com.privavio.yijiuaixin.entity.model.RoomModel;
import com.privavio.yijiuaixin.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Search screen for anchors. A new search replaces the result list; pulling up loads the next page
 * and appends it. Only one search runs at a time.
 */
public class HomeSearch extends BaseAct implements View.OnClickListener,
		View.OnTouchListener, AdapterView.OnItemClickListener, DialogInterface.OnCancelListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private Gson gson = new Gson();

	public static final String TAG = "HomeSearch";

	private PullToRefreshListView ptrRefreshView; // 下拉刷新控件
	private ListView mListView; // 列表
	private HomeSearchResultListAdapter mAdapter; // 列表适配器
	private Button search;
	private ImageButton clearInput;
	private EditText input;
	private boolean isSearching = false; // 是否正在进行搜索

	private List<HomeAnchor> anchors = new ArrayList<HomeAnchor>(); // 搜索结果

	private static final int REFRESH_COMPLETE = 1;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.home_search);

		findViewById(R.id.top_back_btn).setOnClickListener(this);
		search = (Button) findViewById(R.id.search_btn);
		search.setOnClickListener(this);
		clearInput = (ImageButton) findViewById(R.id.clear_input_btn);
		clearInput.setOnClickListener(this);
		input = (EditText) findViewById(R.id.privavio_search_input);
		findViewById(R.id.base_container).setOnTouchListener(this);

		init();
	}

	public void init() {
		ptrRefreshView = (PullToRefreshListView) findViewById(R.id.search_result_pull_refresh_list_view);
		ptrRefreshView.setOnRefreshListener(this);
		mListView = ptrRefreshView.getRefreshableView();
		mListView.setOnItemClickListener(this);
		ptrRefreshView.setOnTouchListener(this);
		mListView.setDivider(null);
		mAdapter = new HomeSearchResultListAdapter(this, anchors);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int id = v.getId();
		if (id == R.id.base_container) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				hideSoftInput();
			}
		} else if (id == R.id.search_result_pull_refresh_list_view) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				hideSoftInput();
			}
		}
		// Returning false lets the touch go on to the list, so scrolling and item clicks still
		// work after the keyboard is hidden.
		return false;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.top_back_btn) {
			hideSoftInput();
			onBackPressed();
		} else if (id == R.id.search_btn) {
			hideSoftInput();
			search(0);
		} else if (id == R.id.clear_input_btn) {
			input.setText("");
		}
	}

	private String preSearchKey = null; // 上次搜索关键词

	/**
	 * 搜索
	 * 
	 * @param opera
	 *            0 新搜索 2 搜索下一页
	 */
	public void search(int opera) {
		// 已经开始了搜索
		if (isSearching) {
			// A call made while a request is in flight is dropped, not queued, and leaves mOpera as
			// that request set it. A pull-up during a search does nothing.
			return;
		}
		// 0 新搜索 2 搜索下一页
		mOpera = opera;

		// An empty keyword sends no request, and isSearching stays false; a pull-up is closed.
		String q = input.getText().toString();
		// A pull-up after the keyword was edited is a new search of the new keyword.
		if (!q.equals(preSearchKey)) mOpera = 0;
		if (!TextUtils.isEmpty(q)) {
			RequestParam param = RequestParam.builder(this);
			param.put("skey", q);
			// The page is 1 unless the keyword is unchanged, this is a page load (opera 2) and a
			// next page is known. Example: "abc" returned next=3, so a pull-up sends page=3;
			// editing the keyword starts again at page 1.
			param.put("page", "" + 1);
			// 如果搜索关键词不变,并且是搜索下一页
			if (preSearchKey != null && preSearchKey.equals(q)
					&& mOpera == 2 && nextPagerIndex != -1) {
				param.put("page", "" + nextPagerIndex);
			}
			// The key is saved when the answer arrives, so a failed search leaves the previous
			// keyword and its next page together.
			// Both callbacks clear this flag. Otherwise every later search would be dropped.
			isSearching = true; // 正在搜索
			CommonUtil.request(this, "/app/1/searchAnchors", param, TAG,
					new PrivaVioResponseHandler<HomeAnchorModel>(this,
							HomeAnchorModel.class) {
						@Override
						public void privaVioErr(int errCode, String msg) {
							isSearching = false;
							if (ptrRefreshView != null) {
								ptrRefreshView.onRefreshComplete();
							}
							alert(msg);
						}

						@Override
						public void privaVioSuccess(String response) {
							isSearching = false;
							preSearchKey = q; // 保存上次搜索关键词
							PrivaVioUtil.log(TAG, "搜索结果" + response);
							if (ptrRefreshView != null) {
								ptrRefreshView.onRefreshComplete();
							}

							// The server marks the last page by returning next equal to page.
							// Example: page=3, next=3 gives -1, so the next pull-up sends no
							// request.
							if (model.getD().getPage() == model.getD().getNext()) {
								nextPagerIndex = -1; // 无下一页了
							} else {
								nextPagerIndex = model.getD().getNext();
							}

							// 如果是搜索 则清楚上一次结果
							if (mOpera == 0) {
								// mOpera is read when the response arrives; it is the one this
								// request was sent with.
								anchors.clear();
							}

							anchors.addAll(model.getD().getItems());

							// 刷新操作
							mAdapter.notifyDataSetChanged();

							// After a new search, this means no matches. After a page load, the
							// list is only empty if every page was empty.
							if (anchors.size() == 0) {
								alert("没有查找到相房间");
							}
						}
					});
		} else {
			handler.sendEmptyMessage(REFRESH_COMPLETE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only rows whose tag is a SearchResultViewHolder with an anchor start a room request.
		if (view.getTag() instanceof SearchResultViewHolder) {
			SearchResultViewHolder holder = (SearchResultViewHolder) view
					.getTag();
			if (holder.getAnchor() != null) {
				RequestParam param = RequestParam.builder(this);
				param.put("livename", holder.getAnchor().getLivename());
				param.put("rid", holder.getAnchor().getId());
				CommonUtil.request(this, "/app/1/enterroom", param, TAG,
						new PrivaVioResponseHandler<RoomModel>(this,
								RoomModel.class, this) {
							@Override
							public void privaVioErr(int errCode, String msg) {
								alert(msg);
							}

							@Override
							public void privaVioSuccess(String response) {
								PrivaVioUtil.log(TAG, "请求进入直播房间结果："
										+ response);
								// 进入房间
								Intent mainRoom = new Intent(HomeSearch.this,
										MainRoom.class);
								// The room info from the response is passed to MainRoom under this
								// key.
								mainRoom.putExtra("extra_main_room_info",
										model.getD());
								startActivity(mainRoom);
							}
						});
			}

		}
	}

	/**
	 * 0 means a new search, 2 means the next page. No other value is used.
	 */
	private int mOpera = 0; /* 0 新搜索 2 搜索下一页 */
	/**
	 * -1 means there is no further page to request.
	 */
	private int nextPagerIndex = -1;

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// With no next page, the refresh indicator must still be closed. This is done by posting a
		// message that handleMsg handles, not by a call here.
		if (nextPagerIndex == -1) {
			handler.sendEmptyMessage(REFRESH_COMPLETE);
		} else {
			search(2);
		}
	}

	@Override
	public void handleMsg(Message msg) {
		switch (msg.what) {
		case REFRESH_COMPLETE:
			if (ptrRefreshView != null) {
				ptrRefreshView.onRefreshComplete();
			}
			break;
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Only valid for the PrivaVioLoadingDialog shown in requestStart. Its tag identifies the
		// request to cancel.
		CommonUtil.cancelRequest(((PrivaVioLoadingDialog) dialog).getTag());
	}

	@Override
	public void requestStart() {
		showDoing(TAG, this);
	}

	@Override
	public void requestFinish() {
		done();
	}

	/**************************************
	 * 软键盘操作
	 ***********************************************/
	/** 隐藏软键盘 */
	protected void hideSoftInput() {
		// input is null until onCreate has run.
		if (input != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(input.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
