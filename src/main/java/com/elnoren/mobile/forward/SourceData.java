package com.elnoren.mobile.forward;

import com.elnoren.mobile.note.bean.AttWebPage;

/**
 * What is forwarded: its source type (25 a web page) and the item itself.
 */
public class SourceData {
    private int sourceType;
    private AttWebPage attWebPage;

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public AttWebPage getAttWebPage() {
        return attWebPage;
    }

    public void setAttWebPage(AttWebPage attWebPage) {
        this.attWebPage = attWebPage;
    }
}
