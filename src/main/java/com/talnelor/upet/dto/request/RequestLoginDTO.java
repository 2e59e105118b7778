package com.talnelor.upet.dto.request;

/**
 * Body of the login call. auth_method is "sms" (phone and verification_code), "password" (phone and
 * password) or "identify" (one-click sign-in: gyuid and the carrier token in verification_key).
 */
public class RequestLoginDTO {

    private String auth_method;
    private String phone;
    private String verification_code;
    private String password;
    private String gyuid;
    private String verification_key;
    private String platform;
    private String device_token;

    public void setAuth_method(String auth_method) {
        this.auth_method = auth_method;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setVerification_code(String verification_code) {
        this.verification_code = verification_code;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setGyuid(String gyuid) {
        this.gyuid = gyuid;
    }

    public void setVerification_key(String verification_key) {
        this.verification_key = verification_key;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setDevice_token(String device_token) {
        this.device_token = device_token;
    }
}
