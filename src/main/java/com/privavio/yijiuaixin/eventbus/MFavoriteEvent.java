/*
 * Event carrying one flag, fixed at construction and read back through isFavorite.
 */
package com.privavio.yijiuaixin.eventbus;

/**
 * 关注或取消关注了某人
 */
public class MFavoriteEvent {

    private boolean favorite;

    public MFavoriteEvent(boolean favorite) {
        this.favorite = favorite;
    }

    public boolean isFavorite() {
        return favorite;
    }
}
