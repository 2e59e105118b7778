package com.talnelor.upet.dto.request.home;

/**
 * A star match request: the option id, plus the city (lbs, same_city) or pet group it needs.
 */
public class StarmatchRequestDTO {

    private String id;
    private String city;
    private String group_id;

    public void setId(String id) {
        this.id = id;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }
}
