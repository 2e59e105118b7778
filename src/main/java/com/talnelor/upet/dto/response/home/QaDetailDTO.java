/*
 * Holds one question in full: its text, time, like state, images, asker and share block, all read
 * through getters only. Unlike the list type, it carries a like state rather than a follow state,
 * and its images have a path alone.
 */
package com.talnelor.upet.dto.response.home;

import java.util.List;

/**
 * One question with its asker, images and share block, as QuestionAnswersDetailAct shows it.
 */
public class QaDetailDTO {

    private String title;
    private String body;
    private String created_at;
    /**
     * A primitive boolean, false when never set. The like_count beside it is a String, so any
     * arithmetic on it needs parsing first.
     */
    private boolean is_like;
    private String like_count;
    private List<ImagesDTO> images;
    private UserDTO user;
    private ShareDTO share;

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getCreated_at() {
        return created_at;
    }

    public boolean isIs_like() {
        return is_like;
    }

    public String getLike_count() {
        return like_count;
    }

    public List<ImagesDTO> getImages() {
        return images;
    }

    public UserDTO getUser() {
        return user;
    }

    public ShareDTO getShare() {
        return share;
    }

    /**
     * Path only; no width or height are given, unlike the breeding and looks detail images.
     */
    public static class ImagesDTO {
        private String path;

        public String getPath() {
            return path;
        }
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
     * The share texts, image link and download link, as received.
     */
    public static class ShareDTO {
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
