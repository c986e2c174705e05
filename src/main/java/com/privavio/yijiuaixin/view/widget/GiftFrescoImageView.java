/*
 * Holds a final index set at construction and read back through getIndex; the constructor also
 * applies the view id passed in.
 */
package com.privavio.yijiuaixin.view.widget;

import android.content.Context;

import com.privavio.view.FrescoImageView;

/**
 * 礼物图片，记住自己在展示列表中的位置
 */
public class GiftFrescoImageView extends FrescoImageView {
    private final int index;

    public GiftFrescoImageView(Context context, int index, int viewId) {
        super(context);
        this.index = index;
        setId(viewId);
    }

    public int getIndex() {
        return index;
    }
}
