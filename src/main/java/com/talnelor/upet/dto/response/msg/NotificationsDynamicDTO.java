/*
 * Holds one notification from a followed user: its id, text and time, whether it has been read,
 * that user, and the record it points to as a type and an id. is_read alone has a setter, so
 * reading a notification can be marked on this object without refetching it.
 */
package com.talnelor.upet.dto.response.msg;

/**
 * News from a user one follows, pointing to a record (module).
 */
public class NotificationsDynamicDTO {

    private String notification_id;
    private String content;
    private String created_at;
    /**
     * False unless deserialization sets it; setIs_read changes only this object.
     */
    private boolean is_read;
    private UserDTO user;
    private ModuleDTO module;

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

    public UserDTO getUser() {
        return user;
    }

    public ModuleDTO getModule() {
        return module;
    }

    public static class UserDTO {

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
     * type says what kind of record the id names.
     */
    public static class ModuleDTO {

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
