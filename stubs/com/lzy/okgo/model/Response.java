// Stand-in for OkGo's response wrapper (com.lzy.okgo, not served): the converted body.
package com.lzy.okgo.model;

public final class Response<T> {
    private final T body;

    private Response(T body) {
        this.body = body;
    }

    public static <T> Response<T> success(T body) {
        return new Response<>(body);
    }

    public T body() {
        return body;
    }
}
