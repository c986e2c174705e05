/*
 * Shows the user's viewing history of anchors as a paged list. Pulling up loads the next page, a
 * button clears the history on the server, and tapping a row enters that anchor's live room.
 * request posts a page number; its callback appends items, stores the next page in nextPagerIndex
 * and shows or hides an empty/error panel inflated from a ViewStub. clear disables its button
 * during the call, then empties the local list and shows the panel. requestStart and requestFinish
 * show and dismiss a loading dialog, and cancelling that dialog cancels the request by its tag.
 */
package com.privavio.yijiuaixin.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privavio.extra.pulltorefresh.PullToRefreshBase;
import com.privavio.extra.pulltorefresh.PullToRefreshListView;
import com.privavio.http.BaseResponseModel;
import com.privavio.http.PrivaVioResponseHandler;
import com.privavio.http.RequestParam;
import com.privavio.util.PrivaVioUtil;
import com.privavio.view.FrescoImageView;
import com.privavio.view.widget.PrivaVioLoadingDialog;
import com.privavio.yijiuaixin.R;
import com.privavio.yijiuaixin.adapter.HomeHistoryListAdapter;
import com.privavio.yijiuaixin.adapter.holder.HistoryHolderView;
import com.privavio.yijiuaixin.entity.HomeAnchor;
import com.privavio.yijiuaixin.entity.model.HomeAnchorModel;
import com.privavio.yijiuaixin.entity.model.RoomModel;
import com.privavio.yijiuaixin.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览记录
 */
public class HomeHistory extends BaseAct implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener, AdapterView.OnItemClickListener, DialogInterface.OnCancelListener {

    public static final String TAG = "HomeHistory";

    /**
     * Posted to the activity's handler when there is no further page, so that handleMsg ends the
     * pull-up animation.
     */
    private static final int REFRESH_COMPLETE = 1;

    //刷新集合
    private PullToRefreshListView ptrRefreshView;
    private ListView mListView;
    private HomeHistoryListAdapter mAdapter;
    /**
     * Shared with mAdapter; pages are appended here and the adapter is notified after each change.
     */
    private List<HomeAnchor> anchors = new ArrayList<HomeAnchor>();
    /**
     * The error callback reads this; a value of 2 is what lets request send nextPagerIndex as the page.
     */
    private int mOpera = 0; //0默认  1下拉  2上拉
    /**
     * Next page to fetch, or -1 before any response or once the server reports no more pages.
     * While it is -1, a pull-up ends at once without a request.
     */
    private int nextPagerIndex = -1;

    private RelativeLayout emptyViewBox;

    private TextView errMsg;

