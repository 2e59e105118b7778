package com.talnelor.upet.dto.request.release;

import java.util.List;

/**
 * Body of releaseTopics. images holds the uploaded pictures, or one uploaded video; tags holds the
 * chosen tag ids; perms is the id of the chosen visibility.
 */
public class ReleaseTopicsRequestDTO {

    private String body;
    private List<ImagesDTO> images;
    private List<String> tags;
    private String city;
    private String perms;

    public void setBody(String body) {
        this.body = body;
    }

    public void setImages(List<ImagesDTO> images) {
        this.images = images;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setPerms(String perms) {
        this.perms = perms;
    }

    /**
     * One uploaded media item: type is "image" or "video"; a video also has its cover picture.
     */
    public static class ImagesDTO {

        private String type;
        private String path;
        private String cover_path;
        private int width;
        private int height;

        public ImagesDTO(String type, String path, String cover_path, int width, int height) {
            this.type = type;
            this.path = path;
            this.cover_path = cover_path;
            this.width = width;
            this.height = height;
        }
    }
}
