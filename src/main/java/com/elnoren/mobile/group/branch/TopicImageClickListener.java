/*
 * Opens the image viewer for a single topic image. It wraps the bound URL in a new one-item list
 * and starts at index 0, the only position.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

import com.elnoren.mobile.group.ui.TopicImageViewerActivity;

import java.util.ArrayList;
import java.util.List;

class TopicImageClickListener implements View.OnClickListener {
    final ResourceTopicListFragment fragment;
    final String url;

    TopicImageClickListener(ResourceTopicListFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        List<String> topicImages = new ArrayList<>();
        topicImages.add(url);
        TopicImageViewerActivity.start(fragment.activity, topicImages, 0);
    }
}
