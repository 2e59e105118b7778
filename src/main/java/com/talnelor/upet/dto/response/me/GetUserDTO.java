/*
 * Holds a user's profile, account settings and social counts as read-only data: every field has
 * only a getter, so values stay as deserialization set them. Most counts are strings, and
 * pet_count alone is an int. is_follow, is_black and is_care are booleans, while the
 * is_recommand_* and message settings are strings. ShareDTO nests what sharing the profile needs.
 */
package com.talnelor.upet.dto.response.me;

import java.util.List;

/**
 * A user's profile as the user and users/{id} calls return it. The counts, remark and the is_* flags are
 * seen from the signed-in user; introduction_name holds the names of the user's tags.
 */
public class GetUserDTO {

    private String id;
    private String nickname;
    private String avatar;
    private String avatar_id;
    private String gender;
    private String birthday;
    private String phone;
    private String im_id;
    private String im_token;
    private String home_background;
    private String created_at;
    /**
     * topic_count, follow_counts, fans_counts and receive_view_count are strings, so any
     * arithmetic or comparison needs parsing first, and a missing value stays null.
     */
    private String topic_count;
    private String follow_counts;
    private String fans_counts;
    private String receive_view_count;
    /**
     * The one count held as an int, so a missing value reads as 0 rather than null.
     */
    private int pet_count;
    /**
     * wallet_credit and match_rate are strings as received, and this class does no formatting or
     * rounding on them.
     */
    private String wallet_credit;
    private String match_rate;
    private String remark;
    /**
     * These three are booleans, so when absent from the data they read as false, never null.
     */
    private boolean is_follow;
    private boolean is_black;
    private boolean is_care;
    /**
     * Null when absent; getIntroduction_name returns the stored list itself, not a copy.
     */
    private List<String> introduction_name;
    private String identify;
    private String identify_name;
    /**
     * display_message_detail, message_voice, message_vibrate and notification_setting are strings,
     * not booleans, so a check on them compares text.
     */
    private String display_message_detail;
    private String message_voice;
    private String message_vibrate;
    private String notification_setting;
    /**
     * Unlike is_follow and the other booleans, these two flags are strings despite their is_
     * names.
     */
    private String is_recommand_service;
    private String is_recommand_ad;
    private ShareDTO share;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatar_id() {
        return avatar_id;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getPhone() {
        return phone;
    }

    public String getIm_id() {
        return im_id;
    }

    public String getIm_token() {
        return im_token;
    }

    public String getHome_background() {
        return home_background;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getTopic_count() {
        return topic_count;
    }

    public String getFollow_counts() {
        return follow_counts;
    }

    public String getFans_counts() {
        return fans_counts;
    }

    public String getReceive_view_count() {
        return receive_view_count;
    }

    public int getPet_count() {
        return pet_count;
    }

    public String getWallet_credit() {
        return wallet_credit;
    }

    public String getMatch_rate() {
        return match_rate;
    }

    public String getRemark() {
        return remark;
    }

    public boolean isIs_follow() {
        return is_follow;
    }

    public boolean isIs_black() {
        return is_black;
    }

    public boolean isIs_care() {
        return is_care;
    }

    public List<String> getIntroduction_name() {
        return introduction_name;
    }

    public String getIdentify() {
        return identify;
    }

    public String getIdentify_name() {
        return identify_name;
    }

    public String getDisplay_message_detail() {
        return display_message_detail;
    }

    public String getMessage_voice() {
        return message_voice;
    }

    public String getMessage_vibrate() {
        return message_vibrate;
    }

    public String getNotification_setting() {
        return notification_setting;
    }

    public String getIs_recommand_service() {
        return is_recommand_service;
    }

    public String getIs_recommand_ad() {
        return is_recommand_ad;
    }

    public ShareDTO getShare() {
        return share;
    }

    /**
     * What a share of the user's home page shows.
     */
    public static class ShareDTO {

        /**
         * Same four fields as the ShareDTO in UserInviteShareDTO, but a separate class, so an
         * instance of one cannot be passed where the other is expected.
         */
        private String title;
        private String description;
        private String img_url;
        private String download_url;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getDownload_url() {
            return download_url;
        }
    }
}
