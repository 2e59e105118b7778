/*
 * Read-only view of one adoption post, with getters and no setters. Nested types carry its images
 * with their sizes, the poster and the share content. The health flags are strings, while
 * is_favorite is a real boolean.
 */
package com.talnelor.upet.dto.request.home;

import java.util.List;

/**
 * One pet offered for adoption, as its detail screen shows it. The yes/no flags are "1" or "0".
 */
public class AdoptsDetailDTO {

    private String title;
    private String body;
    private String nickname;
    /**
     * "0" boy, "1" girl.
     */
    private String gender;
    /**
     * A ready string here, whereas AddAdoptsRequestDTO sends a birthday instead.
     */
    private String age;
    private String is_vaccinated;
    private String is_sterilize;
    private String is_deworm;
    /**
     * "1" once the owner marked the pet as adopted.
     */
    private String is_adopt;
    /**
     * Region and address come back separately, as the request body sent them.
     */
    private String region;
    private String address;
    private String tips;
    /**
     * Mirrors the adopt_condition list that AddAdoptsRequestDTO sends: one condition per element.
     */
    private List<String> adopt_condition;
    /**
     * Images come back as objects with a path and a size, not as the comma-joined ids the request
     * sent.
     */
    private List<ImagesDTO> images;
    private String created_at;
    /**
     * A true boolean, unlike the "1" or "0" string flags above, so it is read through
     * isIs_favorite.
     */
    private boolean is_favorite;
    /**
     * Kept as a string, like the other counts, so it is shown without parsing.
     */
    private String favorite_count;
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

    public String getGender() {
        return gender;
    }

    public String getAge() {
        return age;
    }

    public String getIs_vaccinated() {
        return is_vaccinated;
    }

    public String getIs_sterilize() {
        return is_sterilize;
    }

    public String getIs_deworm() {
        return is_deworm;
    }

    public String getIs_adopt() {
        return is_adopt;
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

    public List<String> getAdopt_condition() {
        return adopt_condition;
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
     * width and height are ints, the only numeric fields in the post; path is the image location.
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
     * The poster; its id is a string, the same form Global.getUserId returns.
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
     * Same four fields as BasePageDTOTag.ShareDTO and TopicsShareDTOEvent, but a separate class,
     * so values move between them only field by field.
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
