/*
 * Message body that wraps a single LVMsgBodyLv value under lvl.
 */
package com.privavio.yijiuaixin.entity.msg;

public class LVMsgBody {

	private LVMsgBodyLv lvl;

	public LVMsgBodyLv getLvl() {
		return lvl;
	}

	public void setLvl(LVMsgBodyLv lvl) {
		this.lvl = lvl;
	}

}
