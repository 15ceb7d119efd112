package com.fanzhou.to;

/**
 * The backend's answer envelope around a list: result 1 (done) or 0 (failed, with errorMsg).
 */
public class TDataList<T> {
    private int result;
    private String errorMsg;
    private TListData<T> data;

    public int getResult() {
        return result;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public TListData<T> getData() {
        return data;
    }
}
