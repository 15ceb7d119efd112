/*
 * Handles a tap on the floating switch: hides the switch and brings back the player panel when it
 * exists.
 */
package com.elnoren.mobile.audioplayer;

class FloatSwitchCallback implements FloatSwitchView.SwitchListener {
    final AudioPlaybackManager manager;

    FloatSwitchCallback(AudioPlaybackManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSwitch() {
        manager.floatSwitch.hide();

        if (manager.playerView != null) {
            manager.playerView.show();
        }
    }
}
