/*
 * Request body holding only the phone number, set through its one setter.
 */
package com.talnelor.upet.dto.request;

public class RequestVerificationCodes {

    private String phone;

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
