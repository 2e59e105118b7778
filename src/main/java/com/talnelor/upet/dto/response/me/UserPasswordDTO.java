/*
 * Response body telling whether the user has already set a password, held in one boolean field.
 */
package com.talnelor.upet.dto.response.me;

public class UserPasswordDTO {

    /**
     * 是否已设置密码
     */

    private boolean set_password;

    public boolean isSet_password() {
        return set_password;
    }

    public void setSet_password(boolean set_password) {
        this.set_password = set_password;
    }
}
