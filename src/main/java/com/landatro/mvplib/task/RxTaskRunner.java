/*
 * Each subscription runs the task once on the IO scheduler and delivers the result on the main
 * thread.
 */
package com.landatro.mvplib.task;

import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 在 IO 线程执行 CallableTask，结果回到主线程
 */
public class RxTaskRunner<T> {

    public Observable<T> execute(final CallableTask<T> task) {
        // fromCallable waits until subscription; a thrown exception, or a null result, reaches
        // onError.
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                return task.fetchToken();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
