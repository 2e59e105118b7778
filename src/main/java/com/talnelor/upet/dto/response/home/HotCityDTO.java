package com.talnelor.upet.dto.response.home;

/**
 * A city chip on the location screens; choose marks it as picked.
 */
public class HotCityDTO {

    private String name;
    private boolean choose;

    public HotCityDTO() {
    }

    public HotCityDTO(String name, boolean choose) {
        this.name = name;
        this.choose = choose;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
