package com.talnelor.upet.dto.response.me;

/**
 * A visit to the listed user's page: the visitor and the time of the last visit.
 */
public class UserBrowseDTO {

    private String user_id;
    private String nickname;
    private String avatar;
    private boolean is_follow;
    private String created_at;

    public String getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isIs_follow() {
        return is_follow;
    }

    public String getCreated_at() {
        return created_at;
    }
}
