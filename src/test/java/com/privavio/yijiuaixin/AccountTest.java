/*
 * Robolectric tests that drive the account screens against the server AppTestBase starts. They
 * cover phone, QQ, WeChat and Weibo login, registration, password reset, the me tab, buying a
 * guard while signed out or short of coins, and the session cookie surviving a new OKHttp setup.
 * Helpers type into fields, click, wait for the asynchronous answer, then read what dialogs,
 * toasts or the me tab show. Results between separately built activities are handed over by hand
 * with receiveResult.
 */
package com.privavio.yijiuaixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.privavio.PrivaVioSystemApp;
import com.privavio.yijiuaixin.eventbus.LoginEvent;
import com.privavio.yijiuaixin.okhttp.OKHttp;
import com.privavio.yijiuaixin.ui.GuardAct;
import com.privavio.yijiuaixin.ui.HomeHistory;
import com.privavio.yijiuaixin.ui.LoginAct;
import com.privavio.yijiuaixin.ui.MainAct;
import com.privavio.yijiuaixin.ui.RechargeAct;
import com.privavio.yijiuaixin.ui.RegisterAct;
import com.privavio.yijiuaixin.ui.ResetPwd;
import com.privavio.yijiuaixin.ui.SetNewPwd;
import com.privavio.yijiuaixin.ui.UserFansAct;
import com.privavio.yijiuaixin.ui.UserFavoriteAct;
import com.privavio.yijiuaixin.ui.UserHomeAct;
import com.privavio.yijiuaixin.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/** Issue 3: login, register, reset password, the me tab and recharge, driven through the screens. */
public class AccountTest extends AppTestBase {
    /**
     * Counts LoginEvents while this test is registered on the bus; only phoneLogin registers.
     */
    private int logins;

