/*
 * Reuses the follow-list screen for fans by overriding its endpoint, title and empty-list text.
 */
package com.privavio.yijiuaixin.ui;

/**
 * 粉丝列表
 */
public class UserFansAct extends UserFavoriteAct {

    @Override
    protected String getApi() {
        return "/app/1/getFans";
    }

    @Override
    protected String getTitleText(boolean isSelf) {
        return isSelf ? "我的粉丝" : "粉丝";
    }

    @Override
    protected String getEmptyText() {
        return "还没有粉丝";
    }
}
