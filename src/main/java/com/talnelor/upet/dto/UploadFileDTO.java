package com.talnelor.upet.dto;

import java.util.List;

/**
 * The files registered with the server, each with its id and path.
 */
public class UploadFileDTO {

    private List<ListDTO> list;

    public List<ListDTO> getList() {
        return list;
    }

    /**
     * One file. In the image strips (ImgAdapter_new) the path "camera" marks the add tile.
     */
    public static class ListDTO {

        private String id;
        private String path;

        public ListDTO(String id, String path) {
            this.id = id;
            this.path = path;
        }

        public String getId() {
            return id;
        }

        public String getPath() {
            return path;
        }
    }
}
