/*
 * Holds the Bundle of arguments passed to the QQ zone share call; unlike QQShareContent it sets no
 * cflag.
 */
package com.privavio.yijiuaixin.qq;

import android.os.Bundle;

import java.util.ArrayList;

public class ZoneShareContent {

    public Bundle content = new Bundle();

    public ZoneShareContent(String title, String targetUrl) {
        content.putInt("req_type", 1);
        content.putString("title", title);
        content.putString("targetUrl", targetUrl);
    }

    /**
     * 分享摘要
     */
    public void setSummary(String summary) {
        this.content.putString("summary", summary);
    }

    /**
     * 分享图片URL，以单元素列表传入
     */
    public void setImageUrl(String imageUrl) {
        // The key holds a list, so the single URL is wrapped in a one-element list; each call
        // replaces the previous list.
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(imageUrl);
        this.content.putStringArrayList("imageUrl", imageUrls);
    }
}
