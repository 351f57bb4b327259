/*
 * ofType matches subclasses too, so toFlowable(RxEvent.class) also receives these events.
 */
package com.landatro.mvplib.rx.bus;

/**
 * 与 RxEvent 相同的事件（登录页按此类型订阅）
 */
public class RxBusEvent extends RxEvent {

    public RxBusEvent(int code, String data) {
        super(code, data);
    }
}
