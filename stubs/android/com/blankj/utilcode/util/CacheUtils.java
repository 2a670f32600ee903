/*
 * Replacement for utilcode 1.x's com.blankj.utilcode.util.CacheUtils, which the served utilcodex
 * 1.31.1 no longer has: a disk cache keyed by name, handed on to the served CacheDiskUtils. As in
 * 1.x, one key holds one value: a put replaces whatever the key held, of any type.
 */
package com.blankj.utilcode.util;

import java.io.Serializable;

public final class CacheUtils {

    private static final CacheUtils INSTANCE = new CacheUtils();

    private CacheUtils() {
    }

    public static CacheUtils getInstance() {
        return INSTANCE;
    }

    private static CacheDiskUtils disk() {
        return CacheDiskUtils.getInstance();
    }

    public void put(String key, String value) {
        disk().remove(key);
        disk().put(key, value);
    }

    public void put(String key, Serializable value) {
        disk().remove(key);
        disk().put(key, value);
    }

    public String getString(String key, String defaultValue) {
        return disk().getString(key, defaultValue);
    }

    public Object getSerializable(String key) {
        return disk().getSerializable(key);
    }
}
