package com.talnelor.upet.dto.response.msg;

/**
 * A record the user liked, replied to or favourited: its type, id and text.
 */
public class UserHandlesDTO {

    private String id;
    private String type;
    private String content;
    private String created_at;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }
}
