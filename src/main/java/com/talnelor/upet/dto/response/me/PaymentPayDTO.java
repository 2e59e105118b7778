package com.talnelor.upet.dto.response.me;

import com.google.gson.annotations.SerializedName;

/**
 * What the payment app needs for an order: the signed WeChat PayReq fields, or the Alipay order
 * string in payment.
 */
public class PaymentPayDTO {

    private String appid;
    private String partnerid;
    private String prepayid;
    @SerializedName("package")
    private String packageX;
    private String noncestr;
    private String timestamp;
    private String sign;
    private String payment;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getPayment() {
        return payment;
    }
}
