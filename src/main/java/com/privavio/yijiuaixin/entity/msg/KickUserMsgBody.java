/*
 * Empty class with no members, so its instances carry no data.
 */
package com.privavio.yijiuaixin.entity.msg;

public class KickUserMsgBody {
}
