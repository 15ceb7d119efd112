package com.elnoren.email.pulltorefrsh.library;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import com.elnoren.email.pulltorefrsh.library.swipe.menu.SwipeMenu;
import com.elnoren.email.pulltorefrsh.library.swipe.menu.SwipeMenuView;

/**
 * Wraps the caller's adapter: with a menu creator set, each row view goes into a SwipeMenuLayout
 * whose menu the creator builds for the row's view type.
 */
class SwipeMenuAdapter implements WrapperListAdapter {

    private final PullToRefreshSwipeMenuListView listView;
    private final ListAdapter adapter;

    SwipeMenuAdapter(PullToRefreshSwipeMenuListView listView, ListAdapter adapter) {
        this.listView = listView;
        this.adapter = adapter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (listView.menuCreator == null) {
            return adapter.getView(position, convertView, parent);
        }
        SwipeMenuLayout row = convertView instanceof SwipeMenuLayout
                ? (SwipeMenuLayout) convertView : new SwipeMenuLayout(parent.getContext());
        row.setContent(adapter.getView(position, row.contentView, parent));
        int type = adapter.getItemViewType(position);
        if (row.menu == null || row.menu.getType() != type || row.menuVersion != listView.creatorVersion) {
            SwipeMenu menu = new SwipeMenu(type);
            listView.menuCreator.onSwipeCompleted(menu);
            row.setMenu(menu, new SwipeMenuView(parent.getContext(), menu, new MenuItemClickListener(listView, row)),
                    listView.creatorVersion);
        }
        row.position = position;
        row.setOffset(0);
        return row;
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return adapter;
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return adapter.isEmpty();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return adapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return adapter.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }
}
