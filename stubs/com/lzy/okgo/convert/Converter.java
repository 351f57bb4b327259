// Stand-in for OkGo's response converter type (com.lzy.okgo, not served).
package com.lzy.okgo.convert;

public interface Converter<T> {
    T convertResponse(okhttp3.Response response) throws Throwable;
}
