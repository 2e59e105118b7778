/*
 * Request body pairing an id with a distance, both strings, set through setters.
 */
package com.talnelor.upet.dto.request.home;

public class MeetbellPayRequestDTO {

    private String id;
    private String distance;

    public void setId(String id) {
        this.id = id;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
