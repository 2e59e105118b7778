/*
 * Response body for a topic follow query, carrying only whether the topic is already followed.
 */
package com.talnelor.upet.dto.response.circle;

public class FollowTopicDTO {

    /**
     * 话题关注 - 是否已关注
     */

    private boolean is_follow;

    public boolean isIs_follow() {
        return is_follow;
    }

    public void setIs_follow(boolean is_follow) {
        this.is_follow = is_follow;
    }
}
