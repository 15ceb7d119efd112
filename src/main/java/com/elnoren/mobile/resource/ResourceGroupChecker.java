package com.elnoren.mobile.resource;

import com.elnoren.mobile.group.Group;

/**
 * Tells the course folder of the group tree (the folder the user's courses are filed under) from
 * the user's own folders.
 */
public class ResourceGroupChecker {
    public static final String COURSE_GROUP_ID = "-1";

    public static boolean isCourseGroup(Group group) {
        return COURSE_GROUP_ID.equals(group.getId());
    }
}
