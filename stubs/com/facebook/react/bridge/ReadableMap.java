// Stand-in for React Native's bridge: a map handed over from JS.
package com.facebook.react.bridge;

public interface ReadableMap {
    boolean hasKey(String name);

    String getString(String name);
}
