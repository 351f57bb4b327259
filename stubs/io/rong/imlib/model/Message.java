// Stand-in for the IM library's received message: who sent it and its content.
package io.rong.imlib.model;

public class Message {

    private final String senderUserId;
    private final MessageContent content;

    public Message(String senderUserId, MessageContent content) {
        this.senderUserId = senderUserId;
        this.content = content;
    }

    public String getSenderUserId() {
        return senderUserId;
    }
}
