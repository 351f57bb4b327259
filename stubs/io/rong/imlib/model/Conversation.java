// Stand-in for the IM library's conversation model: only the conversation types are used.
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        PRIVATE
    }
}
