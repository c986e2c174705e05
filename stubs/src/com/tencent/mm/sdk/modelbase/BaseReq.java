// Stand-in for the old WeChat SDK's BaseReq (this package is served by no registry): a request to WeChat.
package com.tencent.mm.sdk.modelbase;

public class BaseReq {

    public String transaction;
}
