/*
 * Exposes EmotionManager's package-private parse with a caller-chosen width cap, using the
 * PrivaVioSystemApp instance as the Context.
 */
package com.privavio.yijiuaixin.emotion;

import android.text.SpannableStringBuilder;

import com.privavio.PrivaVioSystemApp;

/**
 * 表情解析，表情图片宽度不超过屏幕宽度的给定比例
 */
public class EmotionWithSizeManager {

    public static CharSequence parseCharSequence(SpannableStringBuilder sb, int start, int end, float maxWidthPercent) {
        return EmotionManager.parse(PrivaVioSystemApp.getInstance(), sb, start, end, maxWidthPercent);
    }
}
