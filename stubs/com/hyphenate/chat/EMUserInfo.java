// Stand-in for the Easemob IM SDK's EMUserInfo: a user's public profile.
package com.hyphenate.chat;

public class EMUserInfo {
    private String userId;
    private String nickName;
    private String avatarUrl;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    String toJson() {
        return "{\"userId\":\"" + userId + "\",\"nickName\":\"" + nickName + "\",\"avatarUrl\":\"" + avatarUrl + "\"}";
    }
}
