package com.elnoren.fanya.common.model;

/**
 * A class (a teaching group) of a course.
 */
public class Clazz {
    public Course course;
    public String id;
    public String name;
    public String chatid;
    public String bbsid;
    /** 1 when the user teaches the class. */
    public int state;
    public String classscore;
}
