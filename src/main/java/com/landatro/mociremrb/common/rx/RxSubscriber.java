/*
 * Identical to ObserverSubscriber apart from its name.
 */
package com.landatro.mociremrb.common.rx;

import android.content.Context;

/**
 * 同 {@link ObserverSubscriber}
 */
public class RxSubscriber<T> extends ObserverSubscriber<T> {

    public RxSubscriber(Context context) {
        super(context);
    }
}
