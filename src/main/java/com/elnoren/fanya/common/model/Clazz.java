package com.elnoren.fanya.common.model;

/**
 * A class (a teaching group) of a course.
 */
public class Clazz {
    public Course course;
}
