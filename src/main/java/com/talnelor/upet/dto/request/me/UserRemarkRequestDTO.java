package com.talnelor.upet.dto.request.me;

/**
 * A remark the signed-in user keeps for another user (receive_id).
 */
public class UserRemarkRequestDTO {

    private String remark;
    private String receive_id;

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setReceive_id(String receive_id) {
        this.receive_id = receive_id;
    }
}
