package com.talnelor.upet.dto.response.me;

/**
 * A user whom the listed user follows; is_follow is whether the signed-in user follows them.
 */
public class UserFollowsDTO {

    private String id;
    private String nickname;
    private String avatar;
    private boolean is_follow;

    public String getId() {
        return id;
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
}
