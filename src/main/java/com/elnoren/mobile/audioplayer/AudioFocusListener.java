package com.elnoren.mobile.audioplayer;

import android.media.AudioManager;

/** 音频焦点改变回调 */
class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
	final AudioPlayerService service;

	AudioFocusListener(AudioPlayerService service) {
		this.service = service;
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		// GAIN rebuilds the player if LOSS released it, and restores full volume after ducking.
		switch (focusChange) {
		case AudioManager.AUDIOFOCUS_GAIN:
			// resume playback
			if (service.mediaPlayer == null) {
				service.prepareCurrent();
			} else if (!service.mediaPlayer.isPlaying()) {
				service.mediaPlayer.start();
			}
			service.mediaPlayer.setVolume(1.0f, 1.0f);
			break;
		case AudioManager.AUDIOFOCUS_LOSS:
			// Lost Audio Focus
			if (service.mediaPlayer.isPlaying()) {
				service.mediaPlayer.stop();
			}
			service.mediaPlayer.release();
			// Set to null so the next GAIN knows to call prepareCurrent.
			service.mediaPlayer = null;
			break;
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
			// Lost focus for a short time, pause playback
			if (service.mediaPlayer.isPlaying()) {
				service.mediaPlayer.pause();
			}
			break;
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
			// Lost focus for a short time, but it's ok to keep playing
			// at an attenuated level
			if (service.mediaPlayer.isPlaying()) {
				// Ducks to 10% volume; AUDIOFOCUS_GAIN sets it back to 1.0.
				service.mediaPlayer.setVolume(0.1f, 0.1f);
			}
			break;
		}
	}
}
