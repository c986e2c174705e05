/*
 * Shows the current account's profile, or a login box when the profile cannot be loaded. The
 * profile request runs when the view is created and again whenever a LoginEvent arrives through
 * EventBus. Registration in onCreate and unregistration in onDestroy bound the time in which
 * events can trigger it. A successful answer fills user and the three text views and swaps the
 * boxes; a request error or loginErr clears user and swaps them back. onClick reads user's id for
 * the profile, follows and fans screens.
 */
package com.privavio.yijiuaixin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privavio.api.OnRequestErrCallBack;
import com.privavio.fragment.BaseFragment;
import com.privavio.http.PrivaVioResponseHandler;
import com.privavio.http.RequestParam;
import com.privavio.yijiuaixin.R;
import com.privavio.yijiuaixin.entity.User;
import com.privavio.yijiuaixin.entity.model.UserModel;
import com.privavio.yijiuaixin.eventbus.LoginEvent;
import com.privavio.yijiuaixin.ui.HomeHistory;
import com.privavio.yijiuaixin.ui.LoginAct;
import com.privavio.yijiuaixin.ui.RechargeAct;
import com.privavio.yijiuaixin.ui.UserFansAct;
import com.privavio.yijiuaixin.ui.UserFavoriteAct;
import com.privavio.yijiuaixin.ui.UserHomeAct;
import com.privavio.yijiuaixin.util.CommonUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 * 我的：未登录时只有登录按钮
 */
public class UserFragment extends BaseFragment implements View.OnClickListener, OnRequestErrCallBack {

    public static final String TAG = "UserFragment";

    /**
     * Exactly one of loginBox and infoBox is made visible by the request callbacks or
     * showLoggedOut; until the first answer, both keep their layout visibility.
     */
    private View loginBox;
    private View infoBox;
    private TextView nick;
    private TextView userId;
    private TextView coin;
    /**
     * Set from the last successful profile answer and reset to null by showLoggedOut.
     */
    private User user;

    public static UserFragment newInstance() {
        return new UserFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with unregister in onDestroy; between the two calls, each posted LoginEvent
        // reaches onLogin.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_fragment, container, false);
        loginBox = view.findViewById(R.id.user_frag_login_box);
        infoBox = view.findViewById(R.id.user_frag_info_box);
        nick = (TextView) view.findViewById(R.id.user_frag_nick);
        userId = (TextView) view.findViewById(R.id.user_frag_id);
        coin = (TextView) view.findViewById(R.id.user_frag_coin);
        view.findViewById(R.id.user_frag_login_btn).setOnClickListener(this);
        view.findViewById(R.id.user_frag_home).setOnClickListener(this);
        view.findViewById(R.id.user_frag_follows).setOnClickListener(this);
        view.findViewById(R.id.user_frag_fans).setOnClickListener(this);
        view.findViewById(R.id.user_frag_history).setOnClickListener(this);
        view.findViewById(R.id.user_frag_recharge).setOnClickListener(this);
        request();
        return view;
    }

    @Subscribe
    public void onLogin(LoginEvent e) {
        // A login elsewhere re-runs the profile request, which switches this fragment from the
        // login box to the info box once it succeeds.
        request();
    }

    private void request() {
        // The handler receives this fragment, which implements OnRequestErrCallBack; its loginErr
        // also leads to showLoggedOut.
        CommonUtil.request(getActivity(), "/app/1/getMyInfo", RequestParam.builder(getActivity()), TAG, new PrivaVioResponseHandler<UserModel>(this, UserModel.class) {
            @Override
            public void privaVioErr(int errCode, String msg) {
                // Every error code, not only a login failure, puts the fragment into the
                // logged-out state.
                showLoggedOut();
            }

            @Override
            public void privaVioSuccess(String response) {
                CommonUtil.log(TAG, "我的信息：" + response);
                user = model.getD();
                nick.setText(user.getNick());
                userId.setText("ID：" + user.getId());
                coin.setText("金币：" + user.getCoin());
                loginBox.setVisibility(View.GONE);
                infoBox.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Shared by the request error path and loginErr: it forgets user and shows the login box
     * again.
     */
    private void showLoggedOut() {
        user = null;
        infoBox.setVisibility(View.GONE);
        loginBox.setVisibility(View.VISIBLE);
    }

    @Override
    public void loginErr(int errCode, String msg) {
        showLoggedOut();
    }

    @Override
    public void costErr(int errCode, String msg) {
    }

    @Override
    public void onClick(View v) {
        // intent stays null unless v's id is one of the six listed ids, which are the six views
        // wired to this listener in onCreateView.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.user_frag_login_btn:
                intent = new Intent(getActivity(), LoginAct.class);
                break;
            case R.id.user_frag_home:
                intent = new Intent(getActivity(), UserHomeAct.class);
                // The home, follows and fans cases read the id of the loaded user, so they need a
                // profile to have arrived first.
                intent.putExtra(UserHomeAct.EXTRA_USER_ID, user.getId());
                break;
            case R.id.user_frag_follows:
                intent = new Intent(getActivity(), UserFavoriteAct.class);
                // Follows and fans pass the same two extras, which UserFavoriteAct.onCreate reads
                // as the uid and the title flag.
                intent.putExtra("extra_user_id", user.getId());
                intent.putExtra("extra_is_self", true);
                break;
            case R.id.user_frag_fans:
                intent = new Intent(getActivity(), UserFansAct.class);
                intent.putExtra("extra_user_id", user.getId());
                intent.putExtra("extra_is_self", true);
                break;
            case R.id.user_frag_history:
                intent = new Intent(getActivity(), HomeHistory.class);
                break;
            case R.id.user_frag_recharge:
                intent = new Intent(getActivity(), RechargeAct.class);
                break;
        }
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops LoginEvents from reaching a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
