/*
 * Response body holding a string log_id and an int second, each exposed through a plain getter and
 * setter pair.
 */
package com.talnelor.upet.dto.response.home;

public class StarmatchDTO {
    private String log_id;
    private int second;

    public String getLog_id() {
        return log_id;
    }

    public void setLog_id(String log_id) {
        this.log_id = log_id;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }
}
