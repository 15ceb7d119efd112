/*
 * Runnable that resets the player service's position by calling updatePosition(0) when run.
 */
package com.elnoren.mobile.audioplayer;

class ServiceStartTask implements Runnable {
    final AudioPlayerService service;

    ServiceStartTask(AudioPlayerService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.updatePosition(0);
    }
}
