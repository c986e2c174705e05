/*
 * Shows the weekly fan ranking for one anchor in a pull-to-refresh list. onCreate reads the anchor
 * id and display name from the Intent, and closes the screen when the id is missing. init wires
 * the list to an adapter over the shared users list and fires the first request. Each request
 * posts livename, rid and type "week" to the rank endpoint. The success callback then appends or,
 * after a pull, replaces the rows and switches between the list and an empty-text view.
 */
package com.privavio.yijiuaixin.ui;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.privavio.extra.pulltorefresh.PullToRefreshBase;
import com.privavio.extra.pulltorefresh.PullToRefreshListView;
import com.privavio.http.PrivaVioResponseHandler;
import com.privavio.http.RequestParam;
import com.privavio.util.PrivaVioUtil;
import com.privavio.yijiuaixin.R;
import com.privavio.yijiuaixin.adapter.FansWeekTopAdapter;
import com.privavio.yijiuaixin.entity.WeekFans;
import com.privavio.yijiuaixin.entity.model.FansWeekTopModel;
import com.privavio.yijiuaixin.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 粉丝周榜
 * TODO 废弃
 */
@Deprecated
public class FansWeekTopAct extends BaseAct implements PullToRefreshBase.OnRefreshListener, View.OnClickListener {
    public static final String TAG = "FansWeekTopAct";
    /**
     * Message code that handleMsg answers by ending the pull-to-refresh animation.
     */
    private static final int HANDLER_MSG_REFRESH_COMPLETE = 0x555;// 刷新完成

    public static final String EXTRA_ANCHOR_ID = "fans_extra_anchor_id";

    public static final String EXTRA_FANS_LIVE_NAME = "fans_extra_live_name";

    private PullToRefreshListView refreshView;

    private ListView listView;

    private FansWeekTopAdapter mAdapter;

    /**
     * Backing list handed to mAdapter in init; it is changed in place and the adapter is then
     * notified, so this same instance must be kept for the adapter to see new rows.
     */
    private List<WeekFans> users = new ArrayList<WeekFans>();

    /**
     * Mode of the latest request: 0 for the first load, 1 for a pull refresh. The success callback
     * reads it and clears users before adding rows only when it is 1.
     */
    private int mOpera = 0;

    private String rid;

    private String liveName;

    private TextView emptyView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rid = getIntent().getStringExtra(EXTRA_ANCHOR_ID);
        // Without an anchor id there is nothing to query, so the activity closes before any layout
        // is set and init never runs.
        if (rid == null || rid.equals("")) {
            finish();
        } else {
            liveName = getIntent().getStringExtra(EXTRA_FANS_LIVE_NAME);
            // A missing or empty display name falls back to the id, so livename is never sent as
            // null.
            if (liveName == null || liveName.equals("")) {
                liveName = rid;
            }
            setContentView(R.layout.fans_week_top);
            init();
        }
    }

    private void init() {
        emptyView = (TextView) findViewById(R.id.empty_text_view);
        findViewById(R.id.top_back_btn).setOnClickListener(this);
        refreshView = (PullToRefreshListView) findViewById(R.id.fans_pull_refresh_list);
        refreshView.setOnRefreshListener(this);
        listView = refreshView.getRefreshableView();
        listView.setDivider(null);
        mAdapter = new FansWeekTopAdapter(this, users);
        listView.setAdapter(mAdapter);


        // The first load runs in mode 0, so its rows are appended to the still empty list.
        request(mOpera);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back_btn:
                onBackPressed();
                break;
        }
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case HANDLER_MSG_REFRESH_COMPLETE:
                if (refreshView != null) {
                    refreshView.onRefreshComplete();
                }
                break;
        }
    }


    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Every pull reloads in mode 1, replacing the current rows instead of adding to them.
        request(1);
    }


    private void request(int opera) {
        // mOpera lives on the activity and is read when the response arrives, so starting a second
        // request before the first returns changes how the first result is applied.
        mOpera = opera;
        RequestParam param = RequestParam.builder(this);
        param.put("livename", liveName);
        param.put("rid", rid);
        param.put("type", "week");
        CommonUtil.request(this, "/app/1/getFansRank", param, TAG, new PrivaVioResponseHandler<FansWeekTopModel>(FansWeekTopModel.class) {
            @Override
            public void privaVioErr(int errCode, String msg) {
                // The spinner is ended even on failure so the list does not stay in its refreshing
                // state; existing rows are kept and only the message is shown.
                if (refreshView != null) {
                    refreshView.onRefreshComplete();
                }
                alert(msg);
            }

            @Override
            public void privaVioSuccess(String responseString) {
                PrivaVioUtil.log(TAG, "粉丝周榜数据" + responseString);
                if (refreshView != null) {
                    refreshView.onRefreshComplete();
                }
                if (mOpera == 1) {
                    users.clear();
                }
                if (model.getD() != null) {
                    users.addAll(model.getD());
                }

                // Exactly one of the two views ends up visible: with rows the empty text is hidden
                // and the list shown, without rows the reverse. Each setVisibility runs only when
                // the state actually differs.
                if (users.size() > 0) {
                    if (emptyView.getVisibility() == View.VISIBLE) {
                        emptyView.setVisibility(View.INVISIBLE);
                    }
                    if (refreshView.getVisibility() == View.INVISIBLE) {
                        refreshView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (refreshView.getVisibility() == View.VISIBLE) {
                        refreshView.setVisibility(View.INVISIBLE);
                    }
                    if (emptyView.getVisibility() == View.INVISIBLE) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }
}
