/*
 * One lazily created instance whose synchronized methods guard a HashMap of JSON strings.
 */
package com.landatro.mociremrb.store;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 运行期缓存（当前就诊人、定位、医院数据等）。存入时序列化为 JSON，取出时按所给类型解析，
 * 所以取出的是存入那一刻的副本。
 */
public class CacheStore {
    private static CacheStore instance;
    private final Map<String, String> cache = new HashMap<>();
    private final Gson gson = new Gson();

    public static synchronized CacheStore getInstance() {
        if (instance == null) {
            instance = new CacheStore();
        }
        return instance;
    }

    public synchronized void put(String key, Object value) {
        // null removes the key, so get then returns null as for a key never set.
        if (value == null) {
            cache.remove(key);
        } else {
            cache.put(key, gson.toJson(value));
        }
    }

    public synchronized <T> T get(String key, Class<T> clazz) {
        String json = cache.get(key);
        // The class given need not match what was stored; Gson parses into whatever type is asked.
        return json == null ? null : gson.fromJson(json, clazz);
    }
}
