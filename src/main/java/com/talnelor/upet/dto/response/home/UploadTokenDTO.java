package com.talnelor.upet.dto.response.home;

/**
 * The upload token for the cloud storage.
 */
public class UploadTokenDTO {

    private String token;

    public String getToken() {
        return token;
    }
}
