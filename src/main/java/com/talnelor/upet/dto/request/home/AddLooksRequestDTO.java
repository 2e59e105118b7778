/*
 * Request body for a looks post, filled only through setters with nothing read back. type and
 * is_urgent are string codes rather than an enum and a boolean, so any other value compiles
 * unchecked.
 */
package com.talnelor.upet.dto.request.home;

/**
 * A looks post: type "1" looks for a lost pet, "2" helps a found one home; is_urgent "1" asks for the paid smart search.
 */
public class AddLooksRequestDTO {

    private String type;
    private String category_id;
    private String nickname;
    private String title;
    private String body;
    private String images;
    /**
     * Held as a string, so its format is whatever the caller sets.
     */
    private String occur_time;
    private String region;
    private String address;
    /**
     * Optional; stays null unless setPet_id is called, like the breeding body's pet_id.
     */
    private String pet_id;
    /**
     * Any value other than "1" is not covered by the codes given above.
     */
    private String is_urgent;

    public void setType(String type) {
        this.type = type;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setOccur_time(String occur_time) {
        this.occur_time = occur_time;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPet_id(String pet_id) {
        this.pet_id = pet_id;
    }

    public void setIs_urgent(String is_urgent) {
        this.is_urgent = is_urgent;
    }
}
