/*
 * Completes the bind started by AudioPlaybackManager.bindService2. On connection it takes the
 * service from the local binder, installs the manager's state and error listeners, marks the
 * manager bound, builds the views, registers the app lifecycle callback and finally tells the
 * caller's PlaybackControl to play. On disconnection it clears the bound flag and tells that
 * listener to pause.
 */
package com.elnoren.mobile.audioplayer;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.elnoren.mobile.ElnoRenMobileApplication;

class PlayerServiceConnection implements ServiceConnection {
    final AudioPlaybackManager manager;

    PlayerServiceConnection(AudioPlaybackManager manager) {
        this.manager = manager;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast assumes the service runs in this process and hands back its LocalBinder.
        AudioPlayerService.LocalBinder binder = (AudioPlayerService.LocalBinder) service;
        manager.service = binder.getService();

        manager.service.setPlaybackListener(manager.playerListener);
        manager.service.setErrorListener(manager.errorListener);

        manager.isBound = true;
        manager.isBinding = false;

        // Views are built only now because initControllers needs the service's context and later
        // UI calls assume the service exists.
        manager.initControllers(manager.service.getApplicationContext());

        //注册应用生命周期回调
        ElnoRenMobileApplication app = (ElnoRenMobileApplication) manager.service.getApplication();
        app.addLifecycleCallback(manager.appCallback);

        if (manager.listener != null) {
            manager.listener.play();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        manager.isBound = false;

        if (manager.listener != null) {
            manager.listener.pause();
        }
    }
}
