// Stand-in for the old WeChat SDK's WXWebpageObject (this package is served by no registry): a shared web page.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {

    public String webpageUrl;
}