    @Subscribe
    public void onLogin(LoginEvent e) {
        logins++;
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** Asserts the dialog now showing says msg, then closes it. */
    private static void sees(String msg) {
        String t = dialogText();
        assertTrue(t, t.contains(msg));
        // Dismissing matters: dialogText waits for the latest dialog to be showing, so the next
        // call cannot reread this one and must wait for a new dialog.
        ShadowDialog.getLatestDialog().dismiss();
    }

    private static Intent waitStarted(Class<?> cls) {
        // peek leaves the intent queued, so nextStarted can still remove it and check its class.
        waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return nextStarted(cls);
    }

    private static LoginAct logIn(LoginAct a, String phone, String pwd) {
        type(a, R.id.account, phone);
        type(a, R.id.password, pwd);
        click(a, R.id.login);
        // Success is judged by the login screen finishing; a rejected login makes waitUntil time
        // out and the test fail.
        waitUntil(a::isFinishing);
        return a;
    }

    /** The me tab's info of whoever the session belongs to. */
    private static String me() {
        // A new MainAct each call, so the tab reflects the session as it stands now rather than a
        // screen built before login.
        MainAct main = start(MainAct.class);
        click(main, R.id.user);
        View info = main.findViewById(R.id.user_frag_info_box);
        waitUntil(info::isShown);
        return text(info);
    }

    private static String coins(RechargeAct r) {
        TextView coin = r.findViewById(R.id.recharge_coin);
        // The balance label stays empty until the server answers, so any text marks the load as
        // done.
        waitUntil(() -> coin.length() > 0);
        return coin.getText().toString();
    }

    @Test
    public void phoneLogin() {
        // Registered only around the logins; the final count of 2 shows the rejected attempts post
        // no LoginEvent.
        EventBus.getDefault().register(this);
        LoginAct a = start(LoginAct.class);
        View btn = a.findViewById(R.id.login);
        // An empty account and then an empty password are caught on the screen. The wrong password
        // comes back from the server as Err:1001 and leaves the button enabled and the screen
        // open.
        click(a, R.id.login);
        sees("请输入登录账号");
        type(a, R.id.account, "13800000001");
        click(a, R.id.login);
        sees("请输入登录密码");
        assertTrue(btn.isEnabled());
        type(a, R.id.password, "654321");
        click(a, R.id.login);
        sees("Err:1001");
        assertTrue(btn.isEnabled() && !a.isFinishing());
        logIn(a, "13800000001", "123456");
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // Spaces around the phone number and password must not stop this second login, or logIn
        // would time out.
        logIn(start(LoginAct.class), " 13800000002 ", "123456 ");
        EventBus.getDefault().unregister(this);
        assertEquals(2, logins);
        // The last login owns the session, so the me tab shows the second account's name, ID and
        // 100 coins.
        assertTrue(me().startsWith("小红\nID：10002\n金币：100\n"));
    }

    @Test
    public void qqWeChatAndWeiboLogin() {
        // the app builds its WeChat client once per process; each test here has a new application
        PrivaVioSystemApp.mWeiXinAPI = WXAPIFactory.createWXAPI(app(), "YOUR_WX_APP_ID", true);
        LoginAct a = start(LoginAct.class);
        click(a, R.id.login_qq);
        waitUntil(a::isFinishing);
        assertTrue(me().startsWith("QQ用户"));
        a = start(LoginAct.class);
        click(a, R.id.login_wx);
        // the user backs out in WeChat: the login ends and may be started again
        start(WXEntryActivity.class, nextStarted(WXEntryActivity.class).putExtra("wx_resp_err_code", -2));
        // A cancelled WeChat login neither closes the login screen nor shows an error dialog.
        assertFalse(a.isFinishing() || ShadowDialog.getLatestDialog().isShowing());
        click(a, R.id.login_wx);
        // Started again without that extra, WXEntryActivity goes on to the token and user-info
        // requests, and its success event completes the login.
        start(WXEntryActivity.class, nextStarted(WXEntryActivity.class));
        waitUntil(a::isFinishing);
        assertTrue(me().startsWith("微信用户"));
        a = start(LoginAct.class);
        click(a, R.id.login_wb);
        waitUntil(a::isFinishing);
        assertTrue(me().startsWith("微博用户"));
    }

    @Test
    public void registerLogsIn() {
        LoginAct login = start(LoginAct.class);
        click(login, R.id.register_btn);
        // The register button is already disabled right after the tap, before the register screen
        // has even been built here.
        assertFalse(login.findViewById(R.id.register_btn).isEnabled());
        RegisterAct r = start(RegisterAct.class, nextStarted(RegisterAct.class));
        click(r, R.id.register_submit_btn);
        sees("请输入手机号");
        type(r, R.id.register_phone, "13800000001");
        type(r, R.id.register_password, "abc123");
        click(r, R.id.register_submit_btn);
        // A number already registered comes back as Err:1002; changing only the phone then
        // succeeds with the same password.
        sees("Err:1002");
        type(r, R.id.register_phone, "13912345678");
        click(r, R.id.register_submit_btn);
        waitUntil(r::isFinishing);
        // The register screen's result code is handed back by hand; receiving it closes the login
        // screen and shows the toast.
        shadowOf(login).receiveResult(r.getIntent(), shadowOf(r).getResultCode(), null);
        assertTrue(login.isFinishing());
        assertEquals("注册成功,已登录", ShadowToast.getTextOfLatestToast());
        // The new account's default name ends in the phone's last four digits: 13912345678 gives
        // 5678.
        assertTrue(me().startsWith("用户5678\n"));
    }

    @Test
    public void resetPassword() {
        LoginAct login = start(LoginAct.class);
        click(login, R.id.reset_pwd_link);
        ResetPwd r = start(ResetPwd.class, nextStarted(ResetPwd.class));
        click(r, R.id.reset_pwd_next_btn);
        sees("请输入手机号");
        type(r, R.id.reset_pwd_phone, "13700000000");
        click(r, R.id.reset_pwd_next_btn);
        // An unregistered number is refused with Err:1001 before the next step opens.
        sees("Err:1001");
        type(r, R.id.reset_pwd_phone, "13800000002");
        click(r, R.id.reset_pwd_next_btn);
        // The next screen starts only after the server answers, so waitStarted polls for its
        // intent.
        SetNewPwd s = start(SetNewPwd.class, waitStarted(SetNewPwd.class));
        click(s, R.id.submit_btn);
        sees("请输入密码");
        type(s, R.id.password, "abc");
        type(s, R.id.password_, "abd");
        click(s, R.id.submit_btn);
        // A confirmation that differs from the password is refused with Err:1003.
        sees("Err:1003");
        type(s, R.id.password_, "abc");
        click(s, R.id.submit_btn);
        waitUntil(s::isFinishing);
        // Results chain back by hand: the new-password screen's result closes the reset screen,
        // and that screen's result makes the login screen confirm the reset in a dialog.
        shadowOf(r).receiveResult(s.getIntent(), shadowOf(s).getResultCode(), null);
        assertTrue(r.isFinishing());
        shadowOf(login).receiveResult(r.getIntent(), shadowOf(r).getResultCode(), null);
        sees("密码已重置成功");
        type(login, R.id.account, "13800000002");
        type(login, R.id.password, "123456");
        click(login, R.id.login);
        // The old password 123456 now fails, and the new one, abc, logs in.
        sees("Err:1001");
        logIn(login, "13800000002", "abc");
    }

    @Test
    public void meTab() {
        MainAct main = start(MainAct.class);
        click(main, R.id.user);
        View loginBox = main.findViewById(R.id.user_frag_login_box);
        waitUntil(loginBox::isShown);
        click(main, R.id.user_frag_login_btn);
        // The main screen stays open across login, so its me tab has to swap the login box for the
        // info box by itself.
        logIn(start(LoginAct.class, nextStarted(LoginAct.class)), "13800000001", "123456");
        View info = main.findViewById(R.id.user_frag_info_box);
        waitUntil(info::isShown);
        assertTrue(text(info).startsWith("小明\nID：10001\n金币：5000\n"));
        assertFalse(loginBox.isShown());
        click(main, R.id.user_frag_home);
        Intent home = nextStarted(UserHomeAct.class);
        assertEquals("10001", home.getStringExtra(UserHomeAct.EXTRA_USER_ID));
        // Opening your own home page sends the user id but no model name extra.
        assertFalse(home.hasExtra(UserHomeAct.EXTRA_MODEL_NAME));
        click(main, R.id.user_frag_follows);
        assertEquals("10001", nextStarted(UserFavoriteAct.class).getStringExtra("extra_user_id"));
        click(main, R.id.user_frag_fans);
        assertTrue(nextStarted(UserFansAct.class).getBooleanExtra("extra_is_self", false));
        click(main, R.id.user_frag_history);
        nextStarted(HomeHistory.class);
        click(main, R.id.user_frag_recharge);
        nextStarted(RechargeAct.class);
    }

    @Test
    public void notLoggedInThenTooPoorThenRecharge() {
        GuardAct g = start(GuardAct.class, new Intent(app(), GuardAct.class).putExtra(GuardAct.EXTRA_ANCHOR_ID, "20001"));
        click(g, R.id.guard_btn);
        // The popup is reached through the shadow application, which records the latest popup
        // window shown.
        View buy = shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.guard_pop_buy_btn);
        buy.performClick();
        assertTrue(dialogText().contains("尚未登录"));
        // The dialog's OK button opens the login screen, which the next line checks with
        // nextStarted.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn).performClick();
        logIn(start(LoginAct.class, nextStarted(LoginAct.class)), "13800000004", "123456");
        // The same popup is still there, so buy is clicked again once signed in, this time as an
        // account with no coins.
        buy.performClick();
        assertTrue(dialogText().contains("余额不足"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn).performClick();
        RechargeAct r = start(RechargeAct.class, nextStarted(RechargeAct.class));
        assertEquals("余额：0", coins(r));
        click(r, R.id.recharge_pay_btn);
        sees("请输入充值金额");
        type(r, R.id.recharge_amount, "100");
        click(r, R.id.recharge_pay_btn);
        // With an amount entered the request reaches payment, which here ends as not completed.
        sees("支付未完成");
    }

    @Test
    public void sessionCookieKeptAcrossRequestsAndRestart() {
        logIn(start(LoginAct.class), "13800000003", "123456");
        assertEquals("余额：20000", coins(start(RechargeAct.class)));
        // OKHttp is set up again, as on an app restart; the balance still loading shows the
        // session cookie outlives the old client.
        OKHttp.init(app());
        assertEquals("余额：20000", coins(start(RechargeAct.class)));
    }
}
