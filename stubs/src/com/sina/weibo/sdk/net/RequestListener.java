// Stand-in for the old Weibo SDK's RequestListener (not served by any registry): the answer of a Weibo web API call.
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {

    void onComplete(String response);

    void onWeiboException(WeiboException e);
}
