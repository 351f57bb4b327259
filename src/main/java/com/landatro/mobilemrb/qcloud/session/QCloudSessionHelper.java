/*
 * Drops the conversation data held by the shared ConversationManagerKit instance in one call.
 */
package com.landatro.mobilemrb.qcloud.session;

import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;

/**
 * 腾讯云IM会话数据
 */
public class QCloudSessionHelper {

    /***
     * Description:  - 清空聊天会话数据
     */
    public static void clear() {
        ConversationManagerKit.getInstance().destroyConversation();
    }
}
