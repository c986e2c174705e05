/*
 * Drives the live-room side screens against the local test server (guards, fan rankings, song
 * booking and room settings) and checks two list adapters on their own. Most tests reach their
 * screen as a user would: room opens an anchor's profile, follows its live badge into MainRoom and
 * presses one button there. login swaps the signed-in account mid-test, so a single screen is
 * retried as a guest, as an account that cannot pay and as one that can. Three tests first start
 * their screen directly and check that it finishes at once without the input the room supplies.
 * events collects MsgSettingEvent posts received through EventBus.
 */
package com.privavio.yijiuaixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.privavio.extra.pulltorefresh.PullToRefreshListView;
import com.privavio.server.StandInServer;
import com.privavio.yijiuaixin.adapter.BookedSongListAdapter;
import com.privavio.yijiuaixin.adapter.FansWeekTopAdapter;
import com.privavio.yijiuaixin.entity.SongItem;
import com.privavio.yijiuaixin.entity.WeekFans;
import com.privavio.yijiuaixin.eventbus.MsgSettingEvent;
import com.privavio.yijiuaixin.ui.BookAnchorSong;
import com.privavio.yijiuaixin.ui.FansWeekTopAct;
import com.privavio.yijiuaixin.ui.GuardAct;
import com.privavio.yijiuaixin.ui.LoginAct;
import com.privavio.yijiuaixin.ui.MainRoom;
import com.privavio.yijiuaixin.ui.MainRoomFansTopAct;
import com.privavio.yijiuaixin.ui.RoomSettingAct;
import com.privavio.yijiuaixin.ui.UserHomeAct;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class RoomScreensTest extends AppTestBase {
    /**
     * Shared by the intents built here and by the shadow lookups of started activities and popups.
     */
    private static final Application APP = RuntimeEnvironment.getApplication();
    /**
     * Filled only by onSetting, while this test object is registered on EventBus.
     */
    private final List<String> events = new ArrayList<>();

    /** Opens the anchor's live room from the profile and presses one of its buttons. */
    private static <T extends Activity> T room(String uid, int button, Class<T> cls) {
        UserHomeAct home = start(UserHomeAct.class, new Intent(APP, UserHomeAct.class).putExtra(UserHomeAct.EXTRA_USER_ID, uid));
        waitUntil(() -> home.findViewById(R.id.live_state).getVisibility() == View.VISIBLE);
        click(home, R.id.live_state);
        waitUntil(() -> shadowOf(APP).peekNextStartedActivity() != null);
        MainRoom room = start(MainRoom.class, nextStarted(MainRoom.class));
        click(room, button);
        return start(cls, nextStarted(cls));
    }

    /**
     * Fills the form with the shared test password and blocks until LoginAct finishes itself.
     * Requests made after that use the new account.
     */
    private static void login(String phone) {
        LoginAct a = start(LoginAct.class);
        ((EditText) a.findViewById(R.id.account)).setText(phone);
        ((EditText) a.findViewById(R.id.password)).setText("123456");
        click(a, R.id.login);
        waitUntil(a::isFinishing);
    }

    /**
     * Dismissing the dialog after reading it means the next check sees a newly shown dialog rather
     * than this one again.
     */
    private static String dialog() {
        String s = dialogText();
        ShadowDialog.getLatestDialog().dismiss();
        return s;
    }

    private static String shown(Activity a) {
        return text(a.getWindow().getDecorView());
    }

    /**
     * Sends a down-move-up drag at x 10 from y 10 through 110 to 210, all stamped with one time.
     * That 200-pixel pull is what starts a refresh in the fans test.
     */
    private static void pull(View v) {
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 110}, {MotionEvent.ACTION_UP, 210}}) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 10, e[1], 0));
        }
    }

    /**
     * Gives the resource id the ImageView's drawable was created from, so icons can be compared
     * with R.mipmap constants.
     */
    private static int icon(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Presses buy in the most recently shown popup window, which guard_btn opens.
     */
    private static void buyGuard() {
        View pop = shadowOf(APP).getLatestPopupWindow().getContentView();
        pop.findViewById(R.id.guard_pop_buy_btn).performClick();
    }

    @Test
    public void guardsListBuyAndReload() {
        // Started without an anchor id, GuardAct finishes immediately.
        assertTrue(start(GuardAct.class).isFinishing());
        // Anchor 20002 has no guards yet, so its list shows the empty message.
        GuardAct none = room("20002", R.id.main_room_guard_btn, GuardAct.class);
        waitUntil(() -> shown(none).contains("还没有谁来守护TA"));
        click(none, R.id.guard_btn);
        buyGuard();
        // As a guest, buying shows a not-logged-in dialog. Account 13800000002 gets an
        // insufficient-balance dialog. Account 13800000001 succeeds, after which the list reloads
        // with 小明 and loses the empty text.
        assertTrue(dialog().contains("尚未登录"));
        login("13800000002");
        buyGuard();
        assertTrue(dialog().contains("余额不足"));
        login("13800000001");
        buyGuard();
        waitUntil(() -> shown(none).contains("小明") && !shown(none).contains("还没有"));

        // Anchor 20001 already has two guards, listed 阿强 then 小明.
        GuardAct two = room("20001", R.id.main_room_guard_btn, GuardAct.class);
        waitUntil(() -> shown(two).contains("阿强\n小明"));
        PullToRefreshListView list = two.findViewById(R.id.guard_pull_refresh_list);
        View first = list.getRefreshableView().getChildAt(0);
        // The first row shows guard level icon 2 and rich level icon 12 for its guard.
        assertEquals(R.mipmap.guard_lv_2, icon(first, R.id.guard_lv_icon));
        assertEquals(R.mipmap.rich_lv_12, icon(first, R.id.guard_rich_lv_icon));
        // With the server stopped, the pull refresh fails and shows the failure text. Once the
        // server restarts on the same port, the empty view's refresh button reloads the list and
        // the failure text disappears.
        server.stop();
        pull(list);
        waitUntil(() -> shown(two).contains("获取数据失败，"));
        server = StandInServer.start(PORT);
        click(two, R.id.empty_view_refresh_btn);
        waitUntil(() -> shown(two).contains("阿强\n小明") && !shown(two).contains("获取数据失败"));
    }

    @Test
    public void fansRankingsLiveWeekAndEmpty() {
        assertTrue(start(MainRoomFansTopAct.class).isFinishing());
        MainRoomFansTopAct top = room("20001", R.id.main_room_fans_top_btn, MainRoomFansTopAct.class);
        // Both fragment views are read directly, so both rankings load without switching tabs.
        // Index 0 is the live-session list and index 1 is the week list.
        View live = top.getSupportFragmentManager().getFragments().get(0).getView();
        View week = top.getSupportFragmentManager().getFragments().get(1).getView();
        waitUntil(() -> text(week).contains("小红"));
        assertTrue(shown(top).startsWith("返回\n粉丝贡献榜\n本场贡献\n本周贡献\n"));
        assertEquals("阿强\n3000\n小明\n1200\n阿杰\n600", text(live).trim());
        // Only the week list shows a rank as text ("4" for 小红), because ranks 1 to 3 show icons,
        // as the adapter test below checks.
        assertEquals("阿强\n8000\n小明\n1200\n阿杰\n600\n4\n小红\n300", text(week).trim());
        MainRoomFansTopAct empty = room("20003", R.id.main_room_fans_top_btn, MainRoomFansTopAct.class);
        // Anchor 20003 has no contributions, so both tabs show the empty text.
        waitUntil(() -> shown(empty).matches("(?s).*暂无贡献.*暂无贡献.*"));

        Intent i = new Intent(APP, FansWeekTopAct.class).putExtra(FansWeekTopAct.EXTRA_ANCHOR_ID, "20001");
        FansWeekTopAct weekAct = start(FansWeekTopAct.class, i);
        waitUntil(() -> shown(weekAct).contains("小红"));
        PullToRefreshListView list = weekAct.findViewById(R.id.fans_pull_refresh_list);
        pull(list);
        // The pull starts refreshing synchronously. When it ends the list still counts four items,
        // so a reload replaces the rows rather than adding to them.
        assertTrue(list.isRefreshing());
        waitUntil(() -> !list.isRefreshing());
        assertEquals(4, list.getRefreshableView().getCount());
        // Reuses the same intent with the anchor id overwritten, which also changes i.
        FansWeekTopAct nobody = start(FansWeekTopAct.class, i.putExtra(FansWeekTopAct.EXTRA_ANCHOR_ID, "20003"));
        waitUntil(() -> shown(nobody).contains("暂无粉丝"));
    }

    @Test
    public void bookSongAndSeeItBooked() {
        // Even with an anchor id, BookAnchorSong finishes at once when started directly.
        assertTrue(start(BookAnchorSong.class, new Intent(APP, BookAnchorSong.class)
                .putExtra(BookAnchorSong.EXTRA_ANCHOR_ID, "20001")).isFinishing());
        BookAnchorSong song = room("20001", R.id.main_room_song_btn, BookAnchorSong.class);
        ListView list = song.findViewById(R.id.bookable_song_list);
        waitUntil(() -> text(list).contains("小幸运"));
        // A price line of 100 coins per song comes before the rows, and each row shows title,
        // singer and its own book button.
        assertTrue(shown(song).contains("点歌\n已点\n每首 100 金币\n月亮代表我的心\n邓丽君\n点歌\n"));
        // Each run presses the first row's book button, so the same song is booked each time.
        Runnable book = () -> list.getChildAt(0).findViewById(R.id.book_song_btn).performClick();
        book.run();
        // As a guest, booking shows a not-logged-in dialog. After logging in as 13800000002 it
        // succeeds with a toast.
        assertTrue(dialog().contains("尚未登录"));
        login("13800000002");
        book.run();
        waitUntil(() -> "点歌成功".equals(ShadowToast.getTextOfLatestToast()));
        ((ViewGroup) song.findViewById(R.id.song_navigation_tab_bar)).getChildAt(1).performClick();
        View booked = song.findViewById(R.id.booked_song_list);
        // The new booking comes first, with a date-time stamp, the booker and the unhandled state.
        // The last entry is one the server already holds in the agreed state.
        waitUntil(() -> text(booked).matches("月亮代表我的心\n\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d\n小红\n未处理\n(?s).*"));
        assertTrue(text(booked).endsWith("2024-05-01 20:10\n阿强\n已同意\n"));
        // A second booking by the same account hits insufficient balance, so its coins covered
        // only one song.
        book.run();
        assertTrue(dialog().contains("余额不足"));
    }

    @Test
    public void settingsStartSavedAndPostEachChange() {
        // Registering lets onSetting receive the events posted while switches toggle.
        // Unregistering before the assertion keeps any later posts out of the list.
        EventBus.getDefault().register(this);
        RoomSettingAct first = room("20001", R.id.main_room_setting_btn, RoomSettingAct.class);
        CompoundButton anim = first.findViewById(R.id.show_gift_anim_setting);
        // Both switches start on. Turning anim off is saved, so a fresh RoomSettingAct started
        // with no intent reads anim off and msg on.
        assertTrue(anim.isChecked() && ((CompoundButton) first.findViewById(R.id.show_gift_msg_setting)).isChecked());
        anim.performClick();
        RoomSettingAct again = start(RoomSettingAct.class);
        CompoundButton msg = again.findViewById(R.id.show_gift_msg_setting);
        assertFalse(((CompoundButton) again.findViewById(R.id.show_gift_anim_setting)).isChecked());
        assertTrue(msg.isChecked());
        msg.performClick();
        msg.performClick();
        EventBus.getDefault().unregister(this);
        // Each change posts one event carrying the new value: id 1 is the anim switch and id 2 the
        // msg switch, so two msg clicks give false and then true.
        assertEquals("[1 false, 2 false, 2 true]", events.toString());
    }

    /**
     * Runs for every MsgSettingEvent posted while this object is registered, recording the id and
     * value.
     */
    @Subscribe
    public void onSetting(MsgSettingEvent e) {
        events.add(e.getSettingId() + " " + e.isValue());
    }

    @Test
    public void ranksOneToThreeShowIconsOthersText() {
        List<WeekFans> fans = new ArrayList<>();
        // Ranks "1" and "2" show their icons, "7" shows as text, and a non-numeric rank shows
        // neither. Passing the previous row back as convertView checks that every call resets both
        // views.
        for (String rank : new String[]{"2", "7", "x", "1"}) {
            WeekFans f = new WeekFans();
            f.setRank(rank);
            fans.add(f);
        }
        FansWeekTopAdapter adapter = new FansWeekTopAdapter(APP, fans);
        View row = null;
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < fans.size(); i++) {
            row = adapter.getView(i, row, null);
            ImageView icon = row.findViewById(R.id.rank_icon);
            TextView text = row.findViewById(R.id.rank_txt);
            seen.add(icon.getVisibility() == View.VISIBLE ? "icon " + icon(row, R.id.rank_icon)
                    : text.getVisibility() == View.VISIBLE ? "text " + text.getText() : "none");
        }
        assertEquals(Arrays.asList("icon " + R.mipmap.fans_rank_icon_no_2, "text 7", "none",
                "icon " + R.mipmap.fans_rank_icon_no_1), seen);
    }

    @Test
    public void bookingStatusSetsTextAndColour() {
        List<SongItem> songs = new ArrayList<>();
        // "0" shows 未处理 in orange, "1" shows 已同意, and "2" and any other value such as "5" fall to
        // 已拒绝. The last three share one grey. The reused row checks that each call sets both text
        // and colour.
        for (String status : new String[]{"0", "1", "2", "5"}) {
            SongItem s = new SongItem();
            s.setStatus(status);
            songs.add(s);
        }
        BookedSongListAdapter adapter = new BookedSongListAdapter(APP, songs, "20001");
        View row = null;
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < songs.size(); i++) {
            row = adapter.getView(i, row, null);
            TextView state = row.findViewById(R.id.state_info);
            seen.add(state.getText() + " " + Integer.toHexString(state.getCurrentTextColor()));
        }
        assertEquals("[未处理 ffff582b, 已同意 ff525252, 已拒绝 ff525252, 已拒绝 ff525252]", seen.toString());
    }
}
