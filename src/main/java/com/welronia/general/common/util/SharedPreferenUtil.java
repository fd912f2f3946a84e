/*
 * Stores strings, booleans, ints, longs and whole objects through one SPUtils store per file name.
 * Each getInstance call builds a new wrapper around SPUtils.getInstance(fileName). Objects go
 * through one shared Gson: put(Object) writes JSON under the runtime class's full name, and
 * getObject reads it back under the requested class's name, so both calls must name the same
 * class. The overloads that take isCommit pass it straight on to SPUtils.
 */
package com.welronia.general.common.util;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;

/**
 * Key-value store over SharedPreferences, one file per name (blank name = the default file).
 * Objects are stored as JSON under their class name. Missing keys read as "", false, 0 (int) and
 * -1 (long).
 */
public class SharedPreferenUtil {
    private static final Gson GSON = new Gson();
    private final SPUtils sp;

    private SharedPreferenUtil(String fileName) {
        sp = SPUtils.getInstance(fileName);
    }

    public static SharedPreferenUtil getInstance() {
        return getInstance("");
    }

    public static SharedPreferenUtil getInstance(String fileName) {
        return new SharedPreferenUtil(fileName);
    }

    public void put(String key, String value) {
        sp.put(key, value);
    }

    public void put(String key, boolean value) {
        sp.put(key, value);
    }

    public void put(String key, boolean value, boolean isCommit) {
        sp.put(key, value, isCommit);
    }

    public void put(String key, int value) {
        sp.put(key, value);
    }

    public void put(String key, int value, boolean isCommit) {
        sp.put(key, value, isCommit);
    }

    public void put(String key, long value) {
        sp.put(key, value);
    }

    public void put(Object object) {
        // The key is the runtime class. An instance of a subclass is therefore found only by
        // getObject on that subclass, not on its parent.
        sp.put(object.getClass().getName(), GSON.toJson(object));
    }

    public <T> T getObject(Class<T> clazz) {
        String json = sp.getString(clazz.getName(), "");
        // A missing key reads as "" and returns null without calling Gson.
        return json.isEmpty() ? null : GSON.fromJson(json, clazz);
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public int getInt(String key) {
        return sp.getInt(key, 0);
    }

    public long getLong(String key) {
        // The -1 default lets callers tell a missing key apart from a stored 0.
        return sp.getLong(key, -1L);
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public void remove(String key) {
        sp.remove(key);
    }

    public void clear() {
        sp.clear();
    }
}
