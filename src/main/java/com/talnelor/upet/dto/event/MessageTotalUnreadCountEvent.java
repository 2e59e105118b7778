package com.talnelor.upet.dto.event;

/**
 * The number of unread notifications over all categories of the message centre.
 */
public class MessageTotalUnreadCountEvent {

    private int total_unread_count;

    public MessageTotalUnreadCountEvent(int total_unread_count) {
        this.total_unread_count = total_unread_count;
    }

    public int getTotal_unread_count() {
        return total_unread_count;
    }
}
