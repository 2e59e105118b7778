package com.talnelor.upet.dto.event;

/**
 * An API reply with an error code; msg is its message.
 */
public class ErrorMsgEvent {

    public String msg;

    public ErrorMsgEvent(String msg) {
        this.msg = msg;
    }
}
