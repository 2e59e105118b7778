package com.talnelor.upet.dto.request.circle;

/**
 * Changes who may see a topic (an id of the app config's topic_perms).
 */
public class RequestUpdateTopics {

    private String perms;

    public void setPerms(String perms) {
        this.perms = perms;
    }
}
