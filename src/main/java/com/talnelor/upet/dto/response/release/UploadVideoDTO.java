package com.talnelor.upet.dto.response.release;

/**
 * The address the uploaded video is served at.
 */
public class UploadVideoDTO {

    private String url;

    public String getUrl() {
        return url;
    }
}
