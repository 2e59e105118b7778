package com.talnelor.upet.dto.request.release;

import java.util.List;

/**
 * Files already stored in the cloud, to be registered with the server.
 */
public class RequestFilesDTO {

    private List<ListDTO> files;

    public void setFiles(List<ListDTO> files) {
        this.files = files;
    }

    public static class ListDTO {

        private String type;
        private String path;

        public ListDTO(String type, String path) {
            this.type = type;
            this.path = path;
        }
    }
}
