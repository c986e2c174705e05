/*
 * Robolectric tests that drive the home tab, search, watch history, live room, ranking and
 * discover screens against the server AppTestBase starts. pull() sends a drag of touch events to a
 * PullToRefreshListView, so paging runs through the list's own gesture handling. tap() opens the
 * room a row starts. The row counts asserted come from the server's data: ten per page and twelve
 * in all for the home list, the 80 search and history. Several tests check that pulls which should
 * not load leave the list not refreshing.
 */
package com.privavio.yijiuaixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.privavio.extra.pulltorefresh.PullToRefreshListView;
import com.privavio.server.StandInServer;
import com.privavio.yijiuaixin.config.PrivaVioConfig;
import com.privavio.yijiuaixin.ui.BookAnchorSong;
import com.privavio.yijiuaixin.ui.GuardAct;
import com.privavio.yijiuaixin.ui.HomeHistory;
import com.privavio.yijiuaixin.ui.HomeSearch;
import com.privavio.yijiuaixin.ui.LoginAct;
import com.privavio.yijiuaixin.ui.MainAct;
import com.privavio.yijiuaixin.ui.MainRoom;
import com.privavio.yijiuaixin.ui.MainRoomFansTopAct;
import com.privavio.yijiuaixin.ui.RoomSettingAct;
import com.privavio.yijiuaixin.ui.UserHomeAct;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Home, search, history, the live room, ranking and discover, driven from the home tab. */
public class HomeRoomTest extends AppTestBase {

