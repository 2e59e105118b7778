/*
 * Holds one top-level reply and a page of the replies nested under it. The like count and like
 * flag have setters on both the top-level reply and each nested reply, so a like can update the
 * object in place. The paging counters currentPage and remain_total can also change, while
 * totalPage and the list stay as received.
 */
package com.talnelor.upet.dto.response.home.deal;

import java.util.List;

/**
 * A top-level reply with the first of its replies (reply_list); remain_total counts those not yet shown.
 */
public class LooksRepliesDTONew {

    private String id;
    private String content;
    private String created_at;
    /**
     * An int here, unlike the String counts of the detail types, so it can be changed by adding or
     * subtracting directly. It and is_like have separate setters, so changing one does not change
     * the other.
     */
    private int like_count;
    private boolean is_like;
    private UserDTO user;
    /**
     * Null when the response omits it. The nested replies, the page counters and remain_total are
     * all reached through it.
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

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public boolean isIs_like() {
        return is_like;
    }

    public void setIs_like(boolean is_like) {
        this.is_like = is_like;
    }

    public UserDTO getUser() {
        return user;
    }

    public ReplyListDTO getReply_list() {
        return reply_list;
    }

    /**
     * The author: id, nickname and avatar. Nested replies use the same type for both their author
     * and reply_user.
     */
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

    public static class ReplyListDTO {

        /**
         * It has no setter, so the list object itself cannot be swapped through this class. It is
         * null when the response omits it.
         */
        private List<ListDTO> list;
        /**
         * The next page of replies to ask for.
         */
        private int currentPage;
        /**
         * Comes from the response only; unlike the two counters beside it, it has no setter.
         */
        private int totalPage;
        /**
         * Its setter lets the count change in place. An int, so it reads 0 when never set.
         */
        private int remain_total;

        public List<ListDTO> getList() {
            return list;
        }

        public int getCurrentPage() {
            return currentPage;
        }

        /**
         * No check against totalPage is made here; any int is stored as given.
         */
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
         * A nested reply, whose like count and flag can change the same way as the top-level
         * reply's.
         */
        public static class ListDTO {

            private String id;
            /**
             * The top-level reply this one belongs to.
             */
            private String reply_id;
            private String content;
            private String created_at;
            private int like_count;
            private boolean is_like;
            private UserDTO user;
            /**
             * The user this reply answers.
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

            public int getLike_count() {
                return like_count;
            }

            public void setLike_count(int like_count) {
                this.like_count = like_count;
            }

            public boolean isIs_like() {
                return is_like;
            }

            public void setIs_like(boolean is_like) {
                this.is_like = is_like;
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
