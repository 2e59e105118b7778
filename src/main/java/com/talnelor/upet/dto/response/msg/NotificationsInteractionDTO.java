package com.talnelor.upet.dto.response.msg;

/**
 * A like, reply or follow by another user (receive_user, shown in the row) on one of the user's records (topic).
 */
public class NotificationsInteractionDTO {

    private String notification_id;
    private String content;
    private String created_at;
    private boolean is_read;
    private ReceiveUserDTO receive_user;
    private TopicDTO topic;

    public String getNotification_id() {
        return notification_id;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public boolean isIs_read() {
        return is_read;
    }

    public void setIs_read(boolean is_read) {
        this.is_read = is_read;
    }

    public ReceiveUserDTO getReceive_user() {
        return receive_user;
    }

    public TopicDTO getTopic() {
        return topic;
    }

    public static class ReceiveUserDTO {

        private String id;
        private String nickname;
        private String avatar;

        public String getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }
    }

    /**
     * The record it points to: its type (topic, adopt, look, breed, qa) and id.
     */
    public static class TopicDTO {

        private String id;
        private String type;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }
    }
}
