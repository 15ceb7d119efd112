package com.elnoren.mobile.group;

/**
 * Where a shared web resource comes from: its author.
 */
public class SourceConfig {
    private String author;

    public String getAuthor() {
        return author;
    }
}
