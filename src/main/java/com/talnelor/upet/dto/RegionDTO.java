package com.talnelor.upet.dto;

/**
 * One entry of the region list in assets/region.json.
 */
public class RegionDTO {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
