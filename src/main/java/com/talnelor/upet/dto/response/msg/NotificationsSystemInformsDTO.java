/*
 * Carries one system notification whose read flag is the only value that can change after
 * creation, and a nested id-and-type pair naming the item it links to.
 */
package com.talnelor.upet.dto.response.msg;

/**
 * A notice from the app; module is what it points to, or null.
 */
public class NotificationsSystemInformsDTO {

    private String notification_id;
    private String title;
    private String content;
    private String created_at;
    private boolean is_read;
    private ModuleDTO module;

    public String getNotification_id() {
        return notification_id;
    }

    public String getTitle() {
        return title;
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

    /**
     * The only setter, so the read state can be updated locally while every other field stays as
     * received.
     */
    public void setIs_read(boolean is_read) {
        this.is_read = is_read;
    }

    public ModuleDTO getModule() {
        return module;
    }

    /**
     * Just an id and a type, both read-only.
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
