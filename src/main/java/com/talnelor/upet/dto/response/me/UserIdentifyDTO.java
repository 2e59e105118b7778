package com.talnelor.upet.dto.response.me;

/**
 * Outcome of a real-name check. status: "1" refused, "2" waiting for review, "3" passed; message
 * says why when refused. card_number comes back masked.
 */
public class UserIdentifyDTO {

    private String status;
    private String message;
    private String real_name;
    private String card_number;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getCard_number() {
        return card_number;
    }
}
