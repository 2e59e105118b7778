/*
 * Request body filled only through setters; nothing in the class reads its fields back. Every
 * field but adopt_condition is a single string, including the yes/no flags and the birthday.
 */
package com.talnelor.upet.dto.request.home;

import java.util.List;

/**
 * A pet offered for adoption. images holds uploaded image ids joined with commas.
 */
public class AddAdoptsRequestDTO {

    private String title;
    private String nickname;
    private String category_id;
    /**
     * The group name travels beside category_id as its own field.
     */
    private String group_name;
    private String birthday;
    private String gender;
    private String is_vaccinated;
    private String is_sterilize;
    private String is_deworm;
    private String body;
    /**
     * For example, uploaded image ids 12 and 15 go here as "12,15".
     */
    private String images;
    /**
     * The only list field: each adoption condition is its own element, unlike images, which is one
     * comma-joined string.
     */
    private List<String> adopt_condition;
    /**
     * Region and address are separate fields, so a caller sets both.
     */
    private String region;
    private String address;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIs_vaccinated(String is_vaccinated) {
        this.is_vaccinated = is_vaccinated;
    }

    public void setIs_sterilize(String is_sterilize) {
        this.is_sterilize = is_sterilize;
    }

    public void setIs_deworm(String is_deworm) {
        this.is_deworm = is_deworm;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setAdopt_condition(List<String> adopt_condition) {
        this.adopt_condition = adopt_condition;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
