package com.jd.exam.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Base64;

import com.squareup.okhttp.Headers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Map;

/**
 * Each call names its own private SharedPreferences file.
 */
public class MySharedPreferencesUtils {

    private static final int MODE = Context.MODE_PRIVATE;

    /**
     * A missing key reads as "" for String, 0 for Integer, Long and Float, false for Boolean.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getData(Context context, String fileName, String key, Class<T> clazz) {
        SharedPreferences sp = context.getSharedPreferences(fileName, MODE);
        Object value;
        if (clazz == Integer.class) {
            value = sp.getInt(key, 0);
        } else if (clazz == Boolean.class) {
            value = sp.getBoolean(key, false);
        } else if (clazz == Long.class) {
            value = sp.getLong(key, 0L);
        } else if (clazz == Float.class) {
            value = sp.getFloat(key, 0f);
        } else {
            value = sp.getString(key, "");
        }
        return (T) value;
    }

    /**
     * String, Integer, Boolean, Long and Float values keep their type; any other value is stored
     * as its String.valueOf, and a null value removes the key.
     */
    public static void putData(Context context, String fileName, Map<String, Object> map) {
        Editor editor = context.getSharedPreferences(fileName, MODE).edit();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            if (value == null) {
                editor.remove(entry.getKey());
            } else if (value instanceof Integer) {
                editor.putInt(entry.getKey(), (Integer) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(entry.getKey(), (Boolean) value);
            } else if (value instanceof Long) {
                editor.putLong(entry.getKey(), (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(entry.getKey(), (Float) value);
            } else {
                editor.putString(entry.getKey(), String.valueOf(value));
            }
        }
        editor.commit();
    }

    public static void removeParameters(Context context, String fileName, String key) {
        context.getSharedPreferences(fileName, MODE).edit().remove(key).commit();
    }

    /**
     * Removes key from the "STARTDEBUG" file.
     */
    public static void removeDebugPreferences(Context context, String key) {
        removeParameters(context, "STARTDEBUG", key);
    }

    /**
     * The object is kept Java-serialized, as Base64 text. A missing key, or a copy that no longer
     * deserializes, reads as null.
     */
    public static <T> T getObject(Context context, String fileName, String key, Class<T> clazz) {
        String str = context.getSharedPreferences(fileName, MODE).getString(key, null);
        if (str == null) {
            return null;
        }
        try {
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.DEFAULT)));
            try {
                return clazz.cast(ois.readObject());
            } finally {
                ois.close();
            }
        } catch (Exception e) {
            MyLogUtils.e(e);
            return null;
        }
    }

    /**
     * object must be Serializable; if it cannot be written, nothing is stored.
     */
    public static void putObject(Context context, String fileName, String key, Object object) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(object);
            oos.close();
            context.getSharedPreferences(fileName, MODE).edit()
                    .putString(key, Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT)).commit();
        } catch (Exception e) {
            MyLogUtils.e(e);
        }
    }

    /**
     * Keeps the response's Set-Cookie headers in the "cookies" file: all of them, joined by "; ",
     * under "Set-Cookie", and each cookie's value under its own name (e.g. "user_id"). A response
     * without Set-Cookie changes nothing.
     */
    public static void saveHeaders(Context context, Headers headers) {
        List<String> cookies = headers.values("Set-Cookie");
        if (cookies.isEmpty()) {
            return;
        }
        Editor editor = context.getSharedPreferences("cookies", MODE).edit();
        StringBuilder sb = new StringBuilder();
        for (String cookie : cookies) {
            if (sb.length() > 0) {
                sb.append("; ");
            }
            sb.append(cookie);
            String pair = cookie.split(";", 2)[0];
            int eq = pair.indexOf('=');
            if (eq > 0) {
                editor.putString(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
        }
        editor.putString("Set-Cookie", sb.toString());
        editor.commit();
    }
}
