/*
 * Carries one pet's profile as plain strings with getters only, so gender, weight and birthday
 * reach the caller unparsed, and every field stays as deserialization set it.
 */
package com.talnelor.upet.dto.response.me;

/**
 * One pet as pets/{id} returns it; gender is "0" (boy) or "1" (girl).
 */
public class GetPetInfoBean {

    private String id;
    private String avatar;
    private String nickname;
    private String group_name;
    /**
     * A string, not a number, so a check on it compares text against the codes above.
     */
    private String gender;
    private String weight;
    private String birthday;

    public String getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getGroup_name() {
        return group_name;
    }

    public String getGender() {
        return gender;
    }

    public String getWeight() {
        return weight;
    }

    public String getBirthday() {
        return birthday;
    }
}
