/*
 * Declares an empty class with no fields or methods.
 */
package com.privavio.yijiuaixin.okhttp.param;

public class OKHttpUrlParam {
	
}
