package com.talnelor.upet.dto.response.me;

/**
 * One avatar the user can pick.
 */
public class AvatarsDTO {

    private String id;
    private String path;

    public String getId() {
        return id;
    }

    public String getPath() {
        return path;
    }
}
