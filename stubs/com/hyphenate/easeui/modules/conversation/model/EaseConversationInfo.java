// Stand-in for EaseUI's EaseConversationInfo: one row of the conversation list, wrapping its EMConversation.
package com.hyphenate.easeui.modules.conversation.model;

public class EaseConversationInfo {
    private Object info;

    public Object getInfo() {
        return info;
    }

    public void setInfo(Object info) {
        this.info = info;
    }
}
