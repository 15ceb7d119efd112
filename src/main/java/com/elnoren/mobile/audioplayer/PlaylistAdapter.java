/*
 * ArrayAdapter over PlaylistView's audio list that shows each row as a title. The row whose index
 * equals the data source's playing index is highlighted. Recycled rows keep an ItemViewHolder in
 * the view tag, so the title view is looked up once per inflated row.
 */
package com.elnoren.mobile.audioplayer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elnoren.mobile.R;

import java.util.List;

/**
 * Adapter for the playlist ListView in PlaylistView.
 */

public class PlaylistAdapter extends ArrayAdapter<Audio> {

    private PlaylistDataSource dataSource;

    public PlaylistAdapter(@NonNull Context context, List<Audio> playList) {
        super(context, R.layout.item_playlist, playList);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ItemViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent means the layout params of the item layout's root are
            // not applied.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_playlist, null);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        Audio item = getItem(position);
        holder.titleView.setText(item.getTitle());

        if (dataSource != null && dataSource.getPlayingIndex() == position) {
            // 0xff0099ff is an opaque ARGB blue for the playing row. With no data source, or a
            // playing index of -1, every row is black.
            holder.titleView.setTextColor(0xff0099ff);
        } else {
            holder.titleView.setTextColor(getContext().getResources().getColor(android.R.color.black));
        }

        return convertView;
    }

    public void setDataSource(PlaylistDataSource dataSource) {
        this.dataSource = dataSource;
    }

    static class ItemViewHolder {
        View rootView;

        TextView titleView;

        ItemViewHolder(View rootView) {
            this.rootView = rootView;

            titleView = (TextView) rootView.findViewById(R.id.tv_title);
        }

    }

    public interface PlaylistDataSource {

        int getPlayingIndex();

        Audio getPlayingAudio();
    }
}
