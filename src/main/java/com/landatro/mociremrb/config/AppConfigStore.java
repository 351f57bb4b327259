package com.landatro.mociremrb.config;

/**
 * 同 {@link com.landatro.mociremrb.store.AppConfigStore}
 */
public class AppConfigStore extends com.landatro.mociremrb.store.AppConfigStore {
}
