// Stand-in for React Native's bridge: the answer a native method gives back to a JS promise.
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(String code, String message);
}