    private Button clear;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_history);
        init();
    }

    public void init() {
        findViewById(R.id.top_back_btn).setOnClickListener(this);
        ptrRefreshView = (PullToRefreshListView) findViewById(R.id.home_history_pull_refresh_list);
        ptrRefreshView.setOnRefreshListener(this);
        mListView = ptrRefreshView.getRefreshableView();
        mListView.setDivider(null);
        mAdapter = new HomeHistoryListAdapter(this, anchors);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        clear = (Button) findViewById(R.id.clear_btn);
        clear.setOnClickListener(this);

        // The first load runs in mode 0 and always asks for page 1.
        request(mOpera);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_back_btn:
                onBackPressed();
                break;
            case R.id.clear_btn:
                clear();
                break;
        }
    }

    /**
     * 请求数据
     */
    public void request(int opera) {
        mOpera = opera;
        RequestParam param = RequestParam.builder(this);
        // Page 1 is the default. It is replaced only for a pull-up when a next page is known:
        // after a response with page 1 and next 2, a pull-up sends page 2.
        param.put("page", "1");
        if (mOpera == 2 && nextPagerIndex != -1) {
            param.put("page", "" + nextPagerIndex);
        }
        CommonUtil.request(this, "/app/1/getHistoryAnchors", param, TAG, new PrivaVioResponseHandler<HomeAnchorModel>(this, HomeAnchorModel.class) {
            @Override
            public void privaVioErr(int errCode, String msg) {
                if (ptrRefreshView != null) {
                    ptrRefreshView.onRefreshComplete();
                }
                // Only the first load shows the failure in the panel; a failed pull-up uses an
                // alert so the rows already loaded stay visible.
                if (mOpera == 0) {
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
                PrivaVioUtil.log(TAG, "浏览记录结果" + responseString);
                if (ptrRefreshView != null) {
                    ptrRefreshView.onRefreshComplete();
                }
                // The server marks the last page by returning next equal to page. For example,
                // page 3 with next 3 sets -1, while page 1 with next 2 stores 2.
                if (model.getD().getPage() == model.getD().getNext()) {
                    nextPagerIndex = -1;
                } else {
                    nextPagerIndex = model.getD().getNext();
                }
                // Items are always appended and never cleared here, since requests come only from
                // the first load and from pull-up paging.
                anchors.addAll(model.getD().getItems());

                // With no rows at all, the panel is inflated if needed and shows the no-history
                // text. Otherwise it is hidden, but only if it already exists and is visible.
                if (anchors.size() == 0) {
                    if (emptyViewBox == null) {
                        showErrView();
                    }
                    if (emptyViewBox.getVisibility() == View.GONE) {
                        emptyViewBox.setVisibility(View.VISIBLE);
                    }
                    errMsg.setText("您还未观看过任何主播");

                } else if (emptyViewBox != null && emptyViewBox.getVisibility() == View.VISIBLE) {
                    emptyViewBox.setVisibility(View.GONE);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Asks the server to delete the history; the local list is emptied only once the server
     * confirms.
     */
    private void clear(){
        RequestParam param = RequestParam.builder(this);
        // Disabled during the call to block repeated clears; it is re-enabled on success, on error
        // and in loginErr.
        clear.setEnabled(false);
        CommonUtil.request(this, "/app/1/clearHistory", param, TAG, new PrivaVioResponseHandler<BaseResponseModel>(this, BaseResponseModel.class) {
            @Override
            public void privaVioErr(int errCode, String msg) {
                clear.setEnabled(true);
                alert(msg);
            }

            @Override
            public void privaVioSuccess(String responseString) {
                clear.setEnabled(true);
                anchors.clear();
                mAdapter.notifyDataSetChanged();
                // After a clear the list is known to be empty, so the panel is shown directly
                // without another request.
                if (emptyViewBox == null) {
                    showErrView();
                }
                if (emptyViewBox.getVisibility() == View.GONE) {
                    emptyViewBox.setVisibility(View.VISIBLE);
                }
                errMsg.setText("您还未观看过任何主播");
            }
        });
    }

    /**
     * Re-enables the clear button on a login error too, so it does not stay disabled when the
     * clear request ends that way.
     */
    @Override
    public void loginErr(int code, String txt) {
        super.loginErr(code, txt);
        clear.setEnabled(true);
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
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        //下拉刷新暂不处理
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // With no next page, nothing is requested; a message is posted instead, so the spinner is
        // ended through handleMsg after this callback returns.
        if (nextPagerIndex == -1) {
            handler.sendEmptyMessage(REFRESH_COMPLETE);
        } else {
            request(2);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // A tap counts only when the row's tag is a HistoryHolderView carrying an anchor; any
        // other tap is ignored.
        if (view.getTag() instanceof HistoryHolderView) {
            HistoryHolderView holderView = (HistoryHolderView) view.getTag();
            if (holderView.getAnchor() != null) {
                RequestParam param = RequestParam.builder(this);
                param.put("livename", holderView.getAnchor().getLivename());
                param.put("rid", holderView.getAnchor().getId());
                // Entering a room sends the anchor's livename and id. On success the room data
                // from the response is passed to MainRoom as extra_main_room_info.
                CommonUtil.request(this, "/app/1/enterroom", param, TAG, new PrivaVioResponseHandler<RoomModel>(this, RoomModel.class, this) {
                    @Override
                    public void privaVioErr(int errCode, String msg) {
                        alert(msg);
                    }

                    @Override
                    public void privaVioSuccess(String responseString) {
                        PrivaVioUtil.log(TAG, "请求进入直播房间结果：" + responseString);
                        Intent intent = new Intent(HomeHistory.this, MainRoom.class);
                        intent.putExtra("extra_main_room_info", model.getD());
                        startActivity(intent);
                    }
                });
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The dialog's tag identifies which request to cancel. requestStart passes TAG to
        // showDoing, and every request here is also made with TAG.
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

    /**
     * 获取不到数据时的提示界面
     */
    public void showErrView() {
        // Callers run this only while emptyViewBox is null, because a ViewStub can be inflated
        // only once. No listener is set on the panel's refresh button here.
        ViewStub stub = (ViewStub) findViewById(R.id.loading_err_view);
        stub.inflate();
        errMsg = (TextView) findViewById(R.id.empty_view_err_msg);
        FrescoImageView imageView = (FrescoImageView) findViewById(R.id.empty_view_bg_icon);
        imageView.setImageURI(Uri.parse("res:///" + R.mipmap.empty_view_icon));
        emptyViewBox = (RelativeLayout) findViewById(R.id.empty_view_box);
    }
}
