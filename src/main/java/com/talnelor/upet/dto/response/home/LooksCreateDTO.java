/*
 * Wraps the single product offered on the release screen: its title and price as text, a tip line
 * and a list of icon-and-title entries. Getters only; nothing is computed here.
 */
package com.talnelor.upet.dto.response.home;

import java.util.List;

/**
 * What the release screen offers: the paid smart search product.
 */
public class LooksCreateDTO {

    private ProductDTO product;

    public ProductDTO getProduct() {
        return product;
    }

    public static class ProductDTO {

        private String title;
        /**
         * The price is kept as a String, as received, so it can be shown without formatting but
         * needs parsing before any sum.
         */
        private String price;
        private DescriptionDTO description;

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        public DescriptionDTO getDescription() {
            return description;
        }

        public static class DescriptionDTO {

            /**
             * The part after "##" is drawn as a highlighted span.
             */
            private String tips;
            /**
             * The entries, in response order. The list is null when absent, so a loop over it
             * needs a null check.
             */
            private List<NavListDTO> nav_list;

            public String getTips() {
                return tips;
            }

            public List<NavListDTO> getNav_list() {
                return nav_list;
            }

            public static class NavListDTO {

                private String icon;
                private String title;

                public String getIcon() {
                    return icon;
                }

                public String getTitle() {
                    return title;
                }
            }
        }
    }
}
