/*
 * Holds the Bundle of share arguments that BaseAct passes to the QQ share call. The constructor
 * sets the default req_type and cflag along with the title and target URL. Each setter adds or
 * overwrites a single key, so a later call replaces an earlier one.
 */
package com.privavio.yijiuaixin.qq;

import android.os.Bundle;

public class QQShareContent {

    public Bundle content = new Bundle();

    public QQShareContent(String title, String targetUrl) {
        content.putInt("req_type", 1);
        content.putString("title", title);
        content.putString("targetUrl", targetUrl);
        content.putInt("cflag", 2);
    }

    public QQShareContent(String title, String targetUrl, String appName) {
        this(title, targetUrl);
        this.content.putString("appName", appName);
    }

    /**
     * 分享摘要
     */
    public void setSummary(String summary) {
        this.content.putString("summary", summary);
    }

    /**
     * 分享图片URL
     */
    public void setImageUrl(String imageUrl) {
        this.content.putString("imageUrl", imageUrl);
    }

    /**
     * 应用名称
     */
    public void setAppName(String appName) {
        this.content.putString("appName", appName);
    }
    
    /**
     * 分享应用
     */
    public void isShareApp(){
    	// Overwrites the req_type value set by the constructor.
    	this.content.putInt("req_type", 6);
    }
    
    /**
     * 开启QQ空间
     */
    public void isOpenQQZone(){
    	this.content.putInt("cflag", 1);
    }

}
