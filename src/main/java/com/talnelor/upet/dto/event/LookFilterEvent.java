package com.talnelor.upet.dto.event;

/**
 * The looks list's order: sort is "date" or "distance"; distance (km) counts only with "distance".
 */
public class LookFilterEvent {

    public String sort;
    public String distance;

    public LookFilterEvent(String sort, String distance) {
        this.sort = sort;
        this.distance = distance;
    }
}
