// Stand-in for React Native's bridge: the map kept in a plain Java map instead of native memory.
package com.facebook.react.bridge;

import org.json.JSONObject;

import java.util.HashMap;

public class ReadableNativeMap implements ReadableMap {
    protected final HashMap<String, Object> mMap = new HashMap<>();

    @Override
    public boolean hasKey(String name) {
        return mMap.containsKey(name);
    }

    @Override
    public String getString(String name) {
        Object value = mMap.get(name);
        return value == null ? null : value.toString();
    }

    public HashMap<String, Object> toHashMap() {
        return new HashMap<>(mMap);
    }

    @Override
    public String toString() {
        return new JSONObject(mMap).toString();
    }
}
