package com.talnelor.upet.dto.request.home;

/**
 * Body of a new question. images holds the uploaded image ids joined with commas.
 */
public class AddQaRequestDTO {

    private String title;
    private String body;
    private String images;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setImages(String images) {
        this.images = images;
    }
}