    /** A finger drag of dy px on a pull-to-refresh list: down pulls at the top, up at the bottom. */
    static void pull(PullToRefreshListView ptr, int dy) {
        ListView list = ptr.getRefreshableView();
        // Selecting the first or last row puts the list at the edge the drag needs; idling lets
        // that selection lay out before any touch.
        list.setSelection(dy > 0 ? 0 : list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // All three events share one timestamp and x of 50. The move goes halfway and the lift
        // goes the full distance: dy -200 moves to y 150 and lifts at y 50.
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 250, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 250 + dy / 2, 0));
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 250 + dy, 0));
        // Idling after the lift runs whatever refresh the gesture started on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static PullToRefreshListView ptr(Activity act, int id) {
        return act.findViewById(id);
    }

    /** Taps row i and opens the room the app asked to start. */
    static MainRoom tap(ListView list, int i) {
        // Selecting row i makes sure it is laid out. getChildAt counts only visible children, so
        // the first visible position is subtracted: row 11 with row 4 first visible is child 7.
        list.setSelection(i);
        shadowOf(Looper.getMainLooper()).idle();
        list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, i);
        Application app = RuntimeEnvironment.getApplication();
        // The start may come from a callback, so the intent is polled for before nextStarted
        // removes it.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return start(MainRoom.class, nextStarted(MainRoom.class));
    }

    static ListView home(MainAct main) {
        ListView list = ptr(main, R.id.home_pull_refresh_list).getRefreshableView();
        // Waiting for exactly 10 rows, one full first page, also waits out the empty list before
        // the answer.
        waitUntil(() -> list.getCount() == 10);
        return list;
    }

    /**
     * Logs in as 13800000001 through the login screen and waits for it to close; screens already
     * open then act for that account.
     */
    static void login() {
        LoginAct login = start(LoginAct.class);
        ((EditText) login.findViewById(R.id.account)).setText("13800000001");
        ((EditText) login.findViewById(R.id.password)).setText("123456");
        click(login, R.id.login);
        waitUntil(login::isFinishing);
    }

    @Test
    public void homeListsPagesAndEntersRooms() {
        MainAct main = start(MainAct.class);
        PullToRefreshListView ptr = ptr(main, R.id.home_pull_refresh_list);
        ListView list = home(main);
        // text() reads only the rows the ListView has laid out, here the first two: nick and
        // viewer count each.
        assertEquals("星辰\n3120人\n大伟\n2310人\n", text(list));
        // The first row's anchor is live, so its live icon shows.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.live_state_icon).getVisibility());
        // A 200 px pull up past the last row loads page 2, taking the count from 10 to 12.
        pull(ptr, -200);
        waitUntil(() -> list.getCount() == 12);
        pull(ptr, -200); // page 2 was the last: nothing is asked
        assertFalse(ptr.isRefreshing());
        // The last rows show 0 viewers and hide the live icon, unlike the first row.
        assertTrue(text(list).endsWith("清风\n0人\n安安\n0人\n"));
        assertEquals(View.GONE, list.getChildAt(list.getChildCount() - 1).findViewById(R.id.live_state_icon).getVisibility());
        // A pull down reloads from page 1, so the list drops back to 10 rows.
        pull(ptr, 200);
        waitUntil(() -> list.getCount() == 10);
        // The room opened from row 2 shows that row's anchor nick in its header.
        assertEquals("甜甜\n", text(tap(list, 2).findViewById(R.id.main_room_nick)));
        click(main, R.id.home_search_btn);
        nextStarted(HomeSearch.class);
        click(main, R.id.home_history_btn);
        nextStarted(HomeHistory.class);
    }

    @Test
    public void searchFindsPagesAndEntersRooms() {
        MainAct main = start(MainAct.class);
        click(main, R.id.home_search_btn);
        HomeSearch search = start(HomeSearch.class, nextStarted(HomeSearch.class));
        PullToRefreshListView ptr = ptr(search, R.id.search_result_pull_refresh_list_view);
        ListView list = ptr.getRefreshableView();
        EditText input = search.findViewById(R.id.privavio_search_input);
        click(search, R.id.search_btn); // no keyword: nothing is sent
        // No dialog at all means no request went out and no error was shown.
        assertNull(ShadowDialog.getLatestDialog());
        input.setText("80");
        click(search, R.id.search_btn);
        waitUntil(() -> list.getCount() == 10);
        pull(ptr, -200);
        waitUntil(() -> list.getCount() == 12);
        input.setText("阿");
        click(search, R.id.search_btn);
        // A new keyword replaces the rows rather than adding to them: 12 becomes 2.
        waitUntil(() -> list.getCount() == 2);
        assertTrue(text(list).startsWith("阿杰\n"));
        assertEquals("阿飞\n", text(tap(list, 1).findViewById(R.id.main_room_nick)));
        input.setText("无此人");
        click(search, R.id.search_btn);
        // A keyword with no match shows the not-found message in a dialog.
        assertTrue(dialogText().contains("没有查找到相房间"));
    }

    @Test
    public void shortPullsAndPullsDownOnPagedListsLoadNothing() {
        MainAct main = start(MainAct.class);
        PullToRefreshListView home = ptr(main, R.id.home_pull_refresh_list);
        home(main);
        pull(home, 80); // under 96dp
        // The short pull starts no refresh, so nothing reloads.
        assertFalse(home.isRefreshing());
        click(main, R.id.home_search_btn);
        HomeSearch search = start(HomeSearch.class, nextStarted(HomeSearch.class));
        PullToRefreshListView ptr = ptr(search, R.id.search_result_pull_refresh_list_view);
        ((EditText) search.findViewById(R.id.privavio_search_input)).setText("80");
        click(search, R.id.search_btn);
        waitUntil(() -> ptr.getRefreshableView().getCount() == 10);
        pull(ptr, 200); // search only pages up
        pull(ptr, -80);
        assertFalse(ptr.isRefreshing());
        // A full 200 px pull up still pages, so the earlier pulls failed only because of direction
        // and distance.
        pull(ptr, -200);
        waitUntil(() -> ptr.getRefreshableView().getCount() == 12);
    }

    @Test
    public void pullUpPagesOnlyTheKeywordTheListShows() {
        HomeSearch search = start(HomeSearch.class);
        PullToRefreshListView ptr = ptr(search, R.id.search_result_pull_refresh_list_view);
        ListView list = ptr.getRefreshableView();
        EditText input = search.findViewById(R.id.privavio_search_input);
        input.setText("80");
        click(search, R.id.search_btn);
        waitUntil(() -> list.getCount() == 10);
        input.setText("阿");
        search.search(0); // a pull-up while this search is on its way is dropped whole
        // This pull-up arrives while search(0) for the new keyword is still pending; the list ends
        // with that keyword's 2 rows, not 12 rows of 80.
        search.onPullUpToRefresh(ptr);
        waitUntil(() -> list.getCount() == 2);

        input.setText("80");
        click(search, R.id.search_btn);
        waitUntil(() -> list.getCount() == 10);
        input.setText("阿"); // edited, not searched: the pull-up searches it anew
        pull(ptr, -200);
        waitUntil(() -> list.getCount() == 2);

        input.setText("80");
        click(search, R.id.search_btn);
        waitUntil(() -> list.getCount() == 10);
        input.setText("");
        // With an empty box the pull-up has nothing to search, so no refresh starts.
        pull(ptr, -200);
        assertFalse(ptr.isRefreshing());

        server.stop(); // a failed search keeps the page of the keyword shown
        input.setText("阿");
        click(search, R.id.search_btn);
        assertTrue(dialogText().contains("request failure!"));
        // With a server back on the same PORT, the pull-up loads the keyword in the box and ends
        // with its 2 rows.
        server = StandInServer.start(PORT);
        pull(ptr, -200);
        waitUntil(() -> list.getCount() == 2);
    }

    @Test
    public void historyListsEnteredRoomsNewestFirstAndClears() {
        MainAct main = start(MainAct.class);
        ListView homeList = home(main);
        click(main, R.id.home_history_btn);
        start(HomeHistory.class, nextStarted(HomeHistory.class));
        // Opening history while signed out shows the please-log-in dialog.
        assertTrue(dialogText().contains("请先登录后再试！"));
        login();
        pull(ptr(main, R.id.home_pull_refresh_list), -200);
        waitUntil(() -> homeList.getCount() == 12);
        // All 12 home rooms are entered in order, row 0 first, so the last one tapped heads the
        // history.
        for (int i = 0; i < 12; i++) {
            tap(homeList, i);
        }
        click(main, R.id.home_history_btn);
        HomeHistory history = start(HomeHistory.class, nextStarted(HomeHistory.class));
        PullToRefreshListView ptr = ptr(history, R.id.home_history_pull_refresh_list);
        ListView list = ptr.getRefreshableView();
        waitUntil(() -> list.getCount() == 10);
        assertTrue(text(list).startsWith("安安\n"));
        pull(ptr, -200);
        waitUntil(() -> list.getCount() == 12);
        // History pages like home: 10 rows, then 12, and a third pull-up asks for nothing.
        pull(ptr, -200);
        assertFalse(ptr.isRefreshing());
        // Row 11, the oldest entry, is the room entered first, home row 0.
        assertEquals("星辰\n", text(tap(list, 11).findViewById(R.id.main_room_nick)));
        click(history, R.id.clear_btn);
        waitUntil(() -> list.getCount() == 0);
        assertTrue(text(history.findViewById(R.id.empty_view_box)).contains("您还未观看过任何主播"));
        // A new history screen shows the empty box too, so the clear lasts beyond the screen that
        // did it.
        HomeHistory again = start(HomeHistory.class);
        waitUntil(() -> again.findViewById(R.id.empty_view_box) != null);
        assertTrue(text(again.findViewById(R.id.empty_view_box)).contains("您还未观看过任何主播"));
    }

    @Test
    public void roomShowsTheAnchorAndOpensItsScreens() {
        MainAct main = start(MainAct.class);
        ListView list = home(main);
        MainRoom room = tap(list, 2);
        // The header, read in view order, shows back, nick, settings, online count and live state.
        assertTrue(text(room.findViewById(android.R.id.content)).startsWith("返回\n甜甜\n设置\n在线：1520\n直播中\n"));
        click(room, R.id.main_room_avatar);
        Intent user = nextStarted(UserHomeAct.class);
        assertEquals("20001 甜甜", user.getStringExtra(UserHomeAct.EXTRA_USER_ID) + " " + user.getStringExtra(UserHomeAct.EXTRA_MODEL_NAME));
        // The guard, fans-top and song screens each get the anchor id 20001 along with the other
        // values asserted here, all passed as string extras.
        click(room, R.id.main_room_guard_btn);
        Intent guard = nextStarted(GuardAct.class);
        assertEquals("20001 8001", guard.getStringExtra(GuardAct.EXTRA_ANCHOR_ID) + " " + guard.getStringExtra(GuardAct.EXTRA_GUARD_LIVE_NAME));
        click(room, R.id.main_room_fans_top_btn);
        Intent fans = nextStarted(MainRoomFansTopAct.class);
        assertEquals("20001 8001", fans.getStringExtra(MainRoomFansTopAct.EXTRA_ANCHOR_ID) + " " + fans.getStringExtra(MainRoomFansTopAct.EXTRA_FANS_LIVE_NAME));
        click(room, R.id.main_room_song_btn);
        Intent song = nextStarted(BookAnchorSong.class);
        assertEquals("20001 8001 100", song.getStringExtra(BookAnchorSong.EXTRA_ANCHOR_ID) + " "
                + song.getStringExtra(BookAnchorSong.EXTRA_SONG_LIVE_NAME) + " " + song.getStringExtra(BookAnchorSong.EXTRA_SONG_PRICE));
        click(room, R.id.main_room_setting_btn);
        nextStarted(RoomSettingAct.class);
        // Row 7's anchor is not live: 0 online and the not-broadcasting state.
        MainRoom off = tap(list, 7);
        assertTrue(text(off.findViewById(android.R.id.content)).startsWith("返回\n糖糖\n设置\n在线：0\n未开播\n"));
        assertTrue(start(MainRoom.class).isFinishing()); // no room given
    }

    @Test
    public void topRanksSpendersAndDiscShowsTheDiscoverPage() {
        MainAct main = start(MainAct.class);
        click(main, R.id.top);
        ListView top = main.findViewById(R.id.top_rich_list);
        waitUntil(() -> top.getCount() == 4);
        // Only the fourth row shows a rank number as text; the first three rows show just nick and
        // amount.
        assertEquals("阿强\n10500\n小明\n2100\n阿杰\n600\n4\n小红\n450\n", text(top));
        click(main, R.id.disc);
        WebView web = main.findViewById(R.id.disc_web_view);
        // The discover tab loads HOST plus /app/1/disc into its WebView.
        assertEquals(PrivaVioConfig.HOST + "/app/1/disc", shadowOf(web).getLastLoadedUrl());
    }
}
