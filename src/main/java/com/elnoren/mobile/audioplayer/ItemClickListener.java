/*
 * Row tap and long-press callbacks; RecyclerTouchListener delivers taps with the child's layout
 * position.
 */
package com.elnoren.mobile.audioplayer;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface ItemClickListener {

    void onItemClick(RecyclerView recyclerView, View child, int position);

    void onItemLongClick(RecyclerView recyclerView, View child, int position);

}
