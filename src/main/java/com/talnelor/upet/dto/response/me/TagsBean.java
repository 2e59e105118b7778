package com.talnelor.upet.dto.response.me;

/**
 * The tag that a tags call found or created.
 */
public class TagsBean {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
