/*
 * Holds one parsed server reply, with its status code, message and payload, filled in by the JSON
 * parser.
 */
package com.bm.library.base;

/**
 * Server reply {"code":int,"msg":String,"obj":T}. Code 0 is success, -1 refused, -2 log in again.
 */
public class BaseResp<T> {
    private int code;
    private String msg;
    private T obj;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getObj() {
        return obj;
    }

    /**
     * A reply without a code field keeps the default 0 and counts as success.
     */
    public boolean isOk() {
        return code == 0;
    }
}
