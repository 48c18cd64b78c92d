package com.peldevik.sdk.pay.control;

import android.os.Handler;

class CountdownThread extends Thread {

    final SmsPayController owner;
    Handler handler;
    int messageWhat;
    private boolean running;
    int seconds;

    public CountdownThread(final SmsPayController smspayController,
                           final int seconds,
                           final int i,
                           final Handler handler) {
        super();
        running = true;
        owner = smspayController;
        this.seconds = seconds;
        messageWhat = i;
        this.handler = handler;
    }

    public void setRunning(final boolean b) {
        running = b;
    }

    /**
     * Sleeps once for the given seconds, then posts messageWhat to the handler unless
     * setRunning(false) was called in the meantime. An interrupt ends the thread without posting.
     */
    public void run() {
        try {
            Thread.sleep(seconds * 1000);
            if (running) {
                handler.obtainMessage(messageWhat).sendToTarget();
            }
        } catch (InterruptedException interruptedexception) {
            interruptedexception.printStackTrace();
        }
    }
}
