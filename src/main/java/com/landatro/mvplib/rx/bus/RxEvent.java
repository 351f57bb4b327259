/*
 * Immutable event of an int code, a string payload and an optional extra; the two-argument
 * constructor leaves extra null, getContent returns the same payload as getData, and toString
 * prints all three fields.
 */
package com.landatro.mvplib.rx.bus;

/**
 * RxBus 事件：事件码 + 数据（可带附加信息）
 */
public class RxEvent {

    private final int code;
    private final String data;
    private final String extra;

    public RxEvent(int code, String data) {
        this(code, data, null);
    }

    public RxEvent(int code, String data, String extra) {
        this.code = code;
        this.data = data;
        this.extra = extra;
    }

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public String getContent() {
        return data;
    }

    public String getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        return "RxEvent{code=" + code + ", data=" + data + ", extra=" + extra + "}";
    }
}
