// Stand-in for the Easemob IM SDK's EMChatManager: each user's conversations are kept in process; a message
// sent to a user is also put, as received, in that user's conversation with the sender.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    /** Per user, that user's conversations by id. */
    private final Map<String, Map<String, EMConversation>> store = new HashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    EMChatManager() {
    }

    /** Nothing to load: conversations are always in memory here. */
    public void loadAllConversations() {
    }

    /** The signed-in user's conversations by id (empty when signed out). */
    public synchronized Map<String, EMConversation> getAllConversations() {
        String user = EMClient.getInstance().getCurrentUser();
        if (user == null) {
            return Collections.emptyMap();
        }
        return new LinkedHashMap<>(conversationsOf(user));
    }

    /** The signed-in user's conversation with id, or null. */
    public synchronized EMConversation getConversation(String id) {
        String user = EMClient.getInstance().getCurrentUser();
        return user == null ? null : conversationsOf(user).get(id);
    }

    public synchronized int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : getAllConversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    /**
     * Stores the message in the sender's conversation and, for a one-to-one chat with someone else,
     * delivers it, unread, to the recipient's conversation with the sender. The message counts as
     * sent at once: the listeners hear onMessageChanged on the main looper.
     */
    public void sendMessage(EMMessage message) {
        String from = message.getFrom();
        String to = message.getTo();
        if (from == null || to == null) {
            return;
        }
        synchronized (this) {
            conversation(from, to, message.getChatType()).add(message);
            if (message.getChatType() == EMMessage.ChatType.Chat && !to.equals(from)) {
                conversation(to, from, EMMessage.ChatType.Chat).add(message.received());
            }
        }
        EMClient.getInstance().post(() -> {
            for (EMMessageListener listener : listeners) {
                listener.onMessageChanged(message, null);
            }
        });
    }

    public void addMessageListener(EMMessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    private Map<String, EMConversation> conversationsOf(String user) {
        Map<String, EMConversation> conversations = store.get(user);
        if (conversations == null) {
            conversations = new LinkedHashMap<>();
            store.put(user, conversations);
        }
        return conversations;
    }

    private EMConversation conversation(String user, String id, EMMessage.ChatType chatType) {
        Map<String, EMConversation> conversations = conversationsOf(user);
        EMConversation conversation = conversations.get(id);
        if (conversation == null) {
            EMConversation.EMConversationType type = chatType == EMMessage.ChatType.GroupChat
                    ? EMConversation.EMConversationType.GroupChat
                    : chatType == EMMessage.ChatType.ChatRoom ? EMConversation.EMConversationType.ChatRoom
                    : EMConversation.EMConversationType.Chat;
            conversation = new EMConversation(id, type);
            conversations.put(id, conversation);
        }
        return conversation;
    }
}
