/*
 * Holds one breeding post in full: its text fields, its favorite state, an image list with sizes,
 * the owner and a share block. Every member is read through a getter and none has a setter, so a
 * favorite state that changes after a tap has to be kept outside this object.
 */
package com.talnelor.upet.dto.response.home;

import java.util.List;

/**
 * One breeding post with its owner, images and share block, as PetMatchDetailAct shows it.
 */
public class BreedsDetailDTO {

    private String title;
    private String body;
    private String nickname;
    private String group_name;
    private String gender;
    private String age;
    private String is_estrus;
    private String region;
    private String address;
    private String tips;
    private String created_at;
    /**
     * A primitive boolean, so it reads false when never set. The favorite_count beside it is a
     * String, not a number, so any arithmetic on it needs parsing first.
     */
    private boolean is_favorite;
    private String favorite_count;
    /**
     * Each image carries its pixel size as well as its path. The list is null or empty when the
     * post has no images.
     */
    private List<ImagesDTO> images;
    private UserDTO user;
    private ShareDTO share;

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getNickname() {
        return nickname;
    }

    public String getGroup_name() {
        return group_name;
    }

    /**
     * "0" for a boy, anything else for a girl.
     */
    public String getGender() {
        return gender;
    }

    public String getAge() {
        return age;
    }

    /**
     * "1" while the pet is in heat.
     */
    public String getIs_estrus() {
        return is_estrus;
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

    public String getCreated_at() {
        return created_at;
    }

    public boolean isIs_favorite() {
        return is_favorite;
    }

    public String getFavorite_count() {
        return favorite_count;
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
     * width and height are the image's own size, which sets the banner's ratio.
     */
    public static class ImagesDTO {
        private String path;
        /**
         * Plain ints that read 0 when never set, so a ratio built from them has to allow for a
         * zero width or height.
         */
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
     * The owner of the post, with id, nickname and avatar only.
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
     * The title, description and image link used when the post is shared, plus a download link.
     * All four are Strings, passed on as received.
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
