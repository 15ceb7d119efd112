package com.elnoren.email.utils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

/**
 * Runs a JavaMail service's event queue on its own thread and returns only once that thread has
 * taken the queue and waits on it. JavaMail ends a service's queue when the service closes, and a
 * queue thread that reads the queue after that drops its events; the login checks close right
 * after connecting and report through those events (SessionOpenListener, Pop3OpenListener,
 * SessionCloseListener).
 */
class MailEventExecutor implements Executor {

    @Override
    public void execute(final Runnable queue) {
        final CountDownLatch started = new CountDownLatch(1);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                started.countDown();
                queue.run();
            }
        }, "JavaMail-EventQueue");
        thread.setDaemon(true);
        thread.start();
        try {
            started.await();
            // The queue reads its events only once it runs; it then waits for the first one.
            while (thread.getState() != Thread.State.WAITING && thread.getState() != Thread.State.TERMINATED) {
                Thread.sleep(1);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
