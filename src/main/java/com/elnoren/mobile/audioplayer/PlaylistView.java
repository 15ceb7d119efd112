/*
 * Overlay view that shows a named play queue in a ListView; setup adds it straight to the
 * WindowManager instead of an activity layout. The layout is inflated with this view as its
 * attached root, so rootView is this view. Show and hide therefore only change its visibility,
 * while the window stays added until dismiss. setPlaylist copies the queue into the list the
 * adapter wraps. playingIndex, read through PlaylistDataSourceImpl, picks the highlighted row.
 * Close, outside and row click listeners reach back into the package-private fields.
 */
package com.elnoren.mobile.audioplayer;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.mobile.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Playlist window which shows the current play queue.
 */

public class PlaylistView extends FrameLayout {
    private WindowManager windowManager;

    PlaylistCallback callbacks;

    private TextView titleView;
    private Button closeButton;
    private ListView listView;
    private List<Audio> audios = new ArrayList<>();
    private PlaylistAdapter adapter;

    View rootView;

    /**
     * -1 means no row is highlighted, because adapter positions start at 0.
     */
    int playingIndex = -1;

    private OnClickListener closeClickListener = new CloseClickListener(this);

    private AdapterView.OnItemClickListener itemClickListener = new PlaylistItemClickListener(this);

    private PlaylistAdapter.PlaylistDataSource dataSource = new PlaylistDataSourceImpl(this);

    public PlaylistView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public PlaylistView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PlaylistView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // inflate with attachToRoot true returns the root, so rootView refers to this PlaylistView
        // itself.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.playlist_window, this, true);
        rootView.setOnClickListener(new OutsideClickListener(this));

        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        closeButton = (Button) rootView.findViewById(R.id.btn_close);
        closeButton.setOnClickListener(closeClickListener);
        listView = (ListView) rootView.findViewById(R.id.lv_playlist);
        adapter = new PlaylistAdapter(getContext(), audios);
        adapter.setDataSource(dataSource);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
    }

    /**
     * Adds this view as a full-screen overlay window anchored at the bottom. Flags 0 leave it
     * focusable and touchable. With showMainView false it is added hidden.
     */
    public void setup(boolean showMainView) {
        // setup must run before dismiss, which uses the windowManager stored here.
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int type = WindowManager.LayoutParams.TYPE_TOAST;
        // Only API 26 and above switch to TYPE_APPLICATION_OVERLAY; every lower level, including
        // 25, keeps TYPE_TOAST.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                type,
                0,
                PixelFormat.RGBA_8888);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        windowManager.addView(this, params);

        if (!showMainView) {
            rootView.setVisibility(GONE);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = true;
        // Only the release of the back key while the list is visible is consumed, to hide it; the
        // press itself and all other keys go through normal dispatch.
        if (rootView.getVisibility() == VISIBLE
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            rootView.setVisibility(GONE);
        } else {
            handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }

    public void setPlayCallbacks(PlaylistCallback callbacks) {
        this.callbacks = callbacks;
    }

    public void showPlaylist() {
        rootView.setVisibility(VISIBLE);
        // Scrolls the list so the playing row is in view when shown.
        listView.setSelection(playingIndex);
    }

    public void hidePlaylist() {
        rootView.setVisibility(GONE);
    }

    public void setPlaylist(String name, int playingIndex, List<Audio> audios) {
        titleView.setText(name);
        this.playingIndex = playingIndex;
        // Copies into the existing list instead of replacing the field, because the adapter holds
        // a reference to this same list object.
        this.audios.clear();
        this.audios.addAll(audios);

        adapter.notifyDataSetChanged();
    }

    public void setPlayingIndex(int index, Audio audio) {
        playingIndex = index;
        // Redrawing the rows moves the highlight to the new index.
        adapter.notifyDataSetChanged();
    }

    public void dismiss() {
        // Removes the overlay window that setup added.
        windowManager.removeView(this);
    }

}
