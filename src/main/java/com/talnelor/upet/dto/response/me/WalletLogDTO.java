package com.talnelor.upet.dto.response.me;

/**
 * One wallet movement: what it was for, the signed amount and when.
 */
public class WalletLogDTO {

    private String title;
    private String amount;
    private String created_at;

    public String getTitle() {
        return title;
    }

    public String getAmount() {
        return amount;
    }

    public String getCreated_at() {
        return created_at;
    }
}
