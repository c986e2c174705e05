/*
 * Drives the user home screen and the following and fans lists through Robolectric, from login to
 * follow, unfollow and report. Tests log in on the login screen, open main, and reach other
 * screens either through a link on the me tab or by entering an anchor's room from the home list
 * and tapping its avatar. Every helper that opens a screen first waits for the next started
 * activity and then starts it through the base class, so steps run in the order a user would tap
 * them. Assertions join several TextViews into one string, so one comparison checks a whole
 * header. The level test rewrites seeded users of the base class's server by reflection to feed
 * edge values.
 */
package com.privavio.yijiuaixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.privavio.extra.pulltorefresh.PullToRefreshListView;
import com.privavio.yijiuaixin.config.PrivaVioConfig;
import com.privavio.yijiuaixin.ui.LoginAct;
import com.privavio.yijiuaixin.ui.MainAct;
import com.privavio.yijiuaixin.ui.MainRoom;
import com.privavio.yijiuaixin.ui.UserFansAct;
import com.privavio.yijiuaixin.ui.UserFavoriteAct;
import com.privavio.yijiuaixin.ui.UserHomeAct;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

public class UserHomeTest extends AppTestBase {

    /**
     * Blocks until Robolectric's shadow application has recorded a started activity, then starts
     * that intent's activity as class c, so callers get the screen the previous tap opened.
     */
    private static <T extends Activity> T next(Class<T> c) {
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return start(c, nextStarted(c));
    }

    /**
     * Every account in these tests uses the password 123456. The login screen finishing is taken
     * as success; after a failed login it would stay open and the wait would not be met.
     */
    private static void login(LoginAct l, String phone) {
        ((EditText) l.findViewById(R.id.account)).setText(phone);
        ((EditText) l.findViewById(R.id.password)).setText("123456");
        click(l, R.id.login);
        waitUntil(l::isFinishing);
    }

    /** The me tab of main, then one of its links. */
    private static <T extends Activity> T me(MainAct main, String id, int link, Class<T> c) {
        // Waiting for the fragment to show "ID：" plus the expected id proves the logged-in user's
        // info has loaded before a link is tapped, so id must be the id of the user who is logged
        // in.
        click(main, R.id.user);
        waitUntil(() -> t(main, R.id.user_frag_id).equals("ID：" + id));
        click(main, link);
        return next(c);
    }

    /** The anchor at pos of the home list: into the room, then its avatar. */
    private static UserHomeAct anchorHome(MainAct main, int pos) {
        ListView lv = ((PullToRefreshListView) main.findViewById(R.id.home_pull_refresh_list)).getRefreshableView();
        // Positions count header views, so pos 0 is the first anchor: with one header, pos 7
        // becomes 8, and the wait below needs at least 9 rows.
        int p = pos + lv.getHeaderViewsCount();
        waitUntil(() -> lv.getCount() > p);
        // A freshly built row view is passed so the click carries the item at p, whether or not
        // that row has been laid out.
        lv.performItemClick(lv.getAdapter().getView(p, null, lv), p, 0);
        MainRoom room = next(MainRoom.class);
        click(room, R.id.main_room_avatar);
        return loaded(next(UserHomeAct.class));
    }

    private static UserHomeAct loaded(UserHomeAct h) {
        // The nick view starts with the three-character label "昵称：", so a length above 3 (for
        // example "昵称：小明", 5) means a nickname has arrived after the label.
        waitUntil(() -> t(h, R.id.nick).length() > 3);
        return h;
    }

