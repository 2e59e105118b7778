package com.talnelor.upet.dto.response.me;

import java.util.List;

/**
 * What closing the account means: notices to read (user_tips) and the holdings the user gives up
 * (conditions; status true while one is not yet given up).
 */
public class DeactivateCreateDTO {

    private List<String> user_tips;
    private List<ConditionsDTO> conditions;

    public List<String> getUser_tips() {
        return user_tips;
    }

    public List<ConditionsDTO> getConditions() {
        return conditions;
    }

    public static class ConditionsDTO {

        private String title;
        private String content;
        private boolean status;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }
    }
}
