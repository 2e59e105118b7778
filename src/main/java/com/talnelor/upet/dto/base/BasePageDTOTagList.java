package com.talnelor.upet.dto.base;

import java.util.List;

/**
 * A page of topics together with the tags shown above them.
 */
public class BasePageDTOTagList<T> extends BasePageDTO<T> {

    private List<TagDTO> tags;

    public List<TagDTO> getTags() {
        return tags;
    }

    public static class TagDTO {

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
