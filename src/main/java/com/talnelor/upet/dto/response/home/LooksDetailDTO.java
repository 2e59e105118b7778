/*
 * Holds one looks post in full: what happened and where, when it occurred, its images with sizes,
 * favorite state, the poster and a share block. Values are read through getters only, and type
 * decides which of two kinds of post the rest describes.
 */
package com.talnelor.upet.dto.response.home;

import java.util.List;

/**
 * One looks post, as its detail screen shows it.
 */
public class LooksDetailDTO {

    /**
     * "1" a lost pet looked for, "2" a found pet to be taken home.
     */
    private String type;
    private String title;
    private String body;
    private String nickname;
    /**
     * The time of the event, kept as text and separate from created_at, which dates the post
     * itself.
     */
    private String occur_time;
    private String region;
    private String address;
    private String tips;
    private List<ImagesDTO> images;
    private String created_at;
    /**
     * A primitive boolean, false when never set. The favorite_count beside it is a String, so any
     * arithmetic on it needs parsing first.
     */
    private boolean is_favorite;
    private String favorite_count;
    private UserDTO user;
    private ShareDTO share;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOccur_time() {
        return occur_time;
    }

    public String getRegion() {
        return region;
    }

    public String getAddress() {
        return address;
    }

    public String getTips() {
        return tips;
    }

    public List<ImagesDTO> getImages() {
        return images;
    }

    public String getCreated_at() {
        return created_at;
    }

    public boolean isIs_favorite() {
        return is_favorite;
    }

    public String getFavorite_count() {
        return favorite_count;
    }

    public UserDTO getUser() {
        return user;
    }

    public ShareDTO getShare() {
        return share;
    }

    /**
     * Each image's path with its width and height as ints. The sizes read 0 when absent, so any
     * ratio built from them has to allow for a zero width.
     */
    public static class ImagesDTO {

        private String path;
        private int width;
        private int height;

        public String getPath() {
            return path;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    /**
     * The poster, with id, nickname and avatar only.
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

    /**
     * The share texts, image link and download link, all Strings passed on as received.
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
