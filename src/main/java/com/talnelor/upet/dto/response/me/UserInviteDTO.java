package com.talnelor.upet.dto.response.me;

/**
 * Outcome of entering an invite code, as a text to show.
 */
public class UserInviteDTO {

    private String message;

    public String getMessage() {
        return message;
    }
}
