package com.talnelor.upet.dto;

/**
 * One queued barrage line: its text and the avatar URL drawn in front of it.
 */
public class ModleDTO {

    private String desc;
    private String url;

    public ModleDTO(String desc, String url) {
        this.desc = desc;
        this.url = url;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }
}
