package com.elnoren.mobile.search;

/**
 * One search the user made: what was searched (type), from where (source), the keyword and when.
 */
public class SearchRecord {
    private int type;
    private int source;
    private String keyword;
    private long time;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
