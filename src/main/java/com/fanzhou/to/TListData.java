package com.fanzhou.to;

import java.util.List;

/**
 * A list in the backend's answer data.
 */
public class TListData<T> {
    private List<T> list;

    public List<T> getList() {
        return list;
    }
}
