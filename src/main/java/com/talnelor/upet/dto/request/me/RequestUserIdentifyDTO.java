package com.talnelor.upet.dto.request.me;

/**
 * Real-name check: the name and ID card number, with the addresses of the two uploaded card photos.
 */
public class RequestUserIdentifyDTO {

    private String real_name;
    private String card_number;
    private String front_image;
    private String reverse_image;

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public void setCard_number(String card_number) {
        this.card_number = card_number;
    }

    public void setFront_image(String front_image) {
        this.front_image = front_image;
    }

    public void setReverse_image(String reverse_image) {
        this.reverse_image = reverse_image;
    }
}
