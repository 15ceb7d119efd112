/*
 * Fold tap for a topic row. It hides the holder's fold view at once, then tells the adapter's
 * topic listener that the topic is now folded (true).
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

import com.elnoren.mobile.group.Topic;

class TopicHideClickListener implements View.OnClickListener {
    final TopicAdapter adapter;
    final TopicAdapter.TopicViewHolder holder;
    final Topic topic;

    TopicHideClickListener(TopicAdapter adapter, TopicAdapter.TopicViewHolder holder, Topic topic) {
        this.adapter = adapter;
        this.holder = holder;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        holder.foldView.setVisibility(View.GONE);
        adapter.topicListener.onTopicFoldChanged(topic, true);
    }
}
