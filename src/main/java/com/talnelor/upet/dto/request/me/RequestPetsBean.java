/*
 * Holds a pet's profile values as plain strings for one create or edit request. Each field is
 * written only through its setter and none is read back here.
 */
package com.talnelor.upet.dto.request.me;

/**
 * The body of a pet creation or edit.
 */
public class RequestPetsBean {

    private String avatar;
    private String nickname;
    private String group_name;
    private String gender;
    /**
     * weight and birthday are plain strings, so this class checks no unit, number or date format;
     * whatever the caller passes is kept as is.
     */
    private String weight;
    private String birthday;

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
