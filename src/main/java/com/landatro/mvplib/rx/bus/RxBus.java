/*
 * Process-wide bus, created lazily under double-checked locking on a volatile field.
 */
package com.landatro.mvplib.rx.bus;

import io.reactivex.Flowable;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

/**
 * 基于 Flowable 的事件总线：post 发出事件，toFlowable 按类型订阅
 */
public class RxBus {

    private static volatile RxBus instance;

    /**
     * toSerialized allows post from several threads; a PublishProcessor delivers only to current
     * subscribers and replays nothing to later ones.
     */
    private FlowableProcessor<Object> mBus = PublishProcessor.create().toSerialized();

    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public synchronized void post(Object event) {
        mBus.onNext(event);
    }

    public synchronized <T> Flowable<T> toFlowable(Class<T> eventType) {
        return mBus.ofType(eventType);
    }

    /**
     * 结束当前所有订阅（订阅者收到 onComplete），之后的订阅使用新的总线
     */
    public synchronized void unregisterAll() {
        FlowableProcessor<Object> old = mBus;
        // The replacement is installed before the old bus completes, so a subscriber resubscribing
        // in onComplete joins the new one.
        mBus = PublishProcessor.create().toSerialized();
        old.onComplete();
    }
}
