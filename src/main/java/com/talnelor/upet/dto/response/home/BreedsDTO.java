/*
 * Holds one row of the breeding list as read-only values: the post's own fields, its images and
 * the posting user. Only getters exist, so a list can show these values but cannot change them
 * through this class.
 */
package com.talnelor.upet.dto.response.home;

import java.util.List;

/**
 * One breeding post as the breeding list shows it.
 */
public class BreedsDTO {

    private String id;
    private String title;
    private String nickname;
    private String group_name;
    private String gender;
    private String is_estrus;
    /**
     * A list of path-only images; a String or List left unset is null, so a caller taking the
     * first image has to allow for a null or empty list.
     */
    private List<ImagesDTO> images;
    /**
     * The poster, reduced to id, nickname and avatar, without the share or detail fields of the
     * detail type.
     */
    private UserDTO user;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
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

    /**
     * "1" while the pet is in heat.
     */
    public String getIs_estrus() {
        return is_estrus;
    }

    public List<ImagesDTO> getImages() {
        return images;
    }

    public UserDTO getUser() {
        return user;
    }

    /**
     * Carries only the path, unlike the detail type's image, which adds width and height.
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
}
