/*
 * Reads a Weibo user's id and screen_name from JSON with the shared Gson instance.
 */
package com.privavio.yijiuaixin.sina;

import com.google.gson.JsonParseException;
import com.privavio.yijiuaixin.okhttp.OKHttp;

public class User {

    public String id;
    public String screen_name;

    /** null when the answer carries no user id */
    public static User parse(String jsonString) {
        try {
            User user = OKHttp.GSON.fromJson(jsonString, User.class);
            // A null result from Gson and an object without an id both become null, as does
            // malformed JSON through the catch.
            return user == null || user.id == null ? null : user;
        } catch (JsonParseException e) {
            return null;
        }
    }
}
