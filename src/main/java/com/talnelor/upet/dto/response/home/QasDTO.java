/*
 * Holds one question for the lists: its text, time, reply count, follow state, images and asker.
 */
package com.talnelor.upet.dto.response.home;

import java.util.List;

/**
 * One question as the question lists show it.
 */
public class QasDTO {

    private String id;
    private String title;
    private String body;
    private String created_at;
    /**
     * A String, so it is shown as received rather than counted.
     */
    private String reply_count;
    private boolean is_follow;
    private List<ImagesDTO> images;
    private UserDTO user;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getReply_count() {
        return reply_count;
    }

    public boolean isIs_follow() {
        return is_follow;
    }

    /**
     * The one setter, so the follow state can change on the object in place while the other fields
     * stay as received. A boolean that is never set reads false.
     */
    public void setIs_follow(boolean is_follow) {
        this.is_follow = is_follow;
    }

    public List<ImagesDTO> getImages() {
        return images;
    }

    public UserDTO getUser() {
        return user;
    }

    /**
     * Path only. The list may be null or empty when the question has no images.
     */
    public static class ImagesDTO {
        private String path;

        public String getPath() {
            return path;
        }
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
}
