package com.talnelor.upet.dto.request;

/**
 * Body of the share record: which platform, what kind of content and its id.
 */
public class RequestSharesDTO {

    private String share_platform_id;
    private String topic_type;
    private String topic_id;

    public void setShare_platform_id(String share_platform_id) {
        this.share_platform_id = share_platform_id;
    }

    public void setTopic_type(String topic_type) {
        this.topic_type = topic_type;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }
}