    private static String t(Activity a, int... ids) {
        StringBuilder sb = new StringBuilder();
        for (int id : ids) {
            // Texts are joined with one space and no leading space: model_name and nick give
            // "TA的主页 昵称：甜甜".
            sb.append(sb.length() > 0 ? " " : "").append(((TextView) a.findViewById(id)).getText());
        }
        return sb.toString();
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static int icon(Activity a, int id, int[] icons) {
        // Maps the drawable's source resource id to its index in icons. When nothing matches, the
        // raw resource id is returned, which shows up as a large number in the assertion string
        // instead of a valid level.
        int res = shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
        for (int i = 0; i < icons.length; i++) {
            if (icons[i] == res) return i;
        }
        return res;
    }

    private static void dialogClick(int id) {
        // Clicks inside the newest dialog without waiting, so the caller must already know that a
        // dialog is showing.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    private static String alertText() {
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void profileOfSelfAndOfAnchors() {
        // Started with no user id while nobody is logged in, the home screen finishes at once.
        assertTrue(start(UserHomeAct.class).isFinishing());
        login(start(LoginAct.class), "13800000001");
        MainAct main = start(MainAct.class);
        UserHomeAct own = loaded(me(main, "10001", R.id.user_frag_home, UserHomeAct.class));
        assertEquals("我的主页 关注：3 粉丝：1 昵称：小明 ID：10001 地区：北京 签名：爱听歌的上班族", t(own, R.id.model_name,
                R.id.favorite_linker, R.id.fans_linker, R.id.nick, R.id.user_id, R.id.user_address, R.id.user_intro));
        assertEquals(R.mipmap.male_bg_icon, shadowOf(((ImageView) own.findViewById(R.id.sex_icon)).getDrawable()).getCreatedFromResId());
        assertEquals(1, ((RecyclerView) own.findViewById(R.id.user_medal_list_view)).getAdapter().getItemCount());
        // The user's own home hides the live state and the bottom bar that holds the follow and
        // report buttons.
        assertTrue(!shown(own, R.id.live_state) && !shown(own, R.id.bottom_menu_bar));

        // Row 7 is an anchor who is not live and whom user 10001 does not follow. Row 0 is a live
        // anchor that 10001 follows, so the unfollow button shows there.
        UserHomeAct waiting = anchorHome(main, 7);
        assertEquals("糖糖 TA的舞台：等待直播... 关注：0 粉丝：0", t(waiting, R.id.model_name, R.id.live_state, R.id.favorite_linker, R.id.fans_linker));
        assertTrue(shown(waiting, R.id.bottom_menu_bar) && shown(waiting, R.id.favorite_btn) && !shown(waiting, R.id.un_favorite_btn));

        UserHomeAct live = anchorHome(main, 0);
        assertEquals("星辰 TA的舞台：正在直播...", t(live, R.id.model_name, R.id.live_state));
        assertTrue(shown(live, R.id.un_favorite_btn) && !shown(live, R.id.favorite_btn));
        // Tapping the live state opens that anchor's room.
        click(live, R.id.live_state);
        assertEquals("星辰", t(next(MainRoom.class), R.id.main_room_nick));
    }

    @Test
    public void followUnfollowAndReport() {
        MainAct main = start(MainAct.class);
        // While logged out, following asks the user to log in, and OK on that dialog opens the
        // login screen.
        click(anchorHome(main, 0), R.id.favorite_btn);
        assertTrue(dialogText().contains("请先登录后再试！"));
        dialogClick(R.id.dialog_ok_btn);
        login(next(LoginAct.class), "13800000002");

        UserHomeAct h = anchorHome(main, 7);
        click(h, R.id.favorite_btn);
        waitUntil(() -> shown(h, R.id.un_favorite_btn) && !shown(h, R.id.favorite_btn));
        click(h, R.id.un_favorite_btn);
        assertTrue(dialogText().contains("是否取消关注"));
        dialogClick(R.id.dialog_cancel_btn);
        // Cancel keeps the follow, so a freshly opened home of the same anchor still counts one
        // fan.
        assertEquals("粉丝：1", t(anchorHome(main, 7), R.id.fans_linker));
        click(h, R.id.un_favorite_btn);
        dialogClick(R.id.dialog_ok_btn);
        waitUntil(() -> shown(h, R.id.favorite_btn) && !shown(h, R.id.un_favorite_btn));
        assertEquals("粉丝：0", t(anchorHome(main, 7), R.id.fans_linker));

        click(h, R.id.report_btn);
        assertTrue(dialogText().contains("政治、暴力和色情等行为"));
        dialogClick(R.id.dialog_ok_btn);
        assertEquals("举报成功", alertText());
    }

    @Test
    public void followingAndFansLists() {
        login(start(LoginAct.class), "13800000001");
        MainAct main = start(MainAct.class);
        UserFavoriteAct fav = me(main, "10001", R.id.user_frag_follows, UserFavoriteAct.class);
        ListView lv = fav.findViewById(R.id.user_favorite_list);
        waitUntil(() -> lv.getCount() == 3);
        View row = lv.getAdapter().getView(2, null, lv);
        // Row 2 of the three follows is 甜甜, and its texts come from the base class's text helper.
        assertEquals("我的关注 甜甜\n进入直播间\n", t(fav, R.id.user_favorite_title) + " " + text(row));
        row.findViewById(R.id.room_linker_btn).performClick();
        assertEquals("甜甜", t(next(MainRoom.class), R.id.main_room_nick));
        row.findViewById(R.id.fans_header).performClick();
        UserHomeAct h = loaded(next(UserHomeAct.class));
        assertEquals("TA的主页 昵称：甜甜", t(h, R.id.model_name, R.id.nick));
        click(h, R.id.un_favorite_btn);
        dialogClick(R.id.dialog_ok_btn);
        // Unfollowing on the home screen shrinks the following list behind it to 2, and following
        // again restores 3, so that list reloads while it is covered.
        waitUntil(() -> lv.getCount() == 2);
        click(h, R.id.favorite_btn);
        waitUntil(() -> lv.getCount() == 3);

        UserFansAct fans = me(main, "10001", R.id.user_frag_fans, UserFansAct.class);
        ListView fl = fans.findViewById(R.id.user_favorite_list);
        waitUntil(() -> fl.getCount() == 1);
        assertEquals("我的粉丝 阿强\n", t(fans, R.id.user_favorite_title) + " " + text(fl.getAdapter().getView(0, null, fl)));

        // Logs in again as 10002 while the same main screen stays open, and the me tab then waits
        // for the new id.
        login(start(LoginAct.class), "13800000002");
        UserFansAct none = me(main, "10002", R.id.user_frag_fans, UserFansAct.class);
        waitUntil(() -> shown(none, R.id.user_favorite_empty));
        assertEquals("还没有粉丝", t(none, R.id.user_favorite_empty));
    }

    private static Field field(Object o, String name) throws Exception {
        // Looks only at fields declared on the object's own class, not inherited ones.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Sets fields of a stand-in user. */
    private void set(String uid, String... kv) throws Exception {
        // Walks the users list of the server's data and sets name/value pairs from kv on the user
        // whose id equals uid. The id check sits in the loop condition, so other users are left
        // untouched. Values must fit String fields, and null is allowed.
        Object data = field(server, "data").get(server);
        for (Object p : (List<?>) field(data, "users").get(data)) {
            for (int i = 0; uid.equals(field(p, "id").get(p)) && i < kv.length; i += 2) field(p, kv[i]).set(p, kv[i + 1]);
        }
    }

    private static String levels(String uid) {
        // The result reads "currentStar/nextStar starProgress currentRich/nextRich starText
        // richText", where icons are indices into the config icon arrays.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), UserHomeAct.class).putExtra(UserHomeAct.EXTRA_USER_ID, uid);
        UserHomeAct h = loaded(start(UserHomeAct.class, i));
        int[] s = PrivaVioConfig.STAR_LV_ICONS, r = PrivaVioConfig.RICH_LV_ICONS;
        return icon(h, R.id.current_start_lv_icon, s) + "/" + icon(h, R.id.next_start_lv_icon, s) + " "
                + ((android.widget.ProgressBar) h.findViewById(R.id.star_lv_progress_bar)).getProgress() + " "
                + icon(h, R.id.current_rich_lv_icon, r) + "/" + icon(h, R.id.next_rich_lv_icon, r) + " "
                + t(h, R.id.progress_bar_value, R.id.rich_progress_bar_value);
    }

    @Test
    public void levelIconsClampAndRatiosTruncateToPercent() throws Exception {
        // Checks clamping and parsing, with star levels capped at 40 and rich levels at 34. For
        // 10002, star 40 and ratio 0.999 give 40/40, progress 99 and "99%", so ratios truncate
        // rather than round. For 10004, star 45 clamps to 40/40, rich 50 clamps to 34/34, ratio
        // "x" reads as 0 and 0.07 shows as 7%. For 10003, empty and null values fall back to level
        // 0 (0/1) and 0%.
        assertEquals("12/13 42 3/4 42% 50%", levels("20001"));
        assertEquals("0/1 0 6/7 0% 35%", levels("10001"));
        set("10002", "anchorlvl", "40", "anchorratio", "0.999", "richlvl", "34", "richratio", "1");
        assertEquals("40/40 99 34/34 99% 100%", levels("10002"));
        set("10004", "anchorlvl", "45", "anchorratio", "x", "richlvl", "50", "richratio", "0.07");
        assertEquals("40/40 0 34/34 0% 7%", levels("10004"));
        set("10003", "anchorlvl", "", "anchorratio", null, "richlvl", null, "richratio", null);
        assertEquals("0/1 0 0/1 0% 0%", levels("10003"));
    }
}
