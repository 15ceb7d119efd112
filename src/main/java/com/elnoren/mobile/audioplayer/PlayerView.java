package com.elnoren.mobile.audioplayer;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elnoren.mobile.R;

/**
 * 音频播放控制面板: the floating player panel at the bottom of the screen, with title, queue
 * position, seek bar, previous, play/pause, next, playlist, collapse and close buttons.
 */
public class PlayerView extends FrameLayout {
    private WindowManager windowManager;

    PlaylistCallback playCallbacks;
    TransportCallback operationCallbacks;

    /** True while the user drags the seek bar; progress ticks then leave the bar alone. */
    boolean isUserSeeking;
    SeekBar seekBar;

    private View rootView;
    private ImageButton playButton;
    private TextView titleView;
    private TextView queueView;
    private TextView positionView;
    private TextView durationView;

    private OnClickListener clickListener = new PlayerClickListener(this);
    private SeekBar.OnSeekBarChangeListener seekBarListener = new PlayerSeekBarListener(this);

    public PlayerView(@NonNull Context context) {
        super(context);
    }

    /**
     * Inflates the panel and adds it to the window, shown, across the bottom of the screen.
     */
    public void init() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.audio_player_panel, this, true);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        queueView = (TextView) rootView.findViewById(R.id.tv_queue);
        positionView = (TextView) rootView.findViewById(R.id.tv_position);
        durationView = (TextView) rootView.findViewById(R.id.tv_duration);
        seekBar = (SeekBar) rootView.findViewById(R.id.sb_progress);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        playButton = (ImageButton) rootView.findViewById(R.id.ib_play);
        int[] buttons = {R.id.ib_previous, R.id.ib_play, R.id.ib_next, R.id.ib_close, R.id.ib_zoom, R.id.ib_playlist};
        for (int id : buttons) {
            rootView.findViewById(id).setOnClickListener(clickListener);
        }

        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_TOAST,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.RGBA_8888);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        windowManager.addView(this, params);
    }

    public void setPlayCallbacks(PlaylistCallback playCallbacks) {
        this.playCallbacks = playCallbacks;
    }

    public void setOperationCallbacks(TransportCallback operationCallbacks) {
        this.operationCallbacks = operationCallbacks;
    }

    /**
     * Removes the window added by init.
     */
    public void reset() {
        windowManager.removeView(this);
    }

    /**
     * Shows the playing item's place in the queue, e.g. "2/5"; index -1 shows "0/5".
     */
    public void updateQueue(int index, int size) {
        queueView.setText((index + 1) + "/" + size);
    }

    public void showPlaying() {
        playButton.setImageResource(android.R.drawable.ic_media_pause);
    }

    public void showPaused() {
        playButton.setImageResource(android.R.drawable.ic_media_play);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void show() {
        rootView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        rootView.setVisibility(View.GONE);
    }

    /**
     * Position after a finished seek.
     */
    public void setSeekProgress(int position, int duration) {
        seekBar.setMax(duration);
        seekBar.setProgress(position);
        showProgress(position, duration);
    }

    /**
     * Position from the playback ticks; ignored while the user drags the seek bar.
     */
    public void updateProgress(int position, int duration) {
        if (isUserSeeking) {
            return;
        }
        setSeekProgress(position, duration);
    }

    /**
     * Shows position and duration as "MM:SS" when both are under an hour, else as "HH:MM:SS".
     */
    public void showProgress(int progress, int max) {
        String position = AudioUtils.formatDuration(progress);
        String duration = AudioUtils.formatDuration(max);
        String[] trimmed = AudioUtils.trimZeroHoursAll(position, duration);
        positionView.setText(trimmed[0] != null ? trimmed[0] : position);
        durationView.setText(trimmed[1] != null ? trimmed[1] : duration);
    }
}
