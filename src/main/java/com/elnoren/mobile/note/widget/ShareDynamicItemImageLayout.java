/*
 * Strip that rebuilds its children on each setTopicImageList call: it clears the old thumbnails,
 * then adds one 80dp square, center-cropped ImageView for each image up to MAX_IMAGES and passes
 * each image's getLitimg value to QueryUtils.loadImage with a fallback drawable.
 */
package com.elnoren.mobile.note.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elnoren.core.util.DisplayUtil;
import com.elnoren.mobile.R;
import com.elnoren.mobile.group.TopicImage;
import com.fanzhou.util.QueryUtils;

import java.util.List;

/**
 * A row of up to three thumbnails of a topic's images.
 */
public class ShareDynamicItemImageLayout extends LinearLayout {
    private static final int MAX_IMAGES = 3;

    public ShareDynamicItemImageLayout(Context context) {
        super(context);
    }

    public ShareDynamicItemImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTopicImageList(List<TopicImage> images) {
        // Clearing first keeps a reused strip from piling up old thumbnails.
        removeAllViews();
        int size = DisplayUtil.dpToPx(getContext(), 80);
        // Both bounds apply: five images show three thumbnails, and one image shows one.
        for (int i = 0; i < images.size() && i < MAX_IMAGES; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LayoutParams params = new LayoutParams(size, size);
            params.rightMargin = DisplayUtil.dpToPx(getContext(), 4);
            addView(imageView, params);
            QueryUtils.loadImage(getContext(), images.get(i).getLitimg(), imageView, R.drawable.ic_default_image_load_failed);
        }
    }
}
