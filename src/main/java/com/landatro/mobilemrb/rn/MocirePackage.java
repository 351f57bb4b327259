/*
 * Supplies React Native with one native module, MocireApp, and no view managers.
 */
package com.landatro.mobilemrb.rn;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 向RN注册原生模块 MocireApp
 */
public class MocirePackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each call makes a new list and a new MocireApp bound to the given context, so callers
        // that cache modules call this once.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new MocireApp(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
