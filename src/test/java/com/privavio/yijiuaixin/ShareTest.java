/*
 * Checks the room's QQ, WeChat and Weibo share buttons and the input rules of shareToPlatform.
 * Each of these SDK classes holds a static list of what was sent. The lists outlive a single test,
 * so enterRoom clears them before opening the room through the HomeRoomTest helpers, which tap
 * home item 2. QQ records a share at once, WeChat records it later, and Weibo goes through
 * WBShareActivity, which must be driven by hand.
 */
package com.privavio.yijiuaixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Looper;

import com.privavio.yijiuaixin.entity.MainRoomShareContent;
import com.privavio.yijiuaixin.ui.MainAct;
import com.privavio.yijiuaixin.ui.MainRoom;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The room's share buttons and the rules of BaseAct.shareToPlatform. */
public class ShareTest extends AppTestBase {
    /**
     * The room's share image and target URLs are expected under this server base.
     */
    private static final String ROOM = "http://127.0.0.1:" + PORT;

    private MainRoom room;

    @Before
    public void enterRoom() {
        Tencent.SHARED.clear();
        WXAPIFactory.SENT.clear();
        WeiboShareSDK.SENT.clear();
        room = HomeRoomTest.tap(HomeRoomTest.home(start(MainAct.class)), 2);
    }

    /**
     * Decodes the PNG bytes and reports width x height, so the size of each thumbnail sent can be
     * checked.
     */
    private static String size(byte[] png) {
        Bitmap b = BitmapFactory.decodeByteArray(png, 0, png.length);
        return b.getWidth() + "x" + b.getHeight();
    }

    @Test
    public void roomSharesToQqWxAndWb() {
        // The QQ share is recorded synchronously, with the room title, summary, image URL and room
        // URL as its bundle keys.
        click(room, R.id.main_room_share_qq_btn);
        Bundle qq = Tencent.SHARED.get(0);
        assertEquals("甜甜的直播间|甜甜正在直播，快来看看吧！|" + ROOM + "/upload/a1.png|" + ROOM + "/room/8001",
                qq.getString("title") + "|" + qq.getString("summary") + "|" + qq.getString("imageUrl") + "|" + qq.getString("targetUrl"));

        // The WeChat share arrives later, with the image scaled to a 100x100 thumbnail in
        // thumbData.
        click(room, R.id.main_room_share_wx_btn);
        waitUntil(() -> WXAPIFactory.SENT.size() == 1);
        SendMessageToWX.Req wx = WXAPIFactory.SENT.get(0);
        assertEquals("甜甜的直播间|甜甜正在直播，快来看看吧！|" + ROOM + "/room/8001|100x100", wx.message.title + "|"
                + wx.message.description + "|" + wx.message.mediaObject.webpageUrl + "|" + size(wx.message.thumbData));

        // The Weibo button starts WBShareActivity, and the test builds it from that intent. It
        // sends text made of the title, two spaces, other text and the room URL, plus a 120x120
        // image.
        click(room, R.id.main_room_share_wb_btn);
        ActivityController<WBShareActivity> wb =
                Robolectric.buildActivity(WBShareActivity.class, nextStarted(WBShareActivity.class)).setup();
        waitUntil(() -> WeiboShareSDK.SENT.size() == 1);
        WeiboMultiMessage msg = ((SendMultiMessageToWeiboRequest) WeiboShareSDK.SENT.get(0)).multiMessage;
        assertTrue(msg.textObject.text, msg.textObject.text.matches("甜甜的直播间  .+" + ROOM + "/room/8001"));
        assertEquals("120x120", size(msg.imageObject.imageData));
        Application app = RuntimeEnvironment.getApplication();
        // The share screen then starts a WBShareActivity intent again. Delivering that intent
        // through newIntent makes the screen finish.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        wb.newIntent(nextStarted(WBShareActivity.class));
        assertTrue(wb.get().isFinishing());
    }

    /**
     * Sets only the three fields the share rules look at and leaves the rest unset.
     */
    private static MainRoomShareContent content(String image, String logo, String target) {
        MainRoomShareContent c = new MainRoomShareContent();
        c.setImageUrl(image);
        c.setLogo(logo);
        c.setTargetUrl(target);
        return c;
    }

    @Test
    public void theLogoStandsInForTheImageAndNoImageOrTargetSharesNothing() {
        // Of these five calls only the first shares. A null image falls back to the logo, while an
        // empty image with an empty logo, an empty target, Weibo with neither image nor logo, and
        // null content all share nothing.
        room.shareToPlatform("qq", content(null, "logo.png", "t"));
        room.shareToPlatform("qq", content("", "", "t"));
        room.shareToPlatform("qq", content("a.png", "logo.png", ""));
        room.shareToPlatform("wb", content(null, null, "t"));
        room.shareToPlatform("qq", null);
        // Any share work posted to the main looper runs before the shares are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Tencent.SHARED.size());
        // Title is empty because the content sets none.
        assertEquals("|logo.png|t", Tencent.SHARED.get(0).getString("title") + "|" + Tencent.SHARED.get(0).getString("imageUrl")
                + "|" + Tencent.SHARED.get(0).getString("targetUrl"));
        assertNull(shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity());
        start(WBShareActivity.class); // with no image the Weibo screen opens on its default picture
    }
}
