package com.landatro.mociremrb.net.callback;

import com.landatro.mociremrb.net.convert.ResponseConverter;

/**
 * 同 {@link ResponseConverter}
 */
public class JsonCallback<T> extends ResponseConverter<T> {
}
