/*
 * Adds no behaviour of its own; every callback is ObserverSubscriber's.
 */
package com.landatro.mociremrb.common.rx;

import android.content.Context;

/**
 * 同 {@link ObserverSubscriber}
 */
public class ResponseSubscriber<T> extends ObserverSubscriber<T> {

    public ResponseSubscriber(Context context) {
        super(context);
    }
}
