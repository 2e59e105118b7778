package com.talnelor.upet.dto.event;

/**
 * Posted when the server answers 401: the sign-in has expired.
 */
public class LoginOutEvent {

    public String msg;

    public LoginOutEvent(String msg) {
        this.msg = msg;
    }
}
