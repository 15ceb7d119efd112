package com.elnoren.mobile.group.ui;

/**
 * The group's page as opened by GroupNavigator.openTopicList: the same page as
 * group.branch.TopicListActivity.
 */
public class TopicListActivity extends com.elnoren.mobile.group.branch.TopicListActivity {
}
