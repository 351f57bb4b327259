/*
 * An event made of a flag plus a payload of any type.
 */
package com.landatro.mociremrb.bean.eventbus;

/**
 * EventBus 事件：标记 + 附带数据（字符串或布尔值等）
 */
public class MessageEvent {
    private String eventFlag;
    private Object msg;

    public MessageEvent(String eventFlag, Object msg) {
        this.eventFlag = eventFlag;
        this.msg = msg;
    }

    public String getEventFlag() {
        return eventFlag;
    }

    /**
     * Converts the payload with String.valueOf, so a Boolean true comes back as "true", while null
     * stays null instead of becoming "null".
     */
    public String getMsg() {
        return msg == null ? null : String.valueOf(msg);
    }
}
