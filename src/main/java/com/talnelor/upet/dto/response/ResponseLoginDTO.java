package com.talnelor.upet.dto.response;

/**
 * Reply of login, setUserPassword and forgetPassword: the access token and whether this sign-in
 * created the account.
 */
public class ResponseLoginDTO {

    private String access_token;
    private boolean is_new_register;

    public String getAccess_token() {
        return access_token;
    }

    public boolean isIs_new_register() {
        return is_new_register;
    }
}
