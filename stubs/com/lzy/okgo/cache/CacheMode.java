// Stand-in for OkGo's cache modes (com.lzy.okgo, not served): the two the app uses.
package com.lzy.okgo.cache;

public enum CacheMode {
    /** never read or write the cache */
    NO_CACHE,
    /** keep each good response under the request's cache key; when the request fails, answer from it */
    REQUEST_FAILED_READ_CACHE
}
