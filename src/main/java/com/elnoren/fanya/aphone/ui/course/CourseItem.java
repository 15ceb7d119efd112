package com.elnoren.fanya.aphone.ui.course;

/**
 * A course row of a course list.
 */
public class CourseItem {
}
