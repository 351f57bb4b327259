// Stand-in for OkGo's request builder base (com.lzy.okgo, not served): headers, cache settings, converter, then
// adapt (to an Rx type through okrx2) or execute (callback on the main thread); the call itself is OkHttp's.
package com.lzy.okgo.request.base;

import com.lzy.okgo.adapter.Call;
import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.convert.Converter;

import okhttp3.Headers;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected final Headers.Builder headers = new Headers.Builder();
    protected String cacheKey;
    protected CacheMode cacheMode = CacheMode.NO_CACHE;
    protected long cacheTime = -1;
    protected Converter<T> converter;
    protected Object tag;

    public Request(String url) {
        this.url = url;
    }

    public R headers(String key, String value) {
        headers.set(key, value);
        return (R) this;
    }

    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    /** milliseconds a cached response stays usable; -1: for ever */
    public R cacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        return (R) this;
    }

    /** the OkHttp request's tag, for OkGo.cancelTag */
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R converter(Converter<T> converter) {
        this.converter = converter;
        return (R) this;
    }

    public <E> E adapt(CallAdapter<T, E> adapter) {
        return adapter.adapt(new Call<>(this));
    }

    /** runs the request in the background; the callback converts the response and gets it on the main thread */
    public void execute(Callback<T> callback) {
        converter = callback;
        new Call<>(this).enqueue(callback);
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public CacheMode getCacheMode() {
        return cacheMode;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public Converter<T> getConverter() {
        return converter;
    }

    /** the OkHttp request this builder stands for */
    public okhttp3.Request generateRequest() {
        return new okhttp3.Request.Builder().url(url).headers(headers.build()).method(method(), body()).tag(tag).build();
    }

    protected abstract String method();

    protected abstract okhttp3.RequestBody body();
}
