package com.talnelor.upet.dto.response.release;

import java.io.Serializable;

/**
 * A topic tag found by the tag search. desc is only set on the client, as the label text of a
 * chosen tag; the list of chosen tags travels between screens as a Serializable extra.
 */
public class TagsSearchDTO implements Serializable {

    private String id;
    private String name;
    private String desc;

    public TagsSearchDTO(String id, String name, String desc) {
        this.id = id;
        this.name = name;
        this.desc = desc;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }
}
