/*
 * Request body filled only through setters. Compared with AddAdoptsRequestDTO, it drops the
 * vaccination, sterilization, deworming and adoption-condition fields and adds pet_id and
 * is_estrus.
 */
package com.talnelor.upet.dto.request.home;

/**
 * Body of a new breeding post from ReleasePetMatchAct. images holds the uploaded image ids joined
 * with commas; pet_id is set when one of the user's pets was picked.
 */
public class AddBreedsRequestDTO {

    private String title;
    /**
     * Stays null unless setPet_id is called; the nickname, category and other pet fields are set
     * separately in either case.
     */
    private String pet_id;
    private String nickname;
    private String category_id;
    private String group_name;
    private String birthday;
    private String gender;
    /**
     * A string flag, like the yes/no flags of the adoption bodies, not a boolean.
     */
    private String is_estrus;
    private String body;
    /**
     * For example, uploaded image ids 7 and 9 give "7,9".
     */
    private String images;
    private String region;
    private String address;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPet_id(String pet_id) {
        this.pet_id = pet_id;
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

    public void setIs_estrus(String is_estrus) {
        this.is_estrus = is_estrus;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
