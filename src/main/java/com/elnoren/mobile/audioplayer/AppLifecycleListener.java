/*
 * Reacts to the application going to the background by handing control to the floating switch: it
 * shows the switch and hides the playlist and player panels of the shared playback manager.
 */
package com.elnoren.mobile.audioplayer;

import com.elnoren.mobile.ElnoRenMobileApplication;

class AppLifecycleListener implements ElnoRenMobileApplication.LifecycleCallback {
    final AudioPlaybackManager manager;

    AppLifecycleListener(AudioPlaybackManager manager) {
        this.manager = manager;
    }

    @Override
    public void onForeground() {

    }

    @Override
    public void onBackground() {
        //程序进入后台显示切换按钮并隐藏其它面板
        if (manager.floatSwitch != null) {
            manager.floatSwitch.show();
        }

        if (manager.playlistView != null) {
            manager.playlistView.hidePlaylist();
        }

        if (manager.playerView != null) {
            manager.playerView.hide();
        }
    }
}
