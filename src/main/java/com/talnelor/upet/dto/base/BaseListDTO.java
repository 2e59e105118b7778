package com.talnelor.upet.dto.base;

import java.util.List;

/**
 * The reply envelope whose data is a JSON array.
 */
public class BaseListDTO<T> {

    private int code;
    private String message;
    private List<T> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<T> getData() {
        return data;
    }
}
