package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import com.fanzhou.ui.WebClient;

/**
 * Records sound with the recorder app; its address goes back as {result, path}.
 */
public class RecordAudioProtocol extends ChooseImageProtocol {

    public RecordAudioProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_RECORD_AUDIO");
    }

    @Override
    public void handle(String json) {
        pick(new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION));
    }
}
