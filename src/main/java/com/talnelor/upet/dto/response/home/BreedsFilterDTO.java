/*
 * Carries the breeding filter options in one response: a flat list of categories and three groups,
 * each with its own id, label and list of values. The three groups are separate classes of the
 * same shape, and so are their value types. Code that walks them therefore handles each type on
 * its own rather than through one shared type. Only getters exist, so the options are read as
 * received.
 */
package com.talnelor.upet.dto.response.home;

import java.util.List;

/**
 * The breeding options: the pet categories that PetMatchAct shows as tabs, and the three filter
 * groups of PetMatchConditionsScreenDialog. A value whose is_distribution is "1" filters; any
 * other value (such as "all") adds no condition.
 */
public class BreedsFilterDTO {

    /**
     * Each category is only an id and a name, with no filter flag. The list keeps the order the
     * response gives.
     */
    private List<CategoryDTO> category;
    /**
     * Null if the response omits the group, so reading getValues() from it needs that check first.
     */
    private AgeDTO age;
    private GenderDTO gender;
    private EstrusDTO estrus;

    public List<CategoryDTO> getCategory() {
        return category;
    }

    public AgeDTO getAge() {
        return age;
    }

    public GenderDTO getGender() {
        return gender;
    }

    public EstrusDTO getEstrus() {
        return estrus;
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
     * One filter group: id names the group, name is its label and values holds its choices.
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

        /**
         * A choice within the age group. Its is_distribution is text, so a check against "1" has
         * to compare Strings with equals, not parse a number or use ==.
         */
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

    /**
     * Same shape as AgeDTO, but its ValuesDTO is a distinct nested type, so an age value cannot be
     * passed where a gender value is expected.
     */
    public static class GenderDTO {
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

    /**
     * Same shape again, for the estrus group, with its own nested ValuesDTO.
     */
    public static class EstrusDTO {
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
