// Stand-in for the Hyphenate IM SDK (com.hyphenate.chat): one page of a paged server result.
package com.hyphenate.chat;

import java.util.List;

public class EMCursorResult<T> {
    private final List<T> data;
    private final String cursor;

    EMCursorResult(List<T> data, String cursor) {
        this.data = data;
        this.cursor = cursor;
    }

    public List<T> getData() {
        return data;
    }

    /** The cursor of the next page, or null after the last page. */
    public String getCursor() {
        return cursor;
    }
}
