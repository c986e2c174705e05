// Stand-in for the old Weibo SDK's BaseRequest (not served by any registry): a request to Weibo.
package com.sina.weibo.sdk.api.share;

public class BaseRequest {

    public String transaction;
}
