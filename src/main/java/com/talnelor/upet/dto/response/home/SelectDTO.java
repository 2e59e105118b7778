package com.talnelor.upet.dto.response.home;

/**
 * A picture option of the filter and survey grids. gender holds the value the option stands for
 * ("male", "1", ...), name the label shown.
 */
public class SelectDTO {

    private int drawable;
    private String name;
    private String gender;

    public SelectDTO(int drawable, String name, String gender) {
        this.drawable = drawable;
        this.name = name;
        this.gender = gender;
    }

    public int getDrawable() {
        return drawable;
    }

    public String getName() {
        return name;
    }

    public String getGender() {
        return gender;
    }
}
