package com.landatro.mociremrb.net.convert;

/**
 * 同 {@link ResponseConverter}
 */
public class JsonConvert<T> extends ResponseConverter<T> {
}
