/*
 * Bound Android service that plays one Audio at a time with a MediaPlayer and reports state and
 * progress to a PlaybackStateListener. A new track comes either from a direct playAudio call or
 * from the ACTION_PLAY_NEW_AUDIO broadcast. sendPlayRequest sends that broadcast, and the receiver
 * registered in onCreate listens for it. playAudio releases the old track, requests audio focus,
 * stores the new audio and calls prepareCurrent, which resets the player and starts asynchronous
 * preparation. The focus, call-state and completion listeners read package-private fields such as
 * mediaPlayer, pausedByCall and playbackListener and drive pause and resume from outside. A
 * one-second tick is reposted on each progress sync and cancelled by pause, stop, release and
 * seek.
 */
package com.elnoren.mobile.audioplayer;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class AudioPlayerService extends Service {
	/**
	 * The no-argument Handler binds to the looper of the thread that creates the service, so ticks
	 * run on that thread.
	 */
	private Handler handler = new Handler();

	public static final String ACTION_PLAY_NEW_AUDIO = "com.elnoren.mobile.audioplayer.PlayNewAudio";

	private final IBinder binder = new LocalBinder();

	/**
	 * Null until prepareCurrent creates it; the focus listener can release it and set it back to
	 * null.
	 */
	MediaPlayer mediaPlayer;
	/** 音频焦点 */ // Used to pause/resume MediaPlayer
	private AudioManager audioManager;
	/** 电话状态监听 */ //Handle incoming phone calls
	private PhoneStateListener phoneStateListener;
	private TelephonyManager telephonyManager;
	/** 电话导致的中断 */ //Indicates the player being paused due to a call.
	boolean pausedByCall;

	PlayerErrorListener errorListener;

	PlaybackStateListener playbackListener;

	//暂停
	private boolean paused;
	private Audio currentAudio;

	public static final String EXTRA_AUDIO = "audio";
	public static final String EXTRA_POSITION = "position";
	/**
	 * Starts at -1. playAudio stores the requested position, stop and release set 0, seekTo stores
	 * its target, and each progress sync sets it back to -1.
	 */
	int currentPosition = -1;

	/** Progress tick callback. */
	private Runnable progressTicker = new ServiceStartTask(this);

	private MediaPlayer.OnErrorListener mediaErrorListener = new MediaErrorListener(this);

	private MediaPlayer.OnInfoListener infoListener = new MediaInfoListener(this);

	/** 初始化完成回调 */ //When MediaPlayer is ready for playback
	private MediaPlayer.OnPreparedListener preparedListener = new MediaPreparedListener(this);

	/** 缓冲更新回调 */ //Invoked indicating buffering status of a media resource being streamed over the network.
	private MediaPlayer.OnBufferingUpdateListener bufferingListener = new MediaBufferingListener(this);

	/** 播放位置更改回调 */ //Invoked indicating the completion of a seek operation.
	private MediaPlayer.OnSeekCompleteListener seekCompleteListener = new MediaSeekListener(this);

	/** 音频焦点改变回调 */
	private AudioManager.OnAudioFocusChangeListener focusListener = new AudioFocusListener(this);

	/** 结束回调 */ //When MediaPlayer reached the end of the file
	private MediaPlayer.OnCompletionListener completionListener = new CompletionListener(this);

	/** 播放广播接收 */
	private BroadcastReceiver playNewAudioReceiver = new AudioBroadcastReceiver(this);

	//Binder given to clients
	public class LocalBinder extends Binder {
		/**
		 * Gives in-process clients bound through onBind a direct reference to this service.
		 */
		public AudioPlayerService getService() {
			return AudioPlayerService.this;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Manage incoming phone calls during playback.
		// Pause MediaPlayer on incoming call,
		// Resume on hang up.
		prepareCurrent();
		registerPhoneListener();
		registerPlayReceiver();
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		releasePlayback();

		if (mediaPlayer != null)
			mediaPlayer.release();

		if (phoneStateListener != null) {
			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}

		if (audioManager != null) {
			audioManager.abandonAudioFocus(focusListener);
		}

		// Matches the registration made in onCreate.
		unregisterReceiver(playNewAudioReceiver);
	}

	final void prepareCurrent() {
		if (mediaPlayer == null)
			mediaPlayer = new MediaPlayer();

		mediaPlayer.setOnCompletionListener(completionListener);
		mediaPlayer.setOnErrorListener(mediaErrorListener);
		mediaPlayer.setOnPreparedListener(preparedListener);
		mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
		mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);

		mediaPlayer.setOnInfoListener(infoListener);

		// reset returns the player to the Idle state, the only state in which setDataSource is
		// allowed, so a reused player can take a new source.
		mediaPlayer.reset();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

		if (currentAudio == null) {
			return;
		}

		try {
			mediaPlayer.setDataSource(currentAudio.getData());
			// Preparation finishes later through the prepared listener, yet onPlay is reported at
			// once, before the audio is ready.
			mediaPlayer.prepareAsync();
			if (playbackListener != null) {
				playbackListener.onPlay();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (errorListener != null) {
				errorListener.onError(e);
			}
		}
	}

	void playAudio(Audio audio, int position) {
		// Release must come first because releasePlayback clears currentAudio; assigning the new
		// audio earlier would wipe it out.
		releasePlayback();
		requestFocus();

		currentAudio = audio;
		currentPosition = position;
		prepareCurrent();
	}

	/** 开始 */
	final void play() {
		if (!mediaPlayer.isPlaying()) {
			mediaPlayer.start();
		}
		// Passing 0 makes the sync read the player's real position, since only values above zero
		// override it.
		updatePosition(0);
		if (playbackListener != null) {
			playbackListener.onPlay();
		}
	}

	/** 停止 */
	private void stopPlayback() {
		cancelProgressTicks();
		// stop and release both reset the player and clear the audio; stop reports onReset,
		// release reports onRelease.
		mediaPlayer.reset();
		currentAudio = null;
		currentPosition = 0;
        if (playbackListener != null) {
            playbackListener.onReset();
        }
	}

	private void releasePlayback() {
		cancelProgressTicks();

		currentAudio = null;
		currentPosition = 0;

		// onRelease records the player's position, so the player is reset after it.
		if (playbackListener != null) {
			playbackListener.onRelease();
		}

		if (mediaPlayer != null) {
			mediaPlayer.reset();
		}
	}

	/** 暂停 */
	final void pause() {
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			// paused is set only when the player was really playing, so resume does not start a
			// player that was never running.
			paused = true;
		}
		cancelProgressTicks();
		if (playbackListener != null) {
			playbackListener.onPause();
		}
	}

	/** 恢复播放 */
	final void resume() {
		// paused is cleared even when nothing was started, and the tick and onPlay follow in every
		// case.
		if (paused && !mediaPlayer.isPlaying()) {
			mediaPlayer.start();
		}
		paused = false;
		updatePosition(0);
		if (playbackListener != null) {
			playbackListener.onPlay();
		}
	}

	final int updatePosition(int initialPosition) {
		return syncProgress(false, initialPosition);
	}

	/** 刷新进度 */
	private int syncProgress(boolean seeking, int initialPosition) {
		int position = -1;
		if (mediaPlayer == null) {
			// Returns -1 with no player, and no tick is scheduled then.
			return position;
		}
		// An initialPosition above zero replaces the player's clock: updatePosition(0) reports
		// getCurrentPosition(), while updatePosition(5000) reports 5000 along with the real
		// duration.
		position = initialPosition > 0 ? initialPosition : mediaPlayer.getCurrentPosition();
		int duration = mediaPlayer.getDuration();
		if (playbackListener != null) {
			playbackListener.onProgressUpdate(seeking, position, duration);
		}
		// Cancelling before posting keeps at most one tick pending, however often syncs happen.
		cancelProgressTicks();
		handler.postDelayed(progressTicker, 1000);
		currentPosition = -1;

		return position;
	}

	/** 移除进度刷新回调 */
	private void cancelProgressTicks() {
		handler.removeCallbacks(progressTicker);
	}

	/** Request audio focus 请求音频焦点*/
	private boolean requestFocus() {
		// Kept in the field so that onDestroy can abandon focus; it stays null until the first
		// playAudio.
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		int result = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
			AudioManager.AUDIOFOCUS_GAIN);
		// Asks for long-term focus on the music stream and returns only whether it was granted.
		return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
	}

	/** 注册电话状态监听 */
	private void registerPhoneListener() {
		telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// Listening for LISTEN_CALL_STATE lets CallStateListener pause and resume through the
		// package-private pause, resume and pausedByCall.
		phoneStateListener = new CallStateListener(this);
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	public void setPlaybackListener(PlaybackStateListener listener) {
		this.playbackListener = listener;
	}

	/** 发送播放广播 */
	public static void sendPlayRequest(Context context, Audio audio, int position) {
		// Static, so callers need no binding; delivery relies on the receiver registered in
		// onCreate, so the service must already be created or the broadcast is missed.
		Intent intent = new Intent(AudioPlayerService.ACTION_PLAY_NEW_AUDIO);
		intent.putExtra(AudioPlayerService.EXTRA_AUDIO, audio);
		intent.putExtra(AudioPlayerService.EXTRA_POSITION, position);
		context.sendBroadcast(intent);
	}

	private void registerPlayReceiver() {
		//Register playNewMedia receiver
		IntentFilter filter = new IntentFilter(ACTION_PLAY_NEW_AUDIO);
		registerReceiver(playNewAudioReceiver, filter);
	}

	public void setErrorListener(PlayerErrorListener listener) {
		this.errorListener = listener;
	}

	/** 停止 */
	public void stop() {
		// The public wrappers check mediaPlayer because the package-private methods dereference it
		// directly.
		if (mediaPlayer != null) {
			stopPlayback();
		}
	}

	/** 暂停 */
	public void pausePlayback() {
		if (mediaPlayer != null) {
			pause();
		}
	}

	/** 恢复播放 */
	public void resumePlayback() {
		if (mediaPlayer != null) {
			resume();
		}
	}

	public void releasePlayer() {
		if (mediaPlayer != null) {
			releasePlayback();
		}
	}

	/** 是否暂停 */
	public boolean isPaused() {
		return paused;
	}

	/** 更改播放位置 */
	public void seekTo(int position) {
		if (mediaPlayer != null) {
			cancelProgressTicks();
			int duration = mediaPlayer.getDuration();
			// Targets past the end are clamped: with a duration of 180000 ms, seekTo(200000) seeks
			// to 180000. Ticks stay cancelled; this method does not repost them.
			if (position > duration) {
				position = duration;
			}
			mediaPlayer.seekTo(position);
			currentPosition = position;
		}
	}

	public int getCurrentPosition() {
		// Returns 0 rather than -1 when there is no player, unlike syncProgress.
		if (mediaPlayer == null) {
			return 0;
		}
		return mediaPlayer.getCurrentPosition();
	}
}
