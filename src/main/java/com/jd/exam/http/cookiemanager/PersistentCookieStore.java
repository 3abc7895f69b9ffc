/*
 * Pairs the JDK's in-memory cookie store with a preferences file: the constructor loads the saved
 * cookies into memory, add and remove write through to both, and every lookup reads only memory.
 * Expiry is saved as an absolute time in milliseconds so a reloaded cookie gets the seconds it has
 * left, and expired or unreadable entries are deleted while loading.
 */
package com.jd.exam.http.cookiemanager;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;
import java.util.Map;

/**
 * A CookieStore kept in the private preferences file "CookiePrefsFile", one entry per cookie (key
 * host|path|name, value a JSON object), so that cookies, session cookies included, survive an
 * app restart. Lookups are done by the platform's in-memory store.
 */
public class PersistentCookieStore implements CookieStore {

    private static final String COOKIE_PREFS = "CookiePrefsFile";

    /**
     * A fresh CookieManager's store, owned by this object alone and rebuilt from the file on each
     * construction.
     */
    private final CookieStore store = new CookieManager().getCookieStore();

    private final SharedPreferences cookiePrefs;

    public PersistentCookieStore(Context context) {
        cookiePrefs = context.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : cookiePrefs.getAll().entrySet()) {
            try {
                JSONObject json = JSON.parseObject(String.valueOf(entry.getValue()));
                HttpCookie cookie = new HttpCookie(json.getString("name"), json.getString("value"));
                cookie.setDomain(json.getString("domain"));
                cookie.setPath(json.getString("path"));
                cookie.setSecure(json.getBooleanValue("secure"));
                cookie.setHttpOnly(json.getBooleanValue("httpOnly"));
                cookie.setVersion(json.getIntValue("version"));
                long expiresAt = json.getLongValue("expiresAt");
                // -1 marks a session cookie, kept with the default max age; e.g. an expiresAt
                // 90,000 ms after now gives a max age of 90 seconds.
                if (expiresAt >= 0) {
                    long maxAge = (expiresAt - System.currentTimeMillis()) / 1000;
                    if (maxAge <= 0) {
                        cookiePrefs.edit().remove(entry.getKey()).commit();
                        continue;
                    }
                    cookie.setMaxAge(maxAge);
                }
                store.add(URI.create(json.getString("uri")), cookie);
            } catch (Exception e) {
                // Any entry that fails to parse or rebuild is deleted so it is not retried on the
                // next start.
                cookiePrefs.edit().remove(entry.getKey()).commit();
            }
        }
    }

    @Override
    public void add(URI uri, HttpCookie cookie) {
        // The memory store gets every cookie, even one with max age 0, before the file is touched.
        store.add(uri, cookie);
        String key = key(uri, cookie);
        // Max age 0 asks for the cookie's deletion, so only the saved copy is removed here.
        if (cookie.getMaxAge() == 0) {
            cookiePrefs.edit().remove(key).commit();
            return;
        }
        JSONObject json = new JSONObject();
        json.put("uri", uri.toString());
        json.put("name", cookie.getName());
        json.put("value", cookie.getValue());
        json.put("domain", cookie.getDomain());
        json.put("path", cookie.getPath());
        json.put("secure", cookie.getSecure());
        json.put("httpOnly", cookie.isHttpOnly());
        json.put("version", cookie.getVersion());
        // A negative max age is stored as -1; otherwise e.g. max age 3600 at time T becomes T +
        // 3,600,000 ms.
        json.put("expiresAt", cookie.getMaxAge() < 0 ? -1 : System.currentTimeMillis() + cookie.getMaxAge() * 1000);
        cookiePrefs.edit().putString(key, json.toJSONString()).commit();
    }

    @Override
    public List<HttpCookie> get(URI uri) {
        return store.get(uri);
    }

    @Override
    public List<HttpCookie> getCookies() {
        return store.getCookies();
    }

    @Override
    public List<URI> getURIs() {
        return store.getURIs();
    }

    @Override
    public boolean remove(URI uri, HttpCookie cookie) {
        cookiePrefs.edit().remove(key(uri, cookie)).commit();
        return store.remove(uri, cookie);
    }

    @Override
    public boolean removeAll() {
        cookiePrefs.edit().clear().commit();
        return store.removeAll();
    }

    private String key(URI uri, HttpCookie cookie) {
        // Domain is not in the key, so a later cookie with the same host, path and name replaces
        // the saved one; a null uri gives an empty host part.
        return (uri == null ? "" : uri.getHost()) + "|" + cookie.getPath() + "|" + cookie.getName();
    }
}
