/*
 * Opens the topic detail screen for one topic on click, through the fragment host, passing the
 * topic id and the read count captured at construction.
 */
package com.elnoren.mobile.note.widget;

import android.content.Intent;
import android.view.View;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.group.Topic4Newest;
import com.elnoren.mobile.group.ui.TopicDetailFragment;

class OpenTopicListener implements View.OnClickListener {

    final TopicItemView owner;
    final Topic4Newest topic;
    final int readCount;
    final FragmentHost host;

    OpenTopicListener(TopicItemView view, Topic4Newest topic, int readCount, FragmentHost host) {
        this.owner = view;
        this.topic = topic;
        this.readCount = readCount;
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.getContext(), TopicDetailFragment.class);
        // Concatenating with "" makes the extra a String whatever type getId returns, e.g. 42
        // arrives as "42".
        intent.putExtra("topicId", "" + topic.getId());
        intent.putExtra("readCount", readCount);
        host.startFragment(intent);
    }
}
