package com.talnelor.upet.dto.response.me;

/**
 * A blocked user. The alphabet lists reuse it for any sorted name, with the sort letter in
 * fistLetter (set by the screen, not sent by the server).
 */
public class UserBlacksDTO {

    private String id;
    private String nickname;
    private String avatar;

    public String fistLetter;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
