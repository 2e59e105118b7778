package com.talnelor.upet.dto.response;

/**
 * The reply of upload/image: where the uploaded image is served.
 */
public class ResponseUploadImageDTO {

    private String url;

    public String getUrl() {
        return url;
    }
}
