// Stand-in for the Easemob IM SDK's EMMessage: a message from the signed-in user (or, as delivered, to it).
package com.hyphenate.chat;

import android.net.Uri;

import java.util.UUID;

public class EMMessage {
    public enum Type { TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD }

    public enum ChatType { Chat, GroupChat, ChatRoom }

    public enum Direct { SEND, RECEIVE }

    private final String msgId;
    private final Type type;
    private final EMMessageBody body;
    private final String from;
    private final String to;
    private final long msgTime;
    private final Direct direct;
    private ChatType chatType = ChatType.Chat;

    private EMMessage(String msgId, Type type, EMMessageBody body, String from, String to, long msgTime, Direct direct) {
        this.msgId = msgId;
        this.type = type;
        this.body = body;
        this.from = from;
        this.to = to;
        this.msgTime = msgTime;
        this.direct = direct;
    }

    private static EMMessage send(Type type, EMMessageBody body, String to) {
        return new EMMessage(UUID.randomUUID().toString(), type, body, EMClient.getInstance().getCurrentUser(), to,
                System.currentTimeMillis(), Direct.SEND);
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        return send(Type.TXT, new EMTextMessageBody(content), username);
    }

    public static EMMessage createLocationSendMessage(double latitude, double longitude, String locationAddress, String username) {
        return send(Type.LOCATION, new EMLocationMessageBody(locationAddress, latitude, longitude), username);
    }

    /**
     * The thumbPath and timeLength arguments are ignored, and the body is a plain
     * EMFileMessageBody labelled as video. The SDK builds an EMVideoMessageBody that keeps the
     * thumbnail and the duration.
     */
    public static EMMessage createVideoSendMessage(Uri videoUri, String thumbPath, int timeLength, String username) {
        return send(Type.VIDEO, new EMFileMessageBody(videoUri, "[视频]"), username);
    }

    /**
     * The sendOriginalImage argument is ignored and no EMImageMessageBody is made. In the SDK this
     * flag decides whether the original image is sent instead of a compressed one.
     */
    public static EMMessage createImageSendMessage(Uri imageUri, boolean sendOriginalImage, String username) {
        return send(Type.IMAGE, new EMFileMessageBody(imageUri, "[图片]"), username);
    }

    public static EMMessage createFileSendMessage(Uri fileUri, String username) {
        return send(Type.FILE, new EMFileMessageBody(fileUri, "[文件]"), username);
    }

    /** The same message as its recipient holds it. */
    EMMessage received() {
        EMMessage copy = new EMMessage(msgId, type, body, from, to, msgTime, Direct.RECEIVE);
        copy.chatType = chatType;
        return copy;
    }

    public String getMsgId() {
        return msgId;
    }

    public Type getType() {
        return type;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public Direct direct() {
        return direct;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    /** The conversation it belongs to: the other user, or the group. */
    public String conversationId() {
        return direct == Direct.SEND || chatType != ChatType.Chat ? to : from;
    }

    /** A one-line text of the body, as lists show it. */
    public String summary() {
        return body.summary();
    }
}
