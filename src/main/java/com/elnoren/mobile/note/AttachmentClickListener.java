/*
 * Holds one attachment and, on a tap, checks its type and fields to choose where to go, starting
 * that screen from the tapped view's context.
 */
package com.elnoren.mobile.note;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.chat.AttChatCourse;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.AttTopic;
import com.elnoren.mobile.group.branch.GroupNavigator;
import com.elnoren.mobile.live.LiveActivity;

/**
 * Opens a tapped attachment: a live broadcast of a course (type 15, course type 4) at its live
 * screen, a topic (type 1) at its group's page.
 */
class AttachmentClickListener implements View.OnClickListener {
    private final Attachment attachment;

    AttachmentClickListener(Attachment attachment) {
        this.attachment = attachment;
    }

    @Override
    public void onClick(View v) {
        // The view's context is used because the listener keeps no activity of its own.
        Context context = v.getContext();
        AttChatCourse course = attachment.getAtt_chat_course();
        AttTopic topic = attachment.getAtt_topic();
        // All four tests must hold, so a course attachment that is not type 4 or lacks live params
        // does nothing.
        if (attachment.getAttachmentType() == 15 && course != null && course.getType() == 4
                && course.getLiveParams() != null) {
            Intent intent = new Intent(context, LiveActivity.class);
            intent.putExtra("live_params", course.getLiveParams());
            context.startActivity(intent);
        } else if (attachment.getAttachmentType() == 1 && topic != null && topic.getAtt_group() != null) {
            GroupNavigator.launchTopicList(context, topic.getAtt_group());
        }
    }
}
