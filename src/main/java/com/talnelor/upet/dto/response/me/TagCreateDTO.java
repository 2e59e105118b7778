package com.talnelor.upet.dto.response.me;

import java.util.List;

/**
 * What the tag editor needs: the limits, the tag themes with their tags, and the user's current tags.
 */
public class TagCreateDTO {

    private UserTagConfigDTO user_tag_config;
    private List<TagListDTO> tag_list;
    private List<UserTagDTO> user_tag;

    public UserTagConfigDTO getUser_tag_config() {
        return user_tag_config;
    }

    public List<TagListDTO> getTag_list() {
        return tag_list;
    }

    public List<UserTagDTO> getUser_tag() {
        return user_tag;
    }

    /**
     * text_length is the longest custom tag, max_tag_count the most tags a user keeps.
     */
    public static class UserTagConfigDTO {

        private int max_tag_count;
        private String text_length;
        private String tips;

        public int getMax_tag_count() {
            return max_tag_count;
        }

        public String getText_length() {
            return text_length;
        }

        public String getTips() {
            return tips;
        }
    }

    /**
     * One theme and its tags.
     */
    public static class TagListDTO {

        private String name;
        private List<ListDTO> list;

        public String getName() {
            return name;
        }

        public List<ListDTO> getList() {
            return list;
        }

        /**
         * A tag; is_active marks one the user has chosen.
         */
        public static class ListDTO {

            private String id;
            private String name;
            private boolean is_active;

            public ListDTO(String id, String name) {
                this.id = id;
                this.name = name;
            }

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public boolean isIs_active() {
                return is_active;
            }

            public void setIs_active(boolean is_active) {
                this.is_active = is_active;
            }
        }
    }

    public static class UserTagDTO {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
