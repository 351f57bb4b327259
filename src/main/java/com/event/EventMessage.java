/*
 * Immutable pair of a flag and a data string, both set once in the constructor;
 * WebviewBridgeActivity builds one per page message and posts it on EventBus.
 */
package com.event;

/**
 * EventBus 消息：标识 + 数据
 */
public class EventMessage {

    private final String flag;
    private final String data;

    public EventMessage(String flag, String data) {
        this.flag = flag;
        this.data = data;
    }

    public String getFlag() {
        return flag;
    }

    public String getData() {
        return data;
    }
}
