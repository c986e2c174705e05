/*
 * Home screen that lists anchors in a pull-to-refresh list with paging. request(page) fetches one
 * page: page 1 replaces the shared anchors list and later pages append to it, while nextPagerIndex
 * records the following page, or -1 when none remains. Pulling down reloads page 1 and pulling up
 * loads nextPagerIndex. Tapping a row asks enterroom for that anchor, then opens the room screen
 * with the returned info.
 */
package com.privavio.yijiuaixin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.privavio.extra.pulltorefresh.PullToRefreshBase;
import com.privavio.extra.pulltorefresh.PullToRefreshListView;
import com.privavio.fragment.BaseFragment;
import com.privavio.http.PrivaVioResponseHandler;
import com.privavio.http.RequestParam;
import com.privavio.util.PrivaVioUtil;
import com.privavio.yijiuaixin.R;
import com.privavio.yijiuaixin.adapter.HomeAnchorListAdapter;
import com.privavio.yijiuaixin.adapter.holder.AnchorViewHolder;
import com.privavio.yijiuaixin.entity.HomeAnchor;
import com.privavio.yijiuaixin.entity.model.HomeAnchorModel;
import com.privavio.yijiuaixin.entity.model.RoomModel;
import com.privavio.yijiuaixin.ui.BaseAct;
import com.privavio.yijiuaixin.ui.HomeHistory;
import com.privavio.yijiuaixin.ui.HomeSearch;
import com.privavio.yijiuaixin.ui.MainRoom;
import com.privavio.yijiuaixin.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：主播列表
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	public static final String TAG = "HomeFragment";

	private PullToRefreshListView ptrRefreshView;
	private HomeAnchorListAdapter mAdapter;
	private List<HomeAnchor> anchors = new ArrayList<HomeAnchor>();
	/**
	 * It starts at -1, so a pull-up before the first page arrives just completes without loading
	 * anything.
	 */
	private int nextPagerIndex = -1; // -1 无下一页

	public static HomeFragment newInstance() {
		return new HomeFragment();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_fragment, container, false);
		view.findViewById(R.id.home_search_btn).setOnClickListener(this);
		view.findViewById(R.id.home_history_btn).setOnClickListener(this);
		ptrRefreshView = (PullToRefreshListView) view.findViewById(R.id.home_pull_refresh_list);
		ptrRefreshView.setOnRefreshListener(this);
		ListView mListView = ptrRefreshView.getRefreshableView();
		mListView.setDivider(null);
		mAdapter = new HomeAnchorListAdapter(getActivity(), anchors);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);

		// The first page loads as soon as the view exists.
		request(1);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_search_btn:
			startActivity(new Intent(getActivity(), HomeSearch.class));
			break;
		case R.id.home_history_btn:
			startActivity(new Intent(getActivity(), HomeHistory.class));
			break;
		}
	}

	/**
	 * 请求数据，第1页替换列表，其余页追加
	 */
	private void request(final int page) {
		RequestParam param = RequestParam.builder(getActivity());
		// Page numbers are sent as strings.
		param.put("page", "" + page);
		CommonUtil.request(getActivity(), "/app/1/getHomeAnchors", param, TAG,
				new PrivaVioResponseHandler<HomeAnchorModel>((BaseAct) getActivity(), HomeAnchorModel.class) {
					@Override
					public void privaVioErr(int errCode, String msg) {
						// The refresh is completed on the error path as well, so the pull
						// indicator stops after a failure too.
						ptrRefreshView.onRefreshComplete();
						((BaseAct) getActivity()).alert(msg);
					}

					@Override
					public void privaVioSuccess(String response) {
						PrivaVioUtil.log(TAG, "首页主播" + response);
						ptrRefreshView.onRefreshComplete();
						// Equal page and next mark the last page: page 3 with next 3 sets -1,
						// while page 2 with next 3 sets 3.
						if (model.getD().getPage() == model.getD().getNext()) {
							nextPagerIndex = -1;
						} else {
							nextPagerIndex = model.getD().getNext();
						}
						// Only page 1 clears the list, so a pull-down refresh replaces it while
						// page 2 onward append after the existing rows.
						if (page == 1) {
							anchors.clear();
						}
						anchors.addAll(model.getD().getItems());
						mAdapter.notifyDataSetChanged();
					}
				});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		request(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (nextPagerIndex == -1) {
			// With no next page, the refresh is completed in a posted Runnable, which runs after
			// this callback returns instead of inside it.
			ptrRefreshView.post(new Runnable() {
				@Override
				public void run() {
					ptrRefreshView.onRefreshComplete();
				}
			});
		} else {
			request(nextPagerIndex);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The anchor comes from the row's tag rather than from position; rows without an
		// AnchorViewHolder tag, or with a null anchor, do nothing.
		if (view.getTag() instanceof AnchorViewHolder) {
			AnchorViewHolder holder = (AnchorViewHolder) view.getTag();
			if (holder.getAnchor() != null) {
				final BaseAct act = (BaseAct) getActivity();
				RequestParam param = RequestParam.builder(act);
				// Entering a room needs both the anchor's livename and its id.
				param.put("livename", holder.getAnchor().getLivename());
				param.put("rid", holder.getAnchor().getId());
				CommonUtil.request(act, "/app/1/enterroom", param, TAG,
						new PrivaVioResponseHandler<RoomModel>(act, RoomModel.class, act) {
							@Override
							public void privaVioErr(int errCode, String msg) {
								act.alert(msg);
							}

							@Override
							public void privaVioSuccess(String response) {
								PrivaVioUtil.log(TAG, "请求进入直播房间结果：" + response);
								Intent mainRoom = new Intent(act, MainRoom.class);
								// The room info travels as a Serializable extra under this key,
								// and the room screen must read it back with the same name.
								mainRoom.putExtra("extra_main_room_info", model.getD());
								startActivity(mainRoom);
							}
						});
			}
		}
	}
}
