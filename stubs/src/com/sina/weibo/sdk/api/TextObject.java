// Stand-in for the old Weibo SDK's TextObject (not served by any registry): the text of a Weibo share.
package com.sina.weibo.sdk.api;

public class TextObject {

    public String text;
}
