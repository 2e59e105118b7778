/*
 * Sign-in response holding the user's amount and consecutive-day count, plus a list of per-day
 * sign configuration entries in the nested SignConfigDTO. Both counts are kept as strings, so
 * callers must parse them before doing any arithmetic.
 */
package com.talnelor.upet.dto.response.me;

import java.util.List;

public class UserSigInDTO {

    private String amount;
    private String continuity_day;
    /**
     * Null until set; the setter stores the caller's list reference directly, so the caller and
     * this object share one list.
     */
    private List<SignConfigDTO> sign_config;

    public List<SignConfigDTO> getSign_config() {
        return sign_config;
    }

    public void setSign_config(List<SignConfigDTO> sign_config) {
        this.sign_config = sign_config;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getContinuity_day() {
        return continuity_day;
    }

    public void setContinuity_day(String continuity_day) {
        this.continuity_day = continuity_day;
    }

    /**
     * One entry of the sign configuration. Every value except is_sign is a string, so day, amount
     * and multiple must be parsed before they are compared or used in arithmetic.
     */
    public static class SignConfigDTO {

        private String id;
        private String day;
        private String name;
        private String amount;
        /**
         * Kept apart from amount; both are stored as received, and no relation between them is
         * computed here.
         */
        private String amount_;
        private String multiple;
        private boolean is_sign;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getAmount_() {
            return amount_;
        }

        public void setAmount_(String amount_) {
            this.amount_ = amount_;
        }

        public String getMultiple() {
            return multiple;
        }

        public void setMultiple(String multiple) {
            this.multiple = multiple;
        }

        public boolean isIs_sign() {
            return is_sign;
        }

        public void setIs_sign(boolean is_sign) {
            this.is_sign = is_sign;
        }
    }
}
