/*
 * A process-wide static map from string keys to objects, which pages share without going through
 * intents. Values live until they are removed or the process ends. get returns null both for an
 * absent key and for a key holding null.
 */
package com.mirotro.zhuanpan.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Values shared by the pages of the app: "current", "panInfo" and "panUpdate".
 */
public class GlobalStore {
    private static final Map<String, Object> values = new HashMap<>();

    public static void put(String key, Object value) {
        values.put(key, value);
    }

    public static Object get(String key) {
        return values.get(key);
    }

    public static Object remove(String key) {
        return values.remove(key);
    }
}
