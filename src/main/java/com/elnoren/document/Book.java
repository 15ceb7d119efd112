package com.elnoren.document;

import java.io.Serializable;

/**
 * A downloaded book or document: its id (ssid, also the file name) and type, an index into exts.
 */
public class Book implements Serializable {
    /** File extensions by book type: 0-5 books for the reader, 6-11 office documents. */
    public static String[] exts = {".pdg", ".pdz", ".pdf", ".epub", ".txt", ".umd",
            ".doc", ".docx", ".xls", ".xlsx", ".ppt", ".pptx"};

    public String ssid;
    public int bookType;
}
