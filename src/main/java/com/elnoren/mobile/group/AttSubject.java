package com.elnoren.mobile.group;

/**
 * A subject, newspaper or periodical shared as an attachment (types 3-6): category 0 is the
 * subject itself, 1 one of its chapters.
 */
public class AttSubject {
    private int category;
    private String subjectTitle;
    private String subjectDescription;
    private String subjectLogo;
    private String chapterTitle;
    private String chapterDescription;
    private String chapterLogo;

    public int getCategory() {
        return category;
    }

    public String getSubjectTitle() {
        return subjectTitle;
    }

    public String getSubjectDescription() {
        return subjectDescription;
    }

    public String getSubjectLogo() {
        return subjectLogo;
    }

    public String getChapterTitle() {
        return chapterTitle;
    }

    public String getChapterDescription() {
        return chapterDescription;
    }

    public String getChapterLogo() {
        return chapterLogo;
    }
}
