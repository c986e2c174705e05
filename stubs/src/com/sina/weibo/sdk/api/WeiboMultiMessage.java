// Stand-in for the old Weibo SDK's WeiboMultiMessage (not served by any registry): the content of a Weibo share.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

    public TextObject textObject;
    public ImageObject imageObject;
}
