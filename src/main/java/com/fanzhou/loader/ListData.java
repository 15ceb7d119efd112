package com.fanzhou.loader;

import java.util.List;

/**
 * One page of a list the server sends: the items and the number of pages.
 */
public class ListData<T> {
    private List<T> list;
    private int pageCount;

    public List<T> getList() {
        return list;
    }

    public int getPageCount() {
        return pageCount;
    }
}
