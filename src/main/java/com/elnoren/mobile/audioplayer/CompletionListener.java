package com.elnoren.mobile.audioplayer;

import android.media.MediaPlayer;

/** 结束回调 */ //When MediaPlayer reached the end of the file
class CompletionListener implements MediaPlayer.OnCompletionListener {
	final AudioPlayerService service;

	CompletionListener(AudioPlayerService service) {
		this.service = service;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Only forwards the event. The player is not reset here and stays in its completed state.
		if (service.playbackListener != null) {
			service.playbackListener.onCompletion();
		}
	}
}
