package com.talnelor.upet.dto.request.me;

/**
 * Finds or creates a tag by name; module is "user" or "topic".
 */
public class RequestTagsBean {

    private String module;
    private String name;

    public void setModule(String module) {
        this.module = module;
    }

    public void setName(String name) {
        this.name = name;
    }
}
