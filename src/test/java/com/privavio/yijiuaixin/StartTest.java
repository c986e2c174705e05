/*
 * Covers app start-up: what the application object sets up, WelcomeAct's first-run and later-run
 * paths, and MainAct's tab switching. The first-run flag lives in the "px_user_cache_file"
 * preferences and device details in "px_config_cache_file". The later-run test writes that flag
 * itself before starting WelcomeAct. Splash timing is checked by idling the main looper for set
 * durations.
 */
package com.privavio.yijiuaixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.privavio.PrivaVioSystemApp;
import com.privavio.view.widget.ImageTextButton;
import com.privavio.yijiuaixin.config.PrivaVioConfig;
import com.privavio.yijiuaixin.ui.Guide;
import com.privavio.yijiuaixin.ui.MainAct;
import com.privavio.yijiuaixin.ui.WelcomeAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class StartTest extends AppTestBase {

    @Test
    public void appStartsClientsAndGiftViews() {
        // The count is read before idling, because the ten gift views are added by work still
        // queued on the main looper. Afterwards GIFT_ANIM_MAP holds one entry per ANIM_KEYS entry,
        // and the view at index 9 carries main_room_gift_image_view_.
        int views = SystemApp.FEW_GIFT_VIEWS.size();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PrivaVioSystemApp.mQQ != null && PrivaVioSystemApp.mWeiXinAPI != null && PrivaVioSystemApp.mSinaShareAPI != null);
        assertEquals(PrivaVioConfig.ANIM_KEYS.length, SystemApp.GIFT_ANIM_MAP.size());
        assertEquals(views + 10, SystemApp.FEW_GIFT_VIEWS.size());
        assertEquals(R.id.main_room_gift_image_view_, SystemApp.FEW_GIFT_VIEWS.get(9).getId());
    }

    @Test
    public void firstStartOpensGuideThenMain() {
        // On a first run WelcomeAct finishes at once and starts Guide. Its start button then opens
        // MainAct and finishes Guide.
        WelcomeAct welcome = start(WelcomeAct.class);
        assertTrue(welcome.isFinishing());
        Guide guide = start(Guide.class, nextStarted(Guide.class));
        click(guide, R.id.guide_start_btn);
        nextStarted(MainAct.class);
        assertTrue(guide.isFinishing());
    }

    @Test
    public void laterStartShowsSplashStoresDeviceAndOpensMain() {
        Context app = RuntimeEnvironment.getApplication();
        // With the first run marked done, WelcomeAct stays open as a splash and stores the device
        // id, model and a network entry.
        app.getSharedPreferences("px_user_cache_file", 0).edit().putBoolean("px_config_cache_is_first_run", false).commit();
        WelcomeAct welcome = start(WelcomeAct.class);
        assertFalse(welcome.isFinishing());
        SharedPreferences config = app.getSharedPreferences("px_config_cache_file", 0);
        assertEquals("badId", config.getString("px_config_cache_device_id", null));
        assertEquals(Build.MODEL, config.getString("px_config_cache_device_model", null));
        assertTrue(config.contains("px_config_cache_net_work"));
        // Worked timing: after 2900 ms nothing has started, and 200 ms later (3100 ms in all)
        // MainAct has. The splash delay therefore lies between those two times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        nextStarted(MainAct.class);
        assertTrue(welcome.isFinishing());

        // The device id is kept from the first run; a tap goes on at once and the timer adds no second start.
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
        WelcomeAct again = start(WelcomeAct.class);
        // Tapping the splash starts MainAct immediately. Idling four more seconds then finds
        // nothing queued, so the pending timer does not start MainAct a second time.
        click(again, R.id.welcome_image);
        nextStarted(MainAct.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertEquals("badId", config.getString("px_config_cache_device_id", null));
    }

    @Test
    public void tabsSwitchFragmentsAndHighlightTheChosenOne() {
        // Keeping the controller allows recreate to be called at the end.
        ActivityController<MainAct> controller = Robolectric.buildActivity(MainAct.class).setup();
        MainAct main = controller.get();
        // Home is selected at launch. Each click gives the tapped tab its selected icon and orange
        // text and returns the previous tab to its normal icon and text colour.
        assertTab(main, R.id.home, R.mipmap.main_home_selected, R.color.orange_FC563C);
        click(main, R.id.top);
        assertTab(main, R.id.top, R.mipmap.main_top_selected, R.color.orange_FC563C);
        assertTab(main, R.id.home, R.mipmap.main_home_normal, R.color.first_text_424242);
        assertTrue(text(main.findViewById(R.id.container)).contains("财富排行"));
        click(main, R.id.disc);
        assertTab(main, R.id.disc, R.mipmap.main_disc_selected, R.color.orange_FC563C);
        assertTab(main, R.id.top, R.mipmap.main_top_normal, R.color.first_text_424242);
        click(main, R.id.user);
        assertTab(main, R.id.user, R.mipmap.main_user_selected, R.color.orange_FC563C);
        // The user tab's content loads asynchronously, so the test waits for its login text.
        waitUntil(() -> text(main.findViewById(R.id.container)).contains("登录"));
        click(main, R.id.home);
        assertTab(main, R.id.home, R.mipmap.main_home_selected, R.color.orange_FC563C);
        assertTab(main, R.id.user, R.mipmap.main_user_normal, R.color.first_text_424242);
        // Back on home, the container's text no longer includes the ranking heading.
        assertFalse(text(main.findViewById(R.id.container)).contains("财富排行"));

        // Recreated, it finds its four tabs again and adds none.
        assertEquals(4, controller.recreate().get().getSupportFragmentManager().getFragments().size());
    }

    /**
     * Child 0 of the ImageTextButton is its icon and child 1 its label. The icon is compared by
     * source resource id and the label by resolved text colour.
     */
    private static void assertTab(MainAct main, int id, int icon, int color) {
        ImageTextButton tab = main.findViewById(id);
        ImageView image = (ImageView) ((ViewGroup) tab).getChildAt(0);
        assertEquals(icon, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals(main.getResources().getColor(color), ((TextView) ((ViewGroup) tab).getChildAt(1)).getCurrentTextColor());
    }
}
