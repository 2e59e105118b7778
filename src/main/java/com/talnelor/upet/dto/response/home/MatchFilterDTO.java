/*
 * Holds the saved filter as a gender string and an age range whose two ends are ints, each 0 when
 * never set.
 */
package com.talnelor.upet.dto.response.home;

/**
 * The user's saved meet bell filter.
 */
public class MatchFilterDTO {

    private String gender;
    private int start_age;
    private int end_age;

    public String getGender() {
        return gender;
    }

    public int getStart_age() {
        return start_age;
    }

    public int getEnd_age() {
        return end_age;
    }
}
