/*
 * Holds the flashlight permission name as a string constant.
 */
package com.privavio.yijiuaixin;

public final class Manifest {
	public static final class permission {
		public static final String FLASHLIGHT="android.permission.FLASHLIGHT";
	}
}
