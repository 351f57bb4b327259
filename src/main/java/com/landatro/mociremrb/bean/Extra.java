/*
 * Wraps one Messages object, the service's attached message record, with a plain getter and
 * setter; it starts as null.
 */
package com.landatro.mociremrb.bean;

import java.io.Serializable;

/**
 * 服务的附加信息
 */
public class Extra implements Serializable {
    private Messages messages;

    public Messages getMessages() {
        return messages;
    }

    public void setMessages(Messages messages) {
        this.messages = messages;
    }
}
