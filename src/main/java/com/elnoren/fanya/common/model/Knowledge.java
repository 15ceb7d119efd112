package com.elnoren.fanya.common.model;

/**
 * A knowledge point of a course.
 */
public class Knowledge {
}
