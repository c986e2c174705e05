/*
 * Callbacks a message box calls when it is ready, and to open a window for a uid.
 */
package com.privavio.yijiuaixin.api;

public interface MsgBoxJsCallBack {
	void onReady();

	void popUserWin(String uid);
}
