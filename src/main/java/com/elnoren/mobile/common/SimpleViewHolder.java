/*
 * RecyclerView holder that only wraps an item view, for rows that need no cached child views.
 */
package com.elnoren.mobile.common;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SimpleViewHolder extends RecyclerView.ViewHolder {
    public SimpleViewHolder(View itemView) {
        super(itemView);
    }
}
