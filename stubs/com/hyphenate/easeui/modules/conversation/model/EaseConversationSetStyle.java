// Stand-in for EaseUI's EaseConversationSetStyle: here only the side the unread count sits on.
package com.hyphenate.easeui.modules.conversation.model;

public class EaseConversationSetStyle {
    public enum UnreadDotPosition { LEFT, RIGHT }
}
