package com.fanzhou.to;

/**
 * The backend's answer envelope: result 1 (done) or 0 (failed, with errorMsg), and the data.
 */
public class TData<T> {
    private int result;
    private String errorMsg;
    private T data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public T getData() {
        return data;
    }
}
