/*
 * Long-press listener that calls the fragment's changeGroupImage with a null image. It returns
 * true so the press is consumed and no click follows.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

import com.elnoren.mobile.group.GroupImage;

class ImageLongClickListener implements View.OnLongClickListener {
    final ResourceTopicListFragment fragment;

    ImageLongClickListener(ResourceTopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        fragment.changeGroupImage((GroupImage) null);
        return true;
    }
}
