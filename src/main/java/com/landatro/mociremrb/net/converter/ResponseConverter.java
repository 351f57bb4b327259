package com.landatro.mociremrb.net.converter;

/**
 * 同 {@link com.landatro.mociremrb.net.convert.ResponseConverter}（旧包名）
 */
public class ResponseConverter<T> extends com.landatro.mociremrb.net.convert.ResponseConverter<T> {
}
