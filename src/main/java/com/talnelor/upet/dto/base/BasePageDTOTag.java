/*
 * Extends a page of topics with a tag header and share content, both read-only nested types with
 * getters and no setters. Their fields match TopicsTagDTOEvent and TopicsShareDTOEvent one for
 * one, the events TopicsTagFrag posts with the tag and share content, so values are copied across
 * field by field.
 */
package com.talnelor.upet.dto.base;

/**
 * A page of a tag's topics, with the tag itself and its share content.
 */
public class BasePageDTOTag<T> extends BasePageDTO<T> {

    private TagDTO tag;
    private ShareDTO share;

    public TagDTO getTag() {
        return tag;
    }

    public ShareDTO getShare() {
        return share;
    }

    /**
     * Read-only: getters only, no constructor or setters.
     */
    public static class TagDTO {

        private String id;
        private String name;
        /**
         * Both counts are held as strings rather than numbers, so they are shown without parsing.
         */
        private String post_count;
        private String view_count;
        /**
         * Whether the current user follows this tag, read through isIs_follow.
         */
        private boolean is_follow;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPost_count() {
            return post_count;
        }

        public String getView_count() {
            return view_count;
        }

        public boolean isIs_follow() {
            return is_follow;
        }
    }

    /**
     * What a share of this tag's page shows and links to.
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
