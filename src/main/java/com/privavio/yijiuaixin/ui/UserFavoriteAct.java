/*
 * Lists users for a uid taken from the intent, loading them from the endpoint that getApi returns;
 * subclasses change the endpoint and texts through three protected methods. The list is fetched in
 * onCreate and again whenever an MFavoriteEvent is posted, with EventBus registration held from
 * onCreate to onDestroy. The fans_header and room_linker_btn clicks read the clicked view's tag: a
 * user id opens that user's page, and a UserFavorite triggers the enterroom request, which opens
 * MainRoom. requestStart and requestFinish call showDoing and done.
 */
package com.privavio.yijiuaixin.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.privavio.http.PrivaVioResponseHandler;
import com.privavio.http.RequestParam;
import com.privavio.util.PrivaVioUtil;
import com.privavio.yijiuaixin.R;
import com.privavio.yijiuaixin.adapter.UserFavoriteListAdapter;
import com.privavio.yijiuaixin.entity.UserFavorite;
import com.privavio.yijiuaixin.entity.model.RoomModel;
import com.privavio.yijiuaixin.entity.model.UserFavoriteModel;
import com.privavio.yijiuaixin.eventbus.MFavoriteEvent;
import com.privavio.yijiuaixin.util.CommonUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注列表；UserFansAct 只换接口与文字
 */
public class UserFavoriteAct extends BaseAct implements View.OnClickListener {

    public static final String TAG = "UserFavoriteAct";

    private String mUid;
    private TextView emptyTv;
    private UserFavoriteListAdapter mAdapter;
    /**
     * Shared with the adapter by reference, so the handler refills it in place.
     */
    private List<UserFavorite> users = new ArrayList<UserFavorite>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here and sent as the uid parameter on every list request.
        mUid = getIntent().getStringExtra("extra_user_id");
        setContentView(R.layout.user_favorite);
        EventBus.getDefault().register(this);

        findViewById(R.id.top_back_btn).setOnClickListener(this);
        ((TextView) findViewById(R.id.user_favorite_title)).setText(getTitleText(getIntent().getBooleanExtra("extra_is_self", false)));
        emptyTv = (TextView) findViewById(R.id.user_favorite_empty);
        ListView listView = (ListView) findViewById(R.id.user_favorite_list);
        mAdapter = new UserFavoriteListAdapter(this, users, this);
        listView.setAdapter(mAdapter);
        request();
    }

    /**
     * UserFansAct overrides this; the default lists follows.
     */
    protected String getApi() {
        return "/app/1/getFollows";
    }

    protected String getTitleText(boolean isSelf) {
        return isSelf ? "我的关注" : "关注";
    }

    protected String getEmptyText() {
        return "还没有关注任何人";
    }

    @Subscribe
    public void onFavoriteChanged(MFavoriteEvent e) {
        // A follow change posted from anywhere refreshes the list, so this screen stays current.
        request();
    }

    private void request() {
        RequestParam param = RequestParam.builder(this);
        param.put("uid", mUid);
        CommonUtil.request(this, getApi(), param, TAG, new PrivaVioResponseHandler<UserFavoriteModel>(this, UserFavoriteModel.class) {
            @Override
            public void privaVioErr(int errCode, String msg) {
                // On error, the empty label shows the server message after a fixed prefix, and
                // rows already shown are kept.
                emptyTv.setText("获取数据失败，" + msg);
                emptyTv.setVisibility(View.VISIBLE);
            }

            @Override
            public void privaVioSuccess(String response) {
                PrivaVioUtil.log(TAG, "列表结果" + response);
                users.clear();
                if (model.getD() != null) {
                    users.addAll(model.getD());
                }
                // The empty text is reset on each success but shown only when no rows came back;
                // for example, 0 rows shows getEmptyText() and 3 rows hides the label.
                emptyTv.setText(getEmptyText());
                emptyTv.setVisibility(users.size() == 0 ? View.VISIBLE : View.GONE);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back_btn:
                onBackPressed();
                break;
            case R.id.fans_header:
                Intent home = new Intent(this, UserHomeAct.class);
                // The header's tag is read as a user id string, and the page title is a fixed
                // label rather than a nickname.
                home.putExtra(UserHomeAct.EXTRA_USER_ID, (String) v.getTag());
                home.putExtra(UserHomeAct.EXTRA_MODEL_NAME, "TA的主页");
                startActivity(home);
                break;
            case R.id.room_linker_btn:
                // The room button's tag carries the whole UserFavorite, whose live name and id go
                // into the enterroom request.
                requestRoom((UserFavorite) v.getTag());
                break;
        }
    }

    private void requestRoom(UserFavorite u) {
        RequestParam param = RequestParam.builder(this);
        param.put("livename", u.getLivename());
        param.put("rid", u.getId());
        // Passing this activity as a third argument ties the request to the requestStart and
        // requestFinish overrides below.
        CommonUtil.request(this, "/app/1/enterroom", param, TAG, new PrivaVioResponseHandler<RoomModel>(this, RoomModel.class, this) {
            @Override
            public void privaVioErr(int errCode, String msg) {
                alert(msg);
            }

            @Override
            public void privaVioSuccess(String response) {
                PrivaVioUtil.log(TAG, "请求进入直播房间结果：" + response);
                Intent intent = new Intent(UserFavoriteAct.this, MainRoom.class);
                // The returned room goes into the extra that MainRoom.onCreate requires; without
                // it, MainRoom finishes at once.
                intent.putExtra("extra_main_room_info", model.getD());
                startActivity(intent);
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

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops MFavoriteEvents from reaching a finished
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
