package com.privavio.yijiuaixin.okhttp.param;

/**
 * Declares no members, so instances carry no state.
 */
public class OKHttpUrlParam {
	
}
