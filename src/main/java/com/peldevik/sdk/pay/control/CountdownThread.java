/*
 * Sleeps for a fixed number of seconds on its own thread, then posts one empty message with the
 * given what code to the handler. It posts only if setRunning(false) was not called before the
 * sleep ended.
 */
package com.peldevik.sdk.pay.control;

import android.os.Handler;

class CountdownThread extends Thread {

    final SmsPayController owner;
    Handler handler;
    int messageWhat;
    private boolean running;
    int seconds;

    public CountdownThread(final SmsPayController owner,
                           final int seconds,
                           final int messageWhat,
                           final Handler handler) {
        super();
        running = true;
        this.owner = owner;
        this.seconds = seconds;
        this.messageWhat = messageWhat;
        this.handler = handler;
    }

    public void setRunning(final boolean running) {
        this.running = running;
    }

    public void run() {
        try {
            // The delay is computed in int milliseconds, e.g. 30 seconds gives 30000 ms. The
            // running flag is read only once, after waking.
            Thread.sleep(seconds * 1000);
            if (running) {
                handler.obtainMessage(messageWhat).sendToTarget();
            }
        } catch (InterruptedException e) {
            // An interrupt ends the thread without posting the message.
            e.printStackTrace();
        }
    }
}
