// Stand-in for React Native's bridge (no JS engine on a JVM): a module the JS side reaches by its name.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
