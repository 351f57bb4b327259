// Stand-in for React Native's bridge: marker for the JS-side modules native code calls into.
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
