/*
 * Implements OkHttp's CookieJar over a private SharedPreferences file. Responses write or remove
 * entries. Each request reads every entry, drops expired or unparsable ones, and returns those
 * matching the URL. Both methods are synchronized on the instance and write their changes with
 * apply.
 */
package com.privavio.yijiuaixin.okhttp.cookies;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Keeps cookies in SharedPreferences, so a session survives a new client and an app restart.
 * Each cookie is stored as its Set-Cookie text under domain|name|path.
 */
public class OKHttpCookieManager implements CookieJar {

    private final SharedPreferences prefs;

    public OKHttpCookieManager(Context context) {
        prefs = context.getSharedPreferences("okhttp_cookies", Context.MODE_PRIVATE);
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        SharedPreferences.Editor editor = prefs.edit();
        long now = System.currentTimeMillis();
        for (Cookie cookie : cookies) {
            // A later cookie with the same domain, name and path overwrites the stored one; for
            // example, a.b|sid|/ holds one value at a time.
            String key = cookie.domain() + "|" + cookie.name() + "|" + cookie.path();
            // A cookie whose expiry has already passed removes any stored entry under its key
            // instead of being saved.
            if (cookie.expiresAt() < now) {
                editor.remove(key);
            } else {
                editor.putString(key, cookie.toString());
            }
        }
        editor.apply();
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        SharedPreferences.Editor editor = prefs.edit();
        long now = System.currentTimeMillis();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            String key = entry.getKey();
            // The domain is cut from the first key segment to build the origin URL that
            // Cookie.parse needs.
            String domain = key.substring(0, key.indexOf('|'));
            Cookie cookie = Cookie.parse(new HttpUrl.Builder().scheme("http").host(domain).build(), (String) entry.getValue());
            // Entries that no longer parse, or have expired, are deleted during loading, so the
            // store is pruned on each request.
            if (cookie == null || cookie.expiresAt() < now) {
                editor.remove(key);
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        editor.apply();
        return result;
    }
}
