package com.talnelor.upet.dto.response.me;

/**
 * Closes the account of this phone; the verification code sent to it confirms the request.
 */
public class RequestDeactivateDTO {

    private String phone;
    private String verification_code;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setVerification_code(String verification_code) {
        this.verification_code = verification_code;
    }
}
