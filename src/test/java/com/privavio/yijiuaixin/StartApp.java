/*
 * Walks the app from its launcher intent through the guide, the home and ranking tabs, the user
 * tab logged out, the login screen and the user tab logged in, printing each screen's text. Before
 * each print it waits for text that shows the tab's data has arrived: "人" on home, more than three
 * lines on ranking, "登录" and then "金币" on the user tab. It asserts nothing, so it fails only if an
 * expected screen never starts or a wait condition is never met.
 */
package com.privavio.yijiuaixin;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.privavio.yijiuaixin.ui.Guide;
import com.privavio.yijiuaixin.ui.LoginAct;
import com.privavio.yijiuaixin.ui.MainAct;
import com.privavio.yijiuaixin.ui.WelcomeAct;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: opens the app from its launcher against the stand-in server, as a user would, and
 * prints what each screen shows. Left out of the test run (pom excludes it); run it with -Dtest=StartApp.
 */
public class StartApp extends AppTestBase {

    @Test
    public void run() {
        System.out.println("stand-in server on " + System.getProperty("privavio.host"));
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // On a first run the launcher's WelcomeAct leads to Guide.
        start(WelcomeAct.class, launcher);
        Guide guide = start(Guide.class, nextStarted(Guide.class));
        show("引导页", guide);
        click(guide, R.id.guide_start_btn);
        MainAct main = start(MainAct.class, nextStarted(MainAct.class));
        waitUntil(() -> text(main.findViewById(R.id.container)).contains("人"));
        show("首页", main);
        click(main, R.id.top);
        waitUntil(() -> text(main.findViewById(R.id.container)).split("\n").length > 3);
        show("排行", main);
        click(main, R.id.user);
        waitUntil(() -> text(main.findViewById(R.id.container)).contains("登录"));
        show("我的（未登录）", main);
        click(main, R.id.user_frag_login_btn);
        LoginAct login = start(LoginAct.class, nextStarted(LoginAct.class));
        ((EditText) login.findViewById(R.id.account)).setText("13800000001");
        ((EditText) login.findViewById(R.id.password)).setText("123456");
        show("登录", login);
        click(login, R.id.login);
        // Waiting for LoginAct to finish comes before waiting on the user tab, which then shows
        // the account's coins.
        waitUntil(login::isFinishing);
        waitUntil(() -> text(main.findViewById(R.id.container)).contains("金币"));
        show("我的（已登录）", main);
    }

    /**
     * Prints a header naming the screen and its activity class, followed by all text in its
     * window.
     */
    private static void show(String title, Activity act) {
        System.out.println("=== " + title + " (" + act.getClass().getSimpleName() + ") ===");
        System.out.print(text(act.getWindow().getDecorView()));
    }
}
