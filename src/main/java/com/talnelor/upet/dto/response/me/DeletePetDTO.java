package com.talnelor.upet.dto.response.me;

/**
 * The answer to a pet deletion: a message to show.
 */
public class DeletePetDTO {

    private String message;

    public String getMessage() {
        return message;
    }
}
