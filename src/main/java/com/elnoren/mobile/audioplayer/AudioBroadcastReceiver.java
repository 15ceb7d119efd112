/*
 * Turns a broadcast into a play call on the service it was built with, passing the "audio"
 * parcelable and the "position" int extras straight to playAudio.
 */
package com.elnoren.mobile.audioplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AudioBroadcastReceiver extends BroadcastReceiver {
    final AudioPlayerService service;

    AudioBroadcastReceiver(AudioPlayerService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Audio audio = intent.getParcelableExtra("audio");
        // A missing position extra defaults to 0; a missing audio extra arrives as null and is
        // passed on unchanged.
        int position = intent.getIntExtra("position", 0);

        service.playAudio(audio, position);
    }
}
