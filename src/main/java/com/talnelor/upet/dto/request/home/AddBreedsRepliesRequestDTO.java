package com.talnelor.upet.dto.request.home;

/**
 * A reply: its text, and the reply and user it answers (empty for a top-level reply).
 */
public class AddBreedsRepliesRequestDTO {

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
