/*
 * RxTaskRunner calls its single method on an IO thread; exceptions it throws reach onError.
 */
package com.landatro.mvplib.task;

/**
 * 在后台线程执行、返回一个结果的任务
 */
public interface CallableTask<T> {

    T fetchToken() throws Exception;
}
