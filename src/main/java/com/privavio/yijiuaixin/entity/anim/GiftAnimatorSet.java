/*
 * Builds one of four gift animations on a single wrapped AnimatorSet, chosen by key, with a fade
 * for any key it does not recognise. The animators start without a target, so setTarget must be
 * called before start.
 */
package com.privavio.yijiuaixin.entity.anim;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 礼物动画，按礼物key选择效果；播放前用setTarget指定礼物图片。
 * android.animation.AnimatorSet是final类，所以这里包装一个AnimatorSet。
 */
public class GiftAnimatorSet {
    private final AnimatorSet set = new AnimatorSet();

    public GiftAnimatorSet(Context context, String key) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Switching on a String throws NullPointerException when key is null, so a non-null key is
        // required.
        switch (key) {
            case "heart": // 放大跳动
                set.playTogether(ObjectAnimator.ofFloat(null, "scaleX", 0.5f, 1.2f, 1f),
                        ObjectAnimator.ofFloat(null, "scaleY", 0.5f, 1.2f, 1f));
                set.setDuration(1500);
                break;
            case "car": // 从右向左开过屏幕
                // The offsets use the screen size: on a 1080 px wide display the view moves from
                // +1080 to -1080, entering at the right and leaving at the left.
                set.play(ObjectAnimator.ofFloat(null, "translationX", dm.widthPixels, -dm.widthPixels));
                set.setDuration(3000);
                break;
            case "rocket": // 从下往上飞出屏幕
                set.play(ObjectAnimator.ofFloat(null, "translationY", dm.heightPixels, -dm.heightPixels));
                set.setDuration(2500);
                break;
            default: // flower等：淡入淡出
                set.play(ObjectAnimator.ofFloat(null, "alpha", 0f, 1f, 0f));
                set.setDuration(2000);
                break;
        }
    }

    public void setTarget(Object target) {
        set.setTarget(target);
    }

    public void start() {
        set.start();
    }
}
