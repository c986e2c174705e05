/*
 * Empty response model subclass, required as the type bound of PrivaVioResponseHandler.
 */
package com.privavio.http;

import com.privavio.yijiuaixin.okhttp.OKHttpResponseModel;

public class BaseResponseModel extends OKHttpResponseModel {
}
