package com.elnoren.email.utils;

import java.util.concurrent.Executor;

/**
 * Runs a JavaMail service's event queue on its own thread and returns only once that thread
 * has taken its queue. JavaMail ends a service's queue when the service closes, and a queue
 * thread that has not yet taken the queue by then drops its events; the login checks close right
 * after connecting and report through those events (SessionOpenListener, Pop3OpenListener,
 * SessionCloseListener). The queue thread takes the queue first thing and then waits on it for
 * the first event, which is queued only after this returns: so it has taken the queue once it
 * waits.
 */
class MailEventExecutor implements Executor {

    @Override
    public void execute(final Runnable queue) {
        Thread thread = new Thread(queue, "JavaMail-EventQueue");
        thread.setDaemon(true);
        thread.start();
        Thread.State state;
        while ((state = thread.getState()) != Thread.State.WAITING && state != Thread.State.TERMINATED) {
            Thread.yield();
        }
    }
}
