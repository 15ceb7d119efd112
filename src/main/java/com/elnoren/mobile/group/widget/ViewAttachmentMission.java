/*
 * A card view for a course mission attachment, built by giving AttachmentCardView its fixed label
 * text.
 */
package com.elnoren.mobile.group.widget;

import android.content.Context;

import com.elnoren.mobile.group.AttachmentCardView;

/**
 * A shared course mission (type 30).
 */
public class ViewAttachmentMission extends AttachmentCardView {

    public ViewAttachmentMission(Context context) {
        super(context, "任务");
    }
}
