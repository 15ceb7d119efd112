package com.fanzhou.loader;

/**
 * What a DataLoader brought back: the server's raw text, then, once parsed, the status (1 ok), the
 * message and the data.
 */
public class Result {
    private int status;
    private String message;
    private String rawData;
    private Object data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getRawData() {
        return rawData;
    }

    public void setRawData(String rawData) {
        this.rawData = rawData;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
