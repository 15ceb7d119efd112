package com.elnoren.mobile.group;

import android.content.Context;

/**
 * A shared review quiz (type 16).
 */
public class ViewAttachmentReviewQuiz extends AttachmentCardView {

    public ViewAttachmentReviewQuiz(Context context) {
        super(context, "测验");
    }
}
