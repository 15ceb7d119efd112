/*
 * Passes a long press on an attachment's content to the adapter's topic listener. It sends the
 * holder's content and attachment views along with the topic and attachment that were bound when
 * this callback was built.
 */
package com.elnoren.mobile.group.branch;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.Topic;
import com.elnoren.mobile.group.ViewAttachment;

class AttachmentCallback implements ViewAttachment.OnContentLongClickListener {
    final TopicAdapter adapter;
    final TopicAdapter.AttachmentViewHolder holder;
    final Topic topic;
    final Attachment attachment;

    AttachmentCallback(TopicAdapter adapter, TopicAdapter.AttachmentViewHolder holder, Topic topic, Attachment attachment) {
        this.adapter = adapter;
        this.holder = holder;
        this.topic = topic;
        this.attachment = attachment;
    }

    @Override
    public void onContentLongClick() {
        // The topicListener field is read at press time with no null check, so it must be set on
        // the adapter before any long press.
        adapter.topicListener.onAttachmentLongClick(holder.contentView, holder.attachmentView, topic, attachment);
    }
}
