package com.talnelor.upet.dto.request.me;

/**
 * Body of setUserPassword and forgetPassword; only forgetPassword sends the verification code.
 */
public class RequestSetUserPasswordDTO {

    private String phone;
    private String password;
    private String verification_code;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setVerification_code(String verification_code) {
        this.verification_code = verification_code;
    }
}
