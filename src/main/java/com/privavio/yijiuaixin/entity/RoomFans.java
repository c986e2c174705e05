/*
 * Declares no members of its own, so it has exactly the fields of WeekFans.
 */
package com.privavio.yijiuaixin.entity;

public class RoomFans extends WeekFans {
}
