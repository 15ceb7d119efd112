package com.elnoren.mobile.group.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fanzhou.util.QueryUtils;

import java.io.File;

/**
 * Takes the file Glide downloaded for the viewer: keeps a copy at the viewer's path, where the
 * viewer then finds and shows it; else the viewer shows the load error.
 */
class ImageFileTarget extends SimpleTarget<File> {
    private final TopicImageViewerFragment fragment;
    private final String path;

    ImageFileTarget(TopicImageViewerFragment fragment, String path) {
        this.fragment = fragment;
        this.path = path;
    }

    @Override
    public void onResourceReady(File resource, Transition<? super File> transition) {
        fragment.loadingBar.setVisibility(View.GONE);
        if (QueryUtils.copyFile(resource, new File(path))) {
            // The copy is now found at the path, and shown.
            fragment.loadImage(fragment.imageUrl);
        } else {
            fragment.showLoadError();
        }
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        fragment.showLoadError();
    }
}
