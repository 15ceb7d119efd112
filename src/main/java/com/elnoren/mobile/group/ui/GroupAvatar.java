package com.elnoren.mobile.group.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.elnoren.mobile.R;
import com.fanzhou.util.QueryUtils;

import java.util.List;

/**
 * The picture of a group, course or folder: one image, drawn round in avatar mode 1 and square in
 * mode 0. A group without a logo shows the first of its members' photos.
 */
public class GroupAvatar extends ImageView {
    private final Path clip = new Path();
    private int avatarMode = 1;
    private int imageCount = 1;

    public GroupAvatar(Context context) {
        super(context);
    }

    public GroupAvatar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAvatarMode(int mode) {
        avatarMode = mode;
        invalidate();
    }

    /** How many of the photos are shown; this view shows one. */
    public void setImageCount(int count) {
        imageCount = count;
    }

    public void loadImage(String url, int defaultResId) {
        QueryUtils.loadImage(getContext(), url, this, defaultResId);
    }

    public void setImage(String url) {
        loadImage(url, R.drawable.ic_group_head_item);
    }

    public void setImage(List<String> photos) {
        setImage(photos == null || photos.isEmpty() || imageCount < 1 ? null : photos.get(0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (avatarMode != 1) {
            super.onDraw(canvas);
            return;
        }
        clip.reset();
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
