package com.elnoren.mobile.audioplayer;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/** 电话状态监听 */ //Handle incoming phone calls
class CallStateListener extends PhoneStateListener {
	final AudioPlayerService service;

	CallStateListener(AudioPlayerService service) {
		this.service = service;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		switch (state) {
		//if at least one call exists or the phone is ringing
		//pause the MediaPlayer
		case TelephonyManager.CALL_STATE_OFFHOOK:
		// Ringing and off-hook both pause what plays. pausedByCall marks the pause so that idle
		// resumes only call-caused pauses (a user's pause before the call stays).
		case TelephonyManager.CALL_STATE_RINGING:
			if (service.mediaPlayer != null && service.mediaPlayer.isPlaying()) {
				service.pause();
				service.pausedByCall = true;
			}
			break;
		case TelephonyManager.CALL_STATE_IDLE:
			// Phone idle. Start playing.
			if (service.mediaPlayer != null) {
				// A pause made by the user, not by a call, is left paused.
				if (service.pausedByCall) {
					// Start playing again
					service.pausedByCall = false;
					service.resume();
				}
			}
			break;
		}
	}
}
