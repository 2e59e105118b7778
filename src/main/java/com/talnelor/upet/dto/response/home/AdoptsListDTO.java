package com.talnelor.upet.dto.response.home;

/**
 * One card of the adoption list.
 */
public class AdoptsListDTO {

    private String id;
    private String title;
    /**
     * Path of the first image.
     */
    private String cover;
    private String region;
    /**
     * "1" once adopted.
     */
    private String is_adopt;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getRegion() {
        return region;
    }

    public String getIs_adopt() {
        return is_adopt;
    }
}
