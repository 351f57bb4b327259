// Stand-in for OkGo's call adapter type (com.lzy.okgo, not served): turns a call into what adapt() returns.
package com.lzy.okgo.adapter;

public interface CallAdapter<T, R> {
    R adapt(Call<T> call);
}
