/*
 * Holds the two chat users, each known here only by an avatar, the match rate between them as a
 * string, and a list of things they share, each just a name.
 */
package com.talnelor.upet.dto.response.msg;

import java.util.List;

/**
 * The two users of a chat, how well they match and what they have in common.
 */
public class ChatInfoDTO {

    private UserDTO current_user;
    private UserDTO receive_user;
    private String match_rate;
    private List<MatchListDTO> match_list;

    public UserDTO getCurrent_user() {
        return current_user;
    }

    public UserDTO getReceive_user() {
        return receive_user;
    }

    public String getMatch_rate() {
        return match_rate;
    }

    public List<MatchListDTO> getMatch_list() {
        return match_list;
    }

    /**
     * Only avatar is read from this class, which serves both current_user and receive_user.
     */
    public static class UserDTO {

        private String avatar;

        public String getAvatar() {
            return avatar;
        }
    }

    public static class MatchListDTO {

        private String name;

        public String getName() {
            return name;
        }
    }
}
