/*
 * Looks up a collection row's child views once and exposes them through getters, so the adapter
 * can bind data without repeated searches. The constructor expects the layout to hold
 * itemContainer with viewFront inside it. Logo, time, name, content and description are searched
 * under viewFront, while delete and tag are searched under itemContainer. If either container is
 * missing, the later lookups throw a NullPointerException; a missing leaf view leaves its field
 * null.
 */
package com.elnoren.mobile.collection.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.R;

public class ItemViewHolder {
    public ItemViewHolder(View view) {
        itemContainer = (LinearLayout) view.findViewById(R.id.itemContainer);
        // Searching under the front view keeps these lookups inside that subtree.
        frontView = (LinearLayout) itemContainer.findViewById(R.id.viewFront);
        logoView = (ImageView) frontView.findViewById(R.id.ivLogo);
        timeView = (TextView) frontView.findViewById(R.id.tvTime);
        nameView = (TextView) frontView.findViewById(R.id.tvName);
        contentView = (TextView) frontView.findViewById(R.id.tvContent);
        descriptionView = (TextView) frontView.findViewById(R.id.tvDescription);
        deleteView = (TextView) itemContainer.findViewById(R.id.tvDelete);
        tagView = (TextView) itemContainer.findViewById(R.id.tvTag);
    }

    private LinearLayout itemContainer;
    private LinearLayout frontView;
    private ImageView logoView;
    private TextView timeView;
    private TextView nameView;
    private TextView contentView;
    private TextView descriptionView;
    private TextView deleteView;
    private TextView tagView;

    public TextView getNameView() {
        return nameView;
    }

    public TextView getDescriptionView() {
        return descriptionView;
    }

    public LinearLayout getItemContainer() {
        return itemContainer;
    }

    public TextView getTimeView() {
        return timeView;
    }

    public TextView getContentView() {
        return contentView;
    }

    public LinearLayout getFrontView() {
        return frontView;
    }

    public TextView getDeleteView() {
        return deleteView;
    }

    public ImageView getLogoView() {
        return logoView;
    }

    public TextView getTagView() {
        return tagView;
    }
}
