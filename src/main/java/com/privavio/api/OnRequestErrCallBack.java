/*
 * Receives the -100 and -200 error codes that PrivaVioResponseHandler diverts from its own error
 * hook.
 */
package com.privavio.api;

public interface OnRequestErrCallBack {

	void loginErr(int errCode, String msg);

	void costErr(int errCode, String msg);
}
