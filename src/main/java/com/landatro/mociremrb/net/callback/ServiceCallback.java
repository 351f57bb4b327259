/*
 * Runs on the caller's thread for saved hits, main thread after fetches.
 */
package com.landatro.mociremrb.net.callback;

import com.landatro.mociremrb.bean.AisAppPubService;

/**
 * ServiceApi 按服务编码查到服务后的回调
 */
public interface ServiceCallback {
    void onSuccess(AisAppPubService service);
}
