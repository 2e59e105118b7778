package com.talnelor.upet.dto.request.me;

/**
 * The payment method chosen for an order: "wechat" or "alipay".
 */
public class RequestPaymentPayDTO {

    private String payment_method;

    public void setPayment_method(String payment_method) {
        this.payment_method = payment_method;
    }
}
