/*
 * Background parser for ResourceTopicListFragment's loaders, chosen by loader id. One id parses a
 * Group, one parses a TabResource, and two parse only a result status.
 */
package com.elnoren.mobile.group.branch;

import com.elnoren.mobile.group.Group;
import com.fanzhou.loader.DataParser;
import com.fanzhou.loader.Result;
import com.fanzhou.loader.support.DataLoader;

class TopicDataCompleteListener implements DataLoader.OnCompleteListener {
    final ResourceTopicListFragment fragment;

    TopicDataCompleteListener(ResourceTopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleteInBackground(int id, Result result) {
        // Ids outside these four cases are left unparsed, so their results reach onLoadFinished
        // unchanged.
        switch (id) {
            case 12177:  //群信息
                DataParser.parseObject(fragment.getActivity(), result, Group.class);
                break;
            case 12180:
                // 12180 and 12181 get the same status-only parsing.
                DataParser.parseResultStatus(fragment.activity, result);
                break;
            case 12181:
                DataParser.parseResultStatus(fragment.activity, result);
                break;
            case 12178:
                DataParser.parseObject(fragment.getActivity(), result, ResourceTopicListFragment.TabResource.class);
                break;
        }
    }
}
