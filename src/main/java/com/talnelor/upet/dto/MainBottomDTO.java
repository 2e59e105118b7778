package com.talnelor.upet.dto;

/**
 * One bottom-bar tab: its label, the normal and selected images (drawable ids) and the unread
 * count shown as a badge ("" or "0" hides it).
 */
public class MainBottomDTO {

    private String name;
    private int drawableN;
    private int drawableS;
    private String count;

    public MainBottomDTO(String name, int drawableN, int drawableS) {
        this.name = name;
        this.drawableN = drawableN;
        this.drawableS = drawableS;
        this.count = "";
    }

    public String getName() {
        return name;
    }

    public int getDrawableN() {
        return drawableN;
    }

    public int getDrawableS() {
        return drawableS;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
