/*
 * Immutable copy of the five fields of a BasePageDTOTag.TagDTO, set once in the constructor and
 * exposed only through getters.
 */
package com.talnelor.upet.dto.event;

/**
 * Posted by TopicsTagFrag with the tag its page belongs to, for the tag screen's header.
 */
public class TopicsTagDTOEvent {

    private String id;
    private String name;
    /**
     * The counts stay strings, as in TagDTO, so nothing is parsed on the way.
     */
    private String post_count;
    private String view_count;
    private boolean is_follow;

    /**
     * Argument order matches TagDTO's fields; the four strings can be swapped without a compile
     * error.
     */
    public TopicsTagDTOEvent(String id, String name, String post_count, String view_count, boolean is_follow) {
        this.id = id;
        this.name = name;
        this.post_count = post_count;
        this.view_count = view_count;
        this.is_follow = is_follow;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPost_count() {
        return post_count;
    }

    public String getView_count() {
        return view_count;
    }

    public boolean isIs_follow() {
        return is_follow;
    }
}
