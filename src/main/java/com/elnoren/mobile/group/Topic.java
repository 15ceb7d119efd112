package com.elnoren.mobile.group;

/**
 * A topic of a group's topic list (TopicBody is the one the server sends).
 */
public interface Topic {
}
