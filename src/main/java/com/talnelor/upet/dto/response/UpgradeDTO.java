package com.talnelor.upet.dto.response;

/**
 * The newest release: its version code (compared with the installed one), name, notes and apk.
 */
public class UpgradeDTO {

    private String version_code;
    private String version_name;
    private String intro;
    private String download_url;

    public String getVersion_code() {
        return version_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public String getIntro() {
        return intro;
    }

    public String getDownload_url() {
        return download_url;
    }
}
