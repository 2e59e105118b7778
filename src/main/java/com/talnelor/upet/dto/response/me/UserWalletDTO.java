package com.talnelor.upet.dto.response.me;

import java.util.List;

/**
 * The signed-in user's star coins: the balance and its two sources, the daily sign-in grid, the
 * recharge plans, the invite reward and whether an invite code may still be entered.
 */
public class UserWalletDTO {

    private String total_credit;
    private String recharge_credit;
    private String back_credit;
    private boolean input_invite_code;
    private EverydaySignDTO everyday_sign;
    private List<RechargeListDTO> recharge_list;
    private InviteFriendDTO invite_friend;

    public String getTotal_credit() {
        return total_credit;
    }

    public String getRecharge_credit() {
        return recharge_credit;
    }

    public String getBack_credit() {
        return back_credit;
    }

    public boolean isInput_invite_code() {
        return input_invite_code;
    }

    public EverydaySignDTO getEveryday_sign() {
        return everyday_sign;
    }

    public List<RechargeListDTO> getRecharge_list() {
        return recharge_list;
    }

    public InviteFriendDTO getInvite_friend() {
        return invite_friend;
    }

    public static class EverydaySignDTO {

        private boolean today_sign;
        private List<SignConfigDTO> sign_config;

        public boolean isToday_sign() {
            return today_sign;
        }

        public List<SignConfigDTO> getSign_config() {
            return sign_config;
        }

        /**
         * One day of the sign-in week: amount_ is the coins shown, multiple the bonus ("0" for none).
         */
        public static class SignConfigDTO {

            private String day;
            private String amount_;
            private String multiple;
            private boolean is_sign;

            public String getDay() {
                return day;
            }

            public String getAmount_() {
                return amount_;
            }

            public String getMultiple() {
                return multiple;
            }

            public boolean isIs_sign() {
                return is_sign;
            }
        }
    }

    /**
     * A recharge plan: amount coins for pay_amount yuan.
     */
    public static class RechargeListDTO {

        private String id;
        private String amount;
        private String pay_amount;

        public String getId() {
            return id;
        }

        public String getAmount() {
            return amount;
        }

        public String getPay_amount() {
            return pay_amount;
        }
    }

    /**
     * The invite reward; value holds its texts, the first being the coins per invited friend.
     */
    public static class InviteFriendDTO {

        private List<String> value;

        public List<String> getValue() {
            return value;
        }
    }
}
