// Stand-in for React Native's bridge: host activity lifecycle seen by a module.
package com.facebook.react.bridge;

public interface LifecycleEventListener {
    void onHostResume();

    void onHostPause();

    void onHostDestroy();
}
