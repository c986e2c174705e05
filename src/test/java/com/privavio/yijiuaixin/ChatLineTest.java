/*
 * Robolectric tests of how MsgItem's constructors and EmotionManager.parseCommonMsg turn chat text
 * into spanned lines. line() rewrites each ImageSpan as its covered text in braces, so one plain
 * string shows both the prefix each constructor adds and which emotion codes became images. The
 * expected strings also show that a sender's nick is never parsed for codes and that a scale
 * factor shrinks the images.
 */
package com.privavio.yijiuaixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.privavio.yijiuaixin.emotion.EmotionManager;
import com.privavio.yijiuaixin.entity.msg.MsgFUser;
import com.privavio.yijiuaixin.entity.msg.MsgItem;
import com.privavio.yijiuaixin.entity.msg.MsgTUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Chat lines: how each MsgItem constructor builds its text, and where emotion codes become images. */
@RunWith(RobolectricTestRunner.class)
public class ChatLineTest {
    private static final Application APP = RuntimeEnvironment.getApplication();

    /** The line with each image span written as {code}. */
    private static String line(CharSequence msg) {
        Spanned s = (Spanned) msg;
        StringBuilder sb = new StringBuilder(s);
        ImageSpan[] spans = s.getSpans(0, s.length(), ImageSpan.class);
        // Walking the spans from last to first keeps the offsets of those not yet replaced valid,
        // given they come in text order, since each replacement adds two braces.
        for (int i = spans.length - 1; i >= 0; i--) {
            sb.replace(s.getSpanStart(spans[i]), s.getSpanEnd(spans[i]), "{" + s.subSequence(s.getSpanStart(spans[i]), s.getSpanEnd(spans[i])) + "}");
        }
        return sb.toString();
    }

    @Test
    public void eachConstructorBuildsItsLine() {
        MsgFUser from = new MsgFUser();
        from.setNick("小明");
        MsgTUser to = new MsgTUser();
        to.setNick("小红");
        List<String> lines = new ArrayList<>();
        lines.add(line(new MsgItem(MsgItem.SYSTEM_MSG_FLY_WORD, "上墙[e01]", from).getMsg()));
        lines.add(line(new MsgItem(MsgItem.SYSTEM_JOIN_MSG, "进来了[e02]", from).getMsg()));
        lines.add(line(new MsgItem(APP, from, "大家好[e03]").getMsg()));
        // Of the two adjacent codes, only [e08] becomes an image; [e09] stays text, as the
        // expected string shows.
        lines.add(line(new MsgItem(APP, MsgItem.COMMON_MSG, "在吗[e08][e09]", from, to).getMsg()));
        // The constructor taking a float scale adds no prefix at all, even with a sender and
        // receiver.
        lines.add(line(new MsgItem(MsgItem.COMMON_MSG, "[e04]", 0.5f, from, to).getMsg()));
        lines.add(line(new MsgItem("公告[e05]").getMsg()));
        assertEquals("[小明说：上墙{[e01]}, 进来了{[e02]}, 小明：大家好{[e03]}, 小明 对 小红 说：在吗{[e08]}[e09], {[e04]}, 公告{[e05]}]",
                lines.toString());
    }

    @Test
    public void onlyTheMessageIsParsedAndImagesFitTheWidth() {
        MsgFUser from = new MsgFUser();
        from.setNick("[e01]");
        // The nick [e01] stays literal. In the message only [e07] becomes an image; [e1], [E02]
        // and [e00] are left as text.
        assertEquals("[e01]：[e1]{[e07]}[E02][e00]", line(EmotionManager.parseCommonMsg(APP, from, "[e1][e07][E02][e00]")));
        int screen = APP.getResources().getDisplayMetrics().widthPixels;
        Spanned small = (Spanned) new MsgItem(MsgItem.COMMON_MSG, "[e06]", 0.01f, from, null).getMsg();
        Spanned full = (Spanned) new MsgItem("[e06]").getMsg();
        // Offsets 0 to 5 cover the five characters of [e06], the span's whole text.
        int smallW = small.getSpans(0, 5, ImageSpan.class)[0].getDrawable().getBounds().width();
        int fullW = full.getSpans(0, 5, ImageSpan.class)[0].getDrawable().getBounds().width();
        // A scale of 0.01 must keep the image within a hundredth of the screen width (10 px on a
        // 1080 px screen), while the single-argument form draws it wider.
        assertTrue(smallW <= screen / 100 && fullW > smallW);
    }
}
