/*
 * Generic reply envelope where T is the payload type, so one class wraps any object reply;
 * BaseListDTO is its counterpart for array payloads.
 */
package com.talnelor.upet.dto.base;

/**
 * The reply envelope: {"code":200,"status":"success","message":"...","data":...}.
 */
public class BaseDTO<T> {

    /**
     * For example 200 in the shape above; LoginOutEvent is posted on 401.
     */
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
