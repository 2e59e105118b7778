/*
 * Wraps a list of matching users, each with an id, nickname and avatar, read through getters only.
 */
package com.talnelor.upet.dto.response.msg;

import java.util.List;

/**
 * The users of one's conversations whose name matches a search.
 */
public class ConversationsDTO {

    /**
     * Null when unset; the getter returns the list itself, not a copy.
     */
    private List<ListDTO> list;

    public List<ListDTO> getList() {
        return list;
    }

    public static class ListDTO {

        private String id;
        private String nickname;
        private String avatar;

        public String getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
