package com.elnoren.fanya.common.model;

import java.util.List;

/**
 * A course with the classes that take it.
 */
public class Course {
    public List<Clazz> clazzList;
    public String id;
    public String name;
    public String teacherfactor;
    public String imageurl;
    public String creatorId;
}
