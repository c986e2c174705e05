/*
 * Lists the guards of one anchor with pull-to-refresh and opens a GuardPopWin for that anchor from
 * the guard button. onCreate takes the anchor id and display name from the Intent and finishes
 * when the id is absent; init wires the buttons and list and makes the first request. Results go
 * into the users list shared with GuardListAdapter. Failures and empty results appear in an error
 * panel that showErrView inflates from a ViewStub on first need, and that panel's refresh button
 * leads back into request(1), as does the public refreshList.
 */
package com.privavio.yijiuaixin.ui;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privavio.extra.pulltorefresh.PullToRefreshBase;
import com.privavio.extra.pulltorefresh.PullToRefreshListView;
import com.privavio.http.PrivaVioResponseHandler;
import com.privavio.http.RequestParam;
import com.privavio.util.PrivaVioUtil;
import com.privavio.view.FrescoImageView;
import com.privavio.yijiuaixin.R;
import com.privavio.yijiuaixin.adapter.GuardListAdapter;
import com.privavio.yijiuaixin.entity.Guard;
import com.privavio.yijiuaixin.entity.model.GuardModel;
import com.privavio.yijiuaixin.util.CommonUtil;
import com.privavio.yijiuaixin.view.widget.GuardPopWin;

import java.util.ArrayList;
import java.util.List;

/**
 * 守护列表
 */
public class GuardAct extends BaseAct implements PullToRefreshBase.OnRefreshListener, View.OnClickListener {
    public static final String TAG = "GuardAct";

    private static final int HANDLER_MSG_REFRESH_COMPLETE = 0x555;// 刷新完成

    public static final String EXTRA_ANCHOR_ID = "guard_extra_anchor_id";

    public static final String EXTRA_GUARD_LIVE_NAME = "guard_extra_live_name";

    private PullToRefreshListView refreshView;

    private ListView listView;

    private GuardListAdapter mAdapter;

    /**
     * Shared with mAdapter and changed in place; notifyDataSetChanged after each change is what
     * makes the list show it.
     */
    private List<Guard> users = new ArrayList<Guard>();

    /**
     * Stays null until showErrView inflates the stub; every caller checks for null before touching
     * it.
     */
    private RelativeLayout emptyViewBox;

    private TextView errMsg;

    private String rid;

    private String liveName;

    /**
     * Mode of the latest request, 0 for the first load and 1 for any reload; only 1 makes the
     * success callback clear users first.
     */
    private int mOpera = 0;

    /**
     * Built on the first openGuard call and reused afterwards, so it keeps the rid it was created
     * with.
     */
    private GuardPopWin popWin;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rid = getIntent().getStringExtra(EXTRA_ANCHOR_ID);
        // No anchor id means no list to load, so the screen closes before the layout and listeners
        // are set up.
        if (rid == null || rid.equals("")) {
            finish();
        } else {
            liveName = getIntent().getStringExtra(EXTRA_GUARD_LIVE_NAME);
            if (liveName == null || liveName.equals("")) {
                liveName = rid;
            }
            setContentView(R.layout.guard);
            init();
        }
    }

    private void init() {
        findViewById(R.id.top_back_btn).setOnClickListener(this);
        findViewById(R.id.guard_btn).setOnClickListener(this);
        refreshView = (PullToRefreshListView) findViewById(R.id.guard_pull_refresh_list);
        refreshView.setOnRefreshListener(this);
        listView = refreshView.getRefreshableView();
        listView.setDivider(null);
        mAdapter = new GuardListAdapter(this, users);
        listView.setAdapter(mAdapter);


        // The first load uses mode 0, appending into the empty list.
        request(mOpera);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back_btn:
                onBackPressed();
                break;
            // This view exists only after showErrView has inflated the error panel and registered
            // this activity as its click listener.
            case R.id.empty_view_refresh_btn:
                request(1);
                break;
            case R.id.guard_btn:
                openGuard();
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
        request(1);
    }


    private void request(int opera) {
        mOpera = opera;
        RequestParam param = RequestParam.builder(this);
        param.put("livename", liveName);
        param.put("rid", rid);
        CommonUtil.request(this, "/app/1/getGuards", param, TAG, new PrivaVioResponseHandler<GuardModel>(this, GuardModel.class) {
            @Override
            public void privaVioErr(int errCode, String msg) {
                if (refreshView != null) {
                    refreshView.onRefreshComplete();
                }
                // On the first load or a reload, the failure is shown inside the panel, prefixed
                // to the server message, rather than as an alert.
                if (mOpera == 1 || mOpera == 0) {
                    // The panel is inflated only once; afterwards emptyViewBox is set and only its
                    // visibility is toggled, because a ViewStub can be inflated a single time.
                    if (emptyViewBox == null) {
                        showErrView();
                    }
                    if (emptyViewBox.getVisibility() == View.GONE) {
                        emptyViewBox.setVisibility(View.VISIBLE);
                    }
                    errMsg.setText("获取数据失败，" + msg);
                } else {
                    alert(msg);
                }
            }

            @Override
            public void privaVioSuccess(String responseString) {
                if (refreshView != null) {
                    refreshView.onRefreshComplete();
                }
                PrivaVioUtil.log(TAG, "守护列表数据" + responseString);
                // A reload empties the list before the new rows are added, so repeated pulls do
                // not duplicate guards.
                if (mOpera == 1) {
                    users.clear();
                }
                if (model.getD() != null) {
                    users.addAll(model.getD());
                }

                // An empty result reuses the panel with a fixed no-guards message. When there are
                // rows the panel is hidden with GONE, and left alone if it was never inflated.
                if (users.size() == 0) {
                    if (emptyViewBox == null) {
                        showErrView();
                    }
                    if (emptyViewBox.getVisibility() == View.GONE) {
                        emptyViewBox.setVisibility(View.VISIBLE);
                    }
                    errMsg.setText("还没有谁来守护TA");
                } else if (emptyViewBox != null && emptyViewBox.getVisibility() == View.VISIBLE) {
                    emptyViewBox.setVisibility(View.GONE);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 打开守护弹出框让用户购买
     */
    private void openGuard() {
        // The popup is only built and shown when an anchor id is known, and it is anchored to the
        // bottom of the window's decor view.
        if (rid != null && !rid.equals("")) {
            if (popWin == null) {
                popWin = new GuardPopWin(this, rid);
            }
            popWin.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Public way to reload the whole list in mode 1, replacing the current rows.
     */
    public void refreshList() {
        request(1);
    }

    public void showErrView() {
        // Must run at most once: it inflates the stub, then looks up the panel's message text,
        // icon and refresh button in the activity hierarchy and stores errMsg and emptyViewBox for
        // later toggling.
        ViewStub stub = (ViewStub) findViewById(R.id.loading_err_view);
        stub.inflate();
        errMsg = (TextView) findViewById(R.id.empty_view_err_msg);
        FrescoImageView imageView = (FrescoImageView) findViewById(R.id.empty_view_bg_icon);
        // The panel icon is loaded from an app resource through a res URI.
        imageView.setImageURI(Uri.parse("res:///" + R.mipmap.empty_view_icon));
        findViewById(R.id.empty_view_refresh_btn).setOnClickListener(this);
        emptyViewBox = (RelativeLayout) findViewById(R.id.empty_view_box);
    }
}
