/*
 * Carries one invite code, written only through its setter.
 */
package com.talnelor.upet.dto.request.me;

public class RequestUserInviteDTO {

    private String invite_code;

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }
}
