package com.talnelor.upet.dto.response.circle;

/**
 * A topic category, shown as one tab of the discover page.
 */
public class TopicCategoryDTO {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
