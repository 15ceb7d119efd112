/*
 * Control handed to the service binding: play starts the player's current audio list, and pause
 * does nothing.
 */
package com.elnoren.mobile.subject.audioplayer;

import com.elnoren.mobile.audioplayer.PlaybackControl;

class SubjectPlayerCallback implements PlaybackControl {

    final SubjectAudioPlayer player;

    SubjectPlayerCallback(SubjectAudioPlayer player) {
        this.player = player;
    }

    @Override
    public void play() {
        player.playAudioList();
    }

    @Override
    public void pause() {

    }
}
