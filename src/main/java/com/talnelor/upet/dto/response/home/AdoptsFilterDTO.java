/*
 * Models the adoption list's categories and three filter groups: age, gender and health. Each
 * group has an id, a name and values. The three group classes and their ValuesDTO classes match in
 * shape but are distinct types, so code handling them has to be written for each type or convert
 * between them. For example, group id "2" with value id "5" gives the filter id "2_5".
 */
package com.talnelor.upet.dto.response.home;

import java.util.List;

/**
 * The adoption list's tabs (categories) and its three filter groups. A value counts as a filter only when\nits is_distribution is "1"; the filter id sent is then the group id, "_" and the value id.
 */
public class AdoptsFilterDTO {

    /**
     * Category entries have only an id and a name and take no part in the underscore-joined filter
     * ids.
     */
    private List<CategoryDTO> category;
    private AgeDTO age;
    private GenderDTO gender;
    private HealthDTO health;

    public List<CategoryDTO> getCategory() {
        return category;
    }

    public AgeDTO getAge() {
        return age;
    }

    public GenderDTO getGender() {
        return gender;
    }

    public HealthDTO getHealth() {
        return health;
    }

    public static class CategoryDTO {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * The group id is the first half of every filter id built from this group's values.
     */
    public static class AgeDTO {

        private String id;
        private String name;
        private List<ValuesDTO> values;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<ValuesDTO> getValues() {
            return values;
        }

        public static class ValuesDTO {

            private String id;
            private String name;
            /**
             * is_distribution is a String, not a boolean, so testing it means comparing the text;
             * a null value matches nothing.
             */
            private String is_distribution;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getIs_distribution() {
                return is_distribution;
            }
        }
    }

    public static class GenderDTO {

        /**
         * The gender group repeats the age group's layout exactly, with its own nested ValuesDTO
         * type.
         */
        private String id;
        private String name;
        private List<ValuesDTO> values;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<ValuesDTO> getValues() {
            return values;
        }

        public static class ValuesDTO {

            private String id;
            private String name;
            private String is_distribution;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getIs_distribution() {
                return is_distribution;
            }
        }
    }

    public static class HealthDTO {

        /**
         * The health group repeats the same layout again. Its values carry their own
         * is_distribution string.
         */
        private String id;
        private String name;
        private List<ValuesDTO> values;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<ValuesDTO> getValues() {
            return values;
        }

        public static class ValuesDTO {

            private String id;
            private String name;
            private String is_distribution;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getIs_distribution() {
                return is_distribution;
            }
        }
    }
}
