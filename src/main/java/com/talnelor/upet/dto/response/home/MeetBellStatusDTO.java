package com.talnelor.upet.dto.response.home;

/**
 * The meet bell state after a switch: "1" on, "0" off.
 */
public class MeetBellStatusDTO {

    private String status;

    public String getStatus() {
        return status;
    }
}
