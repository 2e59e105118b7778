package com.talnelor.upet.dto.response.me;

/**
 * One row of the privacy screen: a permission's name and whether the app holds it.
 */
public class PrivacySettingDTO {

    private String name;
    private boolean status;

    public PrivacySettingDTO(String name, boolean status) {
        this.name = name;
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public boolean isStatus() {
        return status;
    }
}
