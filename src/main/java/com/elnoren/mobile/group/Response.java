package com.elnoren.mobile.group;

/**
 * A server reply to a group request: whether it succeeded, its message and its data.
 */
public class Response<T> {
    private boolean result;
    private String msg;
    private T data;

    public boolean getResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }
}
