package com.elnoren.mobile.note;

import java.util.List;

/**
 * One page of a note or notebook list from the server, with the server's time of this answer.
 */
public class TNoteListData<T> {
    private List<T> list;
    private int page;
    private int pageCount;
    private long lastUpdateTime;

    public List<T> getList() {
        return list;
    }

    public int getPage() {
        return page;
    }

    public int getPageCount() {
        return pageCount;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }
}
