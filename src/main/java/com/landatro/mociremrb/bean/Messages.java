/*
 * Holds one message history id, reached through Extra.getMessages(); the id is a freely settable
 * string that starts as null.
 */
package com.landatro.mociremrb.bean;

import java.io.Serializable;

/**
 * 服务附带的消息记录
 */
public class Messages implements Serializable {
    private String messageHistoryId;

    public String getMessageHistoryId() {
        return messageHistoryId;
    }

    public void setMessageHistoryId(String messageHistoryId) {
        this.messageHistoryId = messageHistoryId;
    }
}
