package com.privavio.yijiuaixin.entity;

import com.privavio.entity.PrivaVioUser;

/**
 * Adds nothing to PrivaVioUser beyond a public no-argument constructor.
 */
public class User extends PrivaVioUser {

	public User() {

	}
}
