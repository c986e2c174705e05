/*
 * Replaces emotion codes [e01] to [e08] inside a given range of a SpannableStringBuilder with
 * inline image spans. Every public entry point delegates to parse, which edits the builder in
 * place and returns that same builder.
 */
package com.privavio.yijiuaixin.emotion;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.privavio.PrivaVioSystemApp;
import com.privavio.yijiuaixin.R;
import com.privavio.yijiuaixin.entity.msg.MsgFUser;
import com.privavio.yijiuaixin.entity.msg.MsgTUser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情解析：消息中的 [e01]..[e08] 显示为对应的表情图片
 */
public class EmotionManager {
    /**
     * Group 1 captures only the final digit 1 to 8, so parse can index the eight-entry icon array
     * with it directly.
     */
    private static final Pattern EMOTION_CODE = Pattern.compile("\\[e0([1-8])\\]");

    private static final int[] EMOTION_ICONS = {R.mipmap.emotion_01, R.mipmap.emotion_02,
            R.mipmap.emotion_03, R.mipmap.emotion_04, R.mipmap.emotion_05, R.mipmap.emotion_06,
            R.mipmap.emotion_07, R.mipmap.emotion_08};

    public static CharSequence parseCharSequence(SpannableStringBuilder sb, int start, int end) {
        return parse(PrivaVioSystemApp.getInstance(), sb, start, end, 0f);
    }

    public static CharSequence parseCommonMsg(Context context, MsgFUser from, String msg) {
        return parseCommonMsg(context, from, null, msg);
    }

    public static CharSequence parseCommonMsg(Context context, MsgFUser from, MsgTUser to, String msg) {
        // The builder starts with the sender's nickname, and start is taken after the colon, so
        // only msg is scanned and codes typed into nicknames stay literal.
        SpannableStringBuilder sb = new SpannableStringBuilder(from.getNick());
        if (to != null) {
            sb.append(" 对 ").append(to.getNick()).append(" 说");
        }
        sb.append("：");
        int start = sb.length();
        sb.append(msg);
        return parse(context, sb, start, sb.length(), 0f);
    }

    /**
     * maxWidthPercent大于0时图片宽度最多为屏幕宽度的该比例，否则用图片原始大小
     */
    static CharSequence parse(Context context, SpannableStringBuilder sb, int start, int end, float maxWidthPercent) {
        // With maxWidthPercent 0 this is 0, which disables scaling; for example, a 1080 px wide
        // screen and 0.25 give a 270 px cap.
        int maxWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * maxWidthPercent);
        Matcher m = EMOTION_CODE.matcher(sb).region(start, end);
        while (m.find()) {
            // For example, "[e03]" yields group "3", which becomes index 2, the third icon.
            Drawable d = ContextCompat.getDrawable(context, EMOTION_ICONS[Integer.parseInt(m.group(1)) - 1]);
            int w = d.getIntrinsicWidth();
            int h = d.getIntrinsicHeight();
            if (maxWidth > 0 && w > maxWidth) {
                // Height is scaled first, while w still holds the old width, to keep the aspect
                // ratio: 200x100 with a 150 cap becomes 150x75.
                h = h * maxWidth / w;
                w = maxWidth;
            }
            d.setBounds(0, 0, w, h);
            sb.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sb;
    }
}
