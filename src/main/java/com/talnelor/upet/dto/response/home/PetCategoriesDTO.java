/*
 * Wraps the list of pet categories for the picker. Each entry holds the server's id and name
 * together with its own selection flag.
 */
package com.talnelor.upet.dto.response.home;

import java.util.List;

public class PetCategoriesDTO {

    private List<ListDTO> list;

    public List<ListDTO> getList() {
        return list;
    }

    /**
     * A pet category; is_S is the picker's selection, kept on the client.
     */
    public static class ListDTO {

        private String id;
        private String name;
        private boolean is_S;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isIs_S() {
            return is_S;
        }

        /**
         * The only setter in the file. The flag starts false, so clearing an earlier choice means
         * setting it back to false on that entry.
         */
        public void setIs_S(boolean is_S) {
            this.is_S = is_S;
        }
    }
}
