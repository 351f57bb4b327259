/*
 * RxJava observer for request results: onSubscribe keeps the Disposable, onComplete disposes it if
 * still live, onError only logs, and onNext does nothing, so subclasses put their handling in
 * onNext. The context is kept only for subclasses to read through getContext.
 */
package com.landatro.mociremrb.common.rx;

import android.content.Context;
import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 请求结果的订阅者基类：保留订阅以便取消，失败时记日志。子类重写 onNext/onError 并调用 super。
 */
public class ObserverSubscriber<T> implements Observer<T> {
    private final Context context;
    private Disposable disposable;

    public ObserverSubscriber(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        Log.e("ObserverSubscriber", "request failed", e);
    }

    @Override
    public void onComplete() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
