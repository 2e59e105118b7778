package com.talnelor.upet.dto.response.me;

/**
 * Withdraws a request to close the account of this phone.
 */
public class RequestDeactivateCancelDTO {

    private String phone;

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
