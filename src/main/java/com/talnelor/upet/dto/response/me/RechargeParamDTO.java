/*
 * Pairs the created order, with its id and amount to pay, with the list of payment methods
 * offered, each a method code and a label. Every field is read-only.
 */
package com.talnelor.upet.dto.response.me;

import java.util.List;

/**
 * An order made for a recharge plan, with the payment methods it may be paid by.
 */
public class RechargeParamDTO {

    private OrderDTO order;
    private List<PaymentsDTO> payments;

    public OrderDTO getOrder() {
        return order;
    }

    public List<PaymentsDTO> getPayments() {
        return payments;
    }

    public static class OrderDTO {

        private String id;
        /**
         * The amount is a string as received, not parsed into a number here.
         */
        private String pay_amount;

        public String getId() {
            return id;
        }

        public String getPay_amount() {
            return pay_amount;
        }
    }

    public static class PaymentsDTO {

        private String payment_method;
        private String name;

        public String getPayment_method() {
            return payment_method;
        }

        public String getName() {
            return name;
        }
    }
}
