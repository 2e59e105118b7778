/*
 * Models the home page data as a tree: a meet_bell value, three match cards each with a title and
 * options, chip options, a list of users and two navigation lists. Every getter returns the stored
 * value unchanged. The match options in ListDTO are the only mutable part. Their setters for
 * left_button, distance, city and group_id let a caller write a chosen setting back into the
 * loaded option object.
 */
package com.talnelor.upet.dto.response;

import java.util.List;

/**
 * The home page ("diy page" of type index): meet bell state, match cards, card options, the users of
 * the star cloud and the two navigation grids.
 */
public class DiypageDTONew {

    /**
     * The top-level meet_bell is a String, while card_list.meet_bell is a whole card. The two
     * share a name but not a type.
     */
    private String meet_bell;
    private CardListDTO card_list;
    private List<CardOptionDTO> card_option;
    private List<StarListDTO> star_list;
    private List<Nav1DTO> nav1;
    private List<Nav2DTO> nav2;

    public String getMeet_bell() {
        return meet_bell;
    }

    public CardListDTO getCard_list() {
        return card_list;
    }

    public List<CardOptionDTO> getCard_option() {
        return card_option;
    }

    public List<StarListDTO> getStar_list() {
        return star_list;
    }

    public List<Nav1DTO> getNav1() {
        return nav1;
    }

    public List<Nav2DTO> getNav2() {
        return nav2;
    }

    public static class CardListDTO {

        /**
         * The three cards share one shape, CardListSubDTO, so one piece of code can render any of
         * them.
         */
        private CardListSubDTO meet_bell;
        private CardListSubDTO star_match;
        private CardListSubDTO voice_match;

        public CardListSubDTO getMeet_bell() {
            return meet_bell;
        }

        public CardListSubDTO getStar_match() {
            return star_match;
        }

        public CardListSubDTO getVoice_match() {
            return voice_match;
        }

        public static class CardListSubDTO {

            private String title;
            /**
             * getList returns the stored list itself. Changing an option through it changes the
             * card held by this page object.
             */
            private List<ListDTO> list;

            public String getTitle() {
                return title;
            }

            public List<ListDTO> getList() {
                return list;
            }

            /**
             * One match option: left_button opens its setting (distance, city or pet group), button starts it.
             */
            public static class ListDTO {

                private String id;
                private String title;
                /**
                 * left_button is both read and written: after a setting is chosen, setLeft_button
                 * can replace its text in place on this instance.
                 */
                private String left_button;
                private String button;
                /**
                 * Every option carries distance, city and group_id as strings with setters. Which
                 * one matters depends on the option. A value set here stays on this instance until
                 * something overwrites it.
                 */
                private String distance;
                private String city;
                private String group_id;

                public String getId() {
                    return id;
                }

                public String getTitle() {
                    return title;
                }

                public String getLeft_button() {
                    return left_button;
                }

                public void setLeft_button(String left_button) {
                    this.left_button = left_button;
                }

                public String getButton() {
                    return button;
                }

                public String getDistance() {
                    return distance;
                }

                public void setDistance(String distance) {
                    this.distance = distance;
                }

                public String getCity() {
                    return city;
                }

                public void setCity(String city) {
                    this.city = city;
                }

                public String getGroup_id() {
                    return group_id;
                }

                public void setGroup_id(String group_id) {
                    this.group_id = group_id;
                }
            }
        }
    }

    /**
     * A card chip; background and color are "#RRGGBB" strings.
     */
    public static class CardOptionDTO {

        private String id;
        private String title;
        /**
         * Because the colors are strings, a caller must parse them. A malformed or missing value
         * fails at that parse, not in this class.
         */
        private String background;
        private String color;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getBackground() {
            return background;
        }

        public String getColor() {
            return color;
        }
    }

    /**
     * Each entry holds only an id, a nickname and a gender, all as strings.
     */
    public static class StarListDTO {

        private String id;
        private String nickname;
        private String gender;

        public String getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getGender() {
            return gender;
        }
    }

    /**
     * Nav1DTO and Nav2DTO have identical fields but are separate types. Code written for items of
     * one list does not accept items of the other without converting them.
     */
    public static class Nav1DTO {

        private String module;
        private String name;
        private String desc;

        public String getModule() {
            return module;
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }
    }

    public static class Nav2DTO {

        private String module;
        private String name;
        private String desc;

        public String getModule() {
            return module;
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }
    }
}
