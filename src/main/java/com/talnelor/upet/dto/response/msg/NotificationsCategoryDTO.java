/*
 * Wraps the list of notification categories, each with an id, a name and an unread count, all of
 * them strings.
 */
package com.talnelor.upet.dto.response.msg;

import java.util.List;

/**
 * The notification categories with their unread counts.
 */
public class NotificationsCategoryDTO {

    private List<CategoryDTO> category;

    public List<CategoryDTO> getCategory() {
        return category;
    }

    /**
     * id "1" interaction, "2" dynamic, "3" system.
     */
    public static class CategoryDTO {

        private String id;
        private String name;
        /**
         * A string, so showing a badge or summing counts needs parsing first.
         */
        private String unread_count;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getUnread_count() {
            return unread_count;
        }
    }
}
