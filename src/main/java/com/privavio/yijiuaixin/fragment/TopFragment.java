/*
 * Shows a ranking list fetched from the server in a ListView. onCreateView builds the adapter over
 * the users list and starts the request right away. On success, the handler refills that same list
 * and notifies the adapter. On error, the hosting activity shows the message, so this fragment
 * must sit inside a BaseAct.
 */
package com.privavio.yijiuaixin.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.privavio.fragment.BaseFragment;
import com.privavio.http.PrivaVioResponseHandler;
import com.privavio.http.RequestParam;
import com.privavio.util.PrivaVioUtil;
import com.privavio.yijiuaixin.R;
import com.privavio.yijiuaixin.adapter.FansWeekTopAdapter;
import com.privavio.yijiuaixin.entity.WeekFans;
import com.privavio.yijiuaixin.entity.model.FansWeekTopModel;
import com.privavio.yijiuaixin.ui.BaseAct;
import com.privavio.yijiuaixin.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 财富排行
 */
public class TopFragment extends BaseFragment {

	public static final String TAG = "TopFragment";

	private FansWeekTopAdapter mAdapter;
	/**
	 * This single list lives for the whole fragment and the adapter holds a reference to it, so
	 * responses must clear and refill it rather than assign a new list.
	 */
	private List<WeekFans> users = new ArrayList<WeekFans>();

	public static TopFragment newInstance() {
		return new TopFragment();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.top_fragment, container, false);
		ListView listView = (ListView) view.findViewById(R.id.top_rich_list);
		mAdapter = new FansWeekTopAdapter(getActivity(), users);
		listView.setAdapter(mAdapter);
		// The request runs on every view creation, so a recreated view fetches the ranking again.
		request();
		return view;
	}

	private void request() {
		CommonUtil.request(getActivity(), "/app/1/getRichTop", RequestParam.builder(getActivity()), TAG,
				new PrivaVioResponseHandler<FansWeekTopModel>((BaseAct) getActivity(), FansWeekTopModel.class) {
					@Override
					public void privaVioErr(int errCode, String msg) {
						((BaseAct) getActivity()).alert(msg);
					}

					@Override
					public void privaVioSuccess(String response) {
						PrivaVioUtil.log(TAG, "财富排行" + response);
						// Clearing before adding makes a repeated request replace the rows instead
						// of appending to them; a null payload leaves the list empty.
						users.clear();
						if (model.getD() != null) {
							users.addAll(model.getD());
						}
						mAdapter.notifyDataSetChanged();
					}
				});
	}
}
