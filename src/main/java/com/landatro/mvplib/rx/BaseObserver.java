/*
 * Leaves only onNext to subclasses; unlike ObserverSubscriber it keeps no Disposable, and errors
 * are only logged.
 */
package com.landatro.mvplib.rx;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer 基类：子类只需实现关心的回调，错误默认记录日志
 */
public abstract class BaseObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        Log.e("BaseObserver", "onError", e);
    }

    @Override
    public void onComplete() {
    }
}
