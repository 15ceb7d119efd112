package com.elnoren.mobile.clouddisk;

import android.content.Context;

import com.elnoren.mobile.group.AttachmentCardView;

/**
 * A shared cloud disk file (type 18).
 */
public class ViewAttachmentCloudDisk extends AttachmentCardView {

    public ViewAttachmentCloudDisk(Context context) {
        super(context, "云盘");
    }
}
