// Stand-in for the QQ SDK's UiError (not served by any registry): a failed QQ call.
package com.tencent.tauth;

public class UiError {

    public String errorDetail;
}
