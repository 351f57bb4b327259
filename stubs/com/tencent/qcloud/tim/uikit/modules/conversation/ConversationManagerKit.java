// Stand-in for Tencent's IM UI kit: the kit's cached conversation list.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import java.util.ArrayList;
import java.util.List;

public class ConversationManagerKit {
    private static ConversationManagerKit instance;
    /**
     * Nothing in this stub ever adds to this list.
     */
    private final List<String> conversations = new ArrayList<>();

    public static synchronized ConversationManagerKit getInstance() {
        if (instance == null) {
            instance = new ConversationManagerKit();
        }
        return instance;
    }

    public void destroyConversation() {
        conversations.clear();
    }
}
