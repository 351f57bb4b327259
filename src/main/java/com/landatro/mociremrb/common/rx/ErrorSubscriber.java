/*
 * Only passes the context up, so it behaves exactly like ObserverSubscriber.
 */
package com.landatro.mociremrb.common.rx;

import android.content.Context;

/**
 * 同 {@link ObserverSubscriber}
 */
public class ErrorSubscriber<T> extends ObserverSubscriber<T> {

    public ErrorSubscriber(Context context) {
        super(context);
    }
}
