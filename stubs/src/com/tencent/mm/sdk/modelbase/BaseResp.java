// Stand-in for the old WeChat SDK's BaseResp (this package is served by no registry): WeChat's answer.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

    public int errCode;
}
