/*
 * Immutable carrier for the four share fields of a BasePageDTOTag.ShareDTO; all are set once in
 * the constructor and only read afterwards, since it has no setters.
 */
package com.talnelor.upet.dto.event;

/**
 * Posted by TopicsTagFrag with the share content of the tag page.
 */
public class TopicsShareDTOEvent {

    private String title;
    private String description;
    private String img_url;
    private String download_url;

    /**
     * Arguments follow ShareDTO's field order: title, description, img_url, download_url; all are
     * strings, so swapping two compiles silently.
     */
    public TopicsShareDTOEvent(String title, String description, String img_url, String download_url) {
        this.title = title;
        this.description = description;
        this.img_url = img_url;
        this.download_url = download_url;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getDownload_url() {
        return download_url;
    }
}
