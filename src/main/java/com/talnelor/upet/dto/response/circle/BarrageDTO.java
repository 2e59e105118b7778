package com.talnelor.upet.dto.response.circle;

import java.util.List;

/**
 * The barrage (danmaku) lines of a video topic: its replies, each with the replier's avatar.
 */
public class BarrageDTO {

    private List<ListDTO> list;

    public List<ListDTO> getList() {
        return list;
    }

    public static class ListDTO {

        private String content;
        private UserDTO user;

        public String getContent() {
            return content;
        }

        public UserDTO getUser() {
            return user;
        }
    }

    public static class UserDTO {

        private String avatar;

        public String getAvatar() {
            return avatar;
        }
    }
}
