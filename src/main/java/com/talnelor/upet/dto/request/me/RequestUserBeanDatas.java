package com.talnelor.upet.dto.request.me;

/**
 * The survey answers, sent inside the user update as one JSON string (fastjson reads the getters).
 * have_pet and want_pet are "1" or "0"; what_have_pet and what_want_pet 1 dog, 2 cat, 3 other;
 * pet_year and pet_month how long the pet has been kept.
 */
public class RequestUserBeanDatas {

    private String have_pet;
    private String what_have_pet;
    private String pet_year;
    private String pet_month;
    private String want_pet;
    private String what_want_pet;

    public String getHave_pet() {
        return have_pet;
    }

    public void setHave_pet(String have_pet) {
        this.have_pet = have_pet;
    }

    public String getWhat_have_pet() {
        return what_have_pet;
    }

    public void setWhat_have_pet(String what_have_pet) {
        this.what_have_pet = what_have_pet;
    }

    public String getPet_year() {
        return pet_year;
    }

    public void setPet_year(String pet_year) {
        this.pet_year = pet_year;
    }

    public String getPet_month() {
        return pet_month;
    }

    public void setPet_month(String pet_month) {
        this.pet_month = pet_month;
    }

    public String getWant_pet() {
        return want_pet;
    }

    public void setWant_pet(String want_pet) {
        this.want_pet = want_pet;
    }

    public String getWhat_want_pet() {
        return what_want_pet;
    }

    public void setWhat_want_pet(String what_want_pet) {
        this.what_want_pet = what_want_pet;
    }
}
