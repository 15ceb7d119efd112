/*
 * Binds a list of CollectionInfo items to list rows. getView inflates the row layout and wraps it
 * in an ItemViewHolder. It then fills the logo, title, content, description and formatted insert
 * time, and attaches an ItemClickHandler to the delete view. The handler reads the adapter's
 * listener field only when clicked, so a listener set through setOnItemClickListener after rows
 * are shown still receives clicks. While no listener is set, clicks do nothing.
 */
package com.elnoren.mobile.collection.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.elnoren.mobile.R;
import com.elnoren.mobile.util.TimeFormatter;
import com.elnoren.mobile.collection.bean.CollectionInfo;
import com.elnoren.mobile.collection.holder.ItemViewHolder;
import com.fanzhou.util.QueryUtils;

import java.util.List;

public class CollectionAdapter extends ArrayAdapter<CollectionInfo> {
    public CollectionAdapter(@NonNull Context context, List<CollectionInfo> data) {
        // The resource id is 0 because getView builds every row itself and never relies on
        // ArrayAdapter's default text view.
        super(context, 0, data);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ItemViewHolder holder;
        convertView = View.inflate(getContext(), R.layout.item_collection, null);
        holder = new ItemViewHolder(convertView);

        CollectionInfo info = getItem(position);
        // When the logo is null or empty, the logo view is hidden and no image load is started for
        // it.
        if (!TextUtils.isEmpty(info.getLogo())) {
            holder.getLogoView().setVisibility(View.VISIBLE);
            QueryUtils.loadImage(getContext(), info.getLogo(), holder.getLogoView());
        } else {
            holder.getLogoView().setVisibility(View.GONE);
        }
        holder.getNameView().setText(info.getTitle());
        holder.getContentView().setText(info.getContent());
        // The type tag shows only when title, content and logo are all empty, so an item with no
        // attachment details still displays its type label.
        if (TextUtils.isEmpty(info.getTitle())
                && TextUtils.isEmpty(info.getContent())
                && TextUtils.isEmpty(info.getLogo())) {
            holder.getTagView().setVisibility(View.VISIBLE);
            holder.getTagView().setText(info.getTypeLable());
        } else {
            holder.getTagView().setVisibility(View.GONE);
        }
        holder.getDescriptionView().setText(info.getDescription());
        holder.getTimeView().setText(TimeFormatter.format(info.getInsertTime()));

        // A new handler is made on every bind and captures this position's item, so a delete click
        // reports the item currently shown in the row.
        holder.getDeleteView().setOnClickListener(new ItemClickHandler(this, info));
        return convertView;
    }

    /**
     * Package-private so ItemClickHandler can read it at click time; null means clicks are
     * ignored.
     */
    OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(CollectionInfo collectionInfo);
    }
}
