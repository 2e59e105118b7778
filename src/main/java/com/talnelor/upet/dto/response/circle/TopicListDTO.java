/*
 * Models one topic with its author, media, tags, counters, the viewer's flags and a share card.
 * Most fields are read-only. Setters exist only for perms and perm_name, is_like and like_count,
 * and is_follow_user, so a caller can update the loaded object after a visibility change, like
 * toggle or follow toggle without fetching it again. The counters mix types: likes, replies and
 * shares are ints, while favorites are a String.
 */
package com.talnelor.upet.dto.response.circle;

import java.util.List;

/**
 * One topic as the square lists, the detail and the me tab read it. The cover is the first of the
 * images; a media item whose type is not "image" is a video, shown by its cover_path.
 */
public class TopicListDTO {

    private String id;
    private String user_id;
    private String body;
    private String city;
    private String created_at;
    /**
     * perms and perm_name have separate setters and nothing links them here, so a caller changing
     * the visibility should set both, or the shown name will disagree with the id.
     */
    private String perms;
    private String perm_name;
    private String is_top;
    /**
     * is_like and like_count change through separate setters, and nothing here keeps them
     * consistent. A caller toggling a like must change both; for example, unliked with 4 becomes
     * liked with 5, and liked with 5 becomes unliked with 4.
     */
    private boolean is_like;
    private int like_count;
    private boolean is_favorite;
    /**
     * Unlike the int counters, favorite_count is a String with no setter, so it cannot be adjusted
     * locally the way like_count can.
     */
    private String favorite_count;
    private int reply_count;
    private int share_count;
    /**
     * is_follow_user is the only boolean read through a get-prefixed getter, getIs_follow_user, so
     * searching for isIs_ will not find it.
     */
    private boolean is_follow_user;
    private UserDTO user;
    /**
     * cover is its own ImagesDTO, not an index into images, so it can be read without touching the
     * list.
     */
    private ImagesDTO cover;
    private List<ImagesDTO> images;
    private List<TagsDTO> tags;
    private ShareDTO share;

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getBody() {
        return body;
    }

    public String getCity() {
        return city;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getPerms() {
        return perms;
    }

    public void setPerms(String perms) {
        this.perms = perms;
    }

    public String getPerm_name() {
        return perm_name;
    }

    public void setPerm_name(String perm_name) {
        this.perm_name = perm_name;
    }

    /**
     * is_top is a String flag, not a boolean, so a caller has to compare its value itself.
     */
    public String getIs_top() {
        return is_top;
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

    public boolean isIs_favorite() {
        return is_favorite;
    }

    public String getFavorite_count() {
        return favorite_count;
    }

    public int getReply_count() {
        return reply_count;
    }

    public int getShare_count() {
        return share_count;
    }

    public boolean getIs_follow_user() {
        return is_follow_user;
    }

    public void setIs_follow_user(boolean is_follow_user) {
        this.is_follow_user = is_follow_user;
    }

    public UserDTO getUser() {
        return user;
    }

    public ImagesDTO getCover() {
        return cover;
    }

    public List<ImagesDTO> getImages() {
        return images;
    }

    public List<TagsDTO> getTags() {
        return tags;
    }

    public ShareDTO getShare() {
        return share;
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
     * A picture or a video; width and height are the media's pixel size.
     */
    public static class ImagesDTO {

        private String type;
        private String path;
        private String cover_path;
        /**
         * The int sizes stay 0 when never set, so a caller computing an aspect ratio must guard
         * against a zero height. For example, 1080 wide by 1920 high gives 1080 / 1920 = 0.5625.
         */
        private int width;
        private int height;

        public String getType() {
            return type;
        }

        public String getPath() {
            return path;
        }

        public String getCover_path() {
            return cover_path;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    public static class TagsDTO {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static class ShareDTO {

        /**
         * Every share field is a plain string with no setter, so the share card is read exactly as
         * loaded.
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
