/*
 * One tab of a room's contributor ranking, listing WeekFans rows for the room and the given type.
 * The room id, live name and type come only from the arguments and are read again on every
 * request. A request runs when the view is created and on each pull. Every success replaces the
 * shared users list and sets whether the empty text is shown.
 */
package com.privavio.yijiuaixin.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.privavio.extra.pulltorefresh.PullToRefreshBase;
import com.privavio.extra.pulltorefresh.PullToRefreshListView;
import com.privavio.fragment.BaseFragment;
import com.privavio.http.PrivaVioResponseHandler;
import com.privavio.http.RequestParam;
import com.privavio.yijiuaixin.R;
import com.privavio.yijiuaixin.adapter.FansWeekTopAdapter;
import com.privavio.yijiuaixin.entity.WeekFans;
import com.privavio.yijiuaixin.entity.model.RoomFansTopModel;
import com.privavio.yijiuaixin.ui.BaseAct;
import com.privavio.yijiuaixin.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间贡献榜的一页，type为"live"(本场)或"week"(本周)，下拉重新加载
 */
public class RoomFansTopFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView> {
    public static final String TAG = "RoomFansTopFragment";

    /**
     * newInstance and request share these argument keys; changing one side alone would make
     * request send nulls.
     */
    private static final String ARG_RID = "arg_rid";
    private static final String ARG_LIVE_NAME = "arg_live_name";
    private static final String ARG_TYPE = "arg_type";

    private PullToRefreshListView refreshView;
    private TextView emptyView;
    private FansWeekTopAdapter mAdapter;
    private List<WeekFans> users = new ArrayList<WeekFans>();

    public static RoomFansTopFragment newInstance(String rid, String liveName, String type) {
        Bundle args = new Bundle();
        args.putString(ARG_RID, rid);
        args.putString(ARG_LIVE_NAME, liveName);
        args.putString(ARG_TYPE, type);
        RoomFansTopFragment fragment = new RoomFansTopFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.room_fans_top_fragment, container, false);
        emptyView = (TextView) view.findViewById(R.id.room_fans_top_empty_text);
        refreshView = (PullToRefreshListView) view.findViewById(R.id.room_fans_top_pull_refresh_list);
        // With this single-direction listener, any pull triggers the same full reload.
        refreshView.setOnRefreshListener(this);
        ListView listView = refreshView.getRefreshableView();
        listView.setDivider(null);
        // The adapter keeps this users list, so refreshing it in place and notifying redraws the
        // rows.
        mAdapter = new FansWeekTopAdapter(getActivity(), users);
        listView.setAdapter(mAdapter);
        request();
        return view;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        request();
    }

    private void request() {
        RequestParam param = RequestParam.builder(getActivity());
        param.put("livename", getArguments().getString(ARG_LIVE_NAME));
        param.put("rid", getArguments().getString(ARG_RID));
        // The type argument is passed through unchanged; this fragment does not validate it.
        param.put("type", getArguments().getString(ARG_TYPE));
        CommonUtil.request(getActivity(), "/app/1/getFansRank", param, TAG,
                new PrivaVioResponseHandler<RoomFansTopModel>((BaseAct) getActivity(), RoomFansTopModel.class) {
                    @Override
                    public void privaVioErr(int code, String msg) {
                        // The refresh is completed before anything else, so the indicator stops
                        // even when the alert is skipped.
                        refreshView.onRefreshComplete();
                        // The response can arrive after the fragment is detached, when
                        // getActivity() returns null, and the alert is then skipped.
                        if (getActivity() != null) {
                            ((BaseAct) getActivity()).alert(msg);
                        }
                    }

                    @Override
                    public void privaVioSuccess(String response) {
                        refreshView.onRefreshComplete();
                        // The list is cleared first so a refresh replaces the rows; a null d
                        // leaves it empty and shows the empty text.
                        users.clear();
                        if (model.getD() != null) {
                            users.addAll(model.getD());
                        }
                        // The empty text only changes on success, so after a failure it keeps its
                        // previous state.
                        emptyView.setVisibility(users.size() == 0 ? View.VISIBLE : View.GONE);
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }
}
