package com.talnelor.upet.dto.request;

/**
 * A report or feedback: what is reported (topic_type, topic_id or receive_id), the reason type, text, contact phone and uploaded image ids (comma-separated).
 */
public class RequestReportDTO {

    private String topic_id;
    private String topic_type;
    private String receive_id;
    private String type;
    private String content;
    private String phone;
    private String images;

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public void setTopic_type(String topic_type) {
        this.topic_type = topic_type;
    }

    public void setReceive_id(String receive_id) {
        this.receive_id = receive_id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setImages(String images) {
        this.images = images;
    }
}
