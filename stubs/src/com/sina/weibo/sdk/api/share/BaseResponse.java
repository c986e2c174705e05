// Stand-in for the old Weibo SDK's BaseResponse (not served by any registry): Weibo's answer.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {

    public int errCode;
}
