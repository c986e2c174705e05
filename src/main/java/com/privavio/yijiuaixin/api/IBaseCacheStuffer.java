/*
 * Plugs into the danmaku library's cache-stuffer proxy. Both callbacks are empty, so nothing is
 * prepared before a danmaku is drawn and nothing is freed when it leaves the screen.
 */
package com.privavio.yijiuaixin.api;

import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;

/**
 * 弹幕
 */
public class IBaseCacheStuffer extends BaseCacheStuffer.Proxy {

	/**
	 * Maps a string key to a weakly held bitmap drawable, so the garbage collector can reclaim an
	 * image while its key stays in the map.
	 */
	public Map<String, WeakReference<BitmapDrawable>> drawables = new HashMap<String, WeakReference<BitmapDrawable>>();

	@Override
	public void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread) {

	}

	/**
	 * danmaku不显示的时候触发，给予用户清空已缓存资源的时机
	 *
	 */
	@Override
    public void releaseResource(BaseDanmaku danmaku) {
	}

}
