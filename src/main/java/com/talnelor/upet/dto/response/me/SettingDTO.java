package com.talnelor.upet.dto.response.me;

/**
 * One settings row: its label (key, also what a tap is routed by) and a hint shown beside it.
 */
public class SettingDTO {

    private String key;
    private String value;

    public SettingDTO(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
