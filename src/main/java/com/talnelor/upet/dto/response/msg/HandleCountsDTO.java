package com.talnelor.upet.dto.response.msg;

/**
 * How many records the user has liked, replied to and favourited.
 */
public class HandleCountsDTO {

    private String like_count;
    private String reply_count;
    private String favorite_count;

    public String getLike_count() {
        return like_count;
    }

    public String getReply_count() {
        return reply_count;
    }

    public String getFavorite_count() {
        return favorite_count;
    }
}
