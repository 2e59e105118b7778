package com.talnelor.upet.dto.response.home;

/**
 * One card of the looks list.
 */
public class LooksListDTO {

    private String id;
    /**
     * "1" a lost pet looked for, "2" a found pet to be taken home.
     */
    private String type;
    private String title;
    /**
     * Path of the first image.
     */
    private String cover;
    private String region;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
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
}
