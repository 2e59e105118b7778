/*
 * Models a reply thread: a top-level reply with its author, its like state and an embedded page of
 * sub-replies, where each sub-reply has its author and the user it answers. Like setters at both
 * levels let a caller toggle a like locally. The setters for currentPage and remain_total let a
 * caller advance the paging after more sub-replies are loaded into the same object.
 */
package com.talnelor.upet.dto.response.circle;

import java.util.List;

/**
 * A top-level reply to a topic, with the first page of its sub-replies in reply_list.
 */
public class TopicsRepliesDTONew {

    private String id;
    private String content;
    private String created_at;
    /**
     * As with topics, is_like and like_count are set separately, so a toggle must update both. For
     * example, liked with 3 becomes unliked with 2.
     */
    private boolean is_like;
    private int like_count;
    private UserDTO user;
    /**
     * reply_list is returned as the stored object, so paging updates made through it change this
     * reply's own state.
     */
    private ReplyListDTO reply_list;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public boolean isIs_like() {
        return is_like;
    }

    public void setIs_like(boolean is_like) {
        this.is_like = is_like;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public UserDTO getUser() {
        return user;
    }

    public ReplyListDTO getReply_list() {
        return reply_list;
    }

    public static class UserDTO {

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

    /**
     * One page of sub-replies. currentPage is the next page to ask for; remain_total counts the
     * sub-replies not yet shown.
     */
    public static class ReplyListDTO {

        /**
         * getList returns the stored list itself. With no setter to replace it, newly loaded
         * sub-replies have to be appended to that same list.
         */
        private List<ListDTO> list;
        /**
         * After page 2 of 3 is loaded, currentPage becomes 3. Once currentPage passes totalPage,
         * there is no further page to request.
         */
        private int currentPage;
        private int totalPage;
        /**
         * remain_total must drop by the number of sub-replies just added. For example, 12
         * remaining with 5 loaded leaves 7, and 0 means none are left to show.
         */
        private int remain_total;

        public List<ListDTO> getList() {
            return list;
        }

        public int getCurrentPage() {
            return currentPage;
        }

        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public int getRemain_total() {
            return remain_total;
        }

        public void setRemain_total(int remain_total) {
            this.remain_total = remain_total;
        }

        /**
         * A sub-reply; reply_id is the top-level reply it belongs to and reply_user the one it
         * answers.
         */
        public static class ListDTO {

            private String id;
            private String reply_id;
            private String content;
            private String created_at;
            private boolean is_like;
            private int like_count;
            private UserDTO user;
            /**
             * reply_user uses the same UserDTO type as user. user is who wrote the sub-reply, and
             * reply_user is who it answers.
             */
            private UserDTO reply_user;

            public String getId() {
                return id;
            }

            public String getReply_id() {
                return reply_id;
            }

            public String getContent() {
                return content;
            }

            public String getCreated_at() {
                return created_at;
            }

            public boolean isIs_like() {
                return is_like;
            }

            public void setIs_like(boolean is_like) {
                this.is_like = is_like;
            }

            public int getLike_count() {
                return like_count;
            }

            public void setLike_count(int like_count) {
                this.like_count = like_count;
            }

            public UserDTO getUser() {
                return user;
            }

            public UserDTO getReply_user() {
                return reply_user;
            }
        }
    }
}
