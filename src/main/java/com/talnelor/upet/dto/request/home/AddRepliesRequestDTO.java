package com.talnelor.upet.dto.request.home;

/**
 * Body of an answer to a question. reply_id and reply_user_id are set only for a reply to an
 * answer: reply_id names the answer, reply_user_id the user being answered.
 */
public class AddRepliesRequestDTO {

    private String content;
    private String reply_id;
    private String reply_user_id;

    public void setContent(String content) {
        this.content = content;
    }

    public void setReply_id(String reply_id) {
        this.reply_id = reply_id;
    }

    public void setReply_user_id(String reply_user_id) {
        this.reply_user_id = reply_user_id;
    }
}
