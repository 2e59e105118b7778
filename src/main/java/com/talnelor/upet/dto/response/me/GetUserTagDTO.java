/*
 * Wraps a list of tags, each an id and a display name, read through getters only.
 */
package com.talnelor.upet.dto.response.me;

import java.util.List;

/**
 * A user's tags.
 */
public class GetUserTagDTO {

    /**
     * Null when unset; the getter returns the list itself.
     */
    private List<UserTagDTO> user_tag;

    public List<UserTagDTO> getUser_tag() {
        return user_tag;
    }

    public static class UserTagDTO {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
