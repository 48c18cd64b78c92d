/*
 * A thread that sleeps for a set number of seconds and then, unless it was deactivated in the
 * meantime, reports an unknown result (-100) to the SMS payment controller. Callers stop it with
 * setActive(false) before the delay ends. The thread is never interrupted; it wakes up and returns
 * without reporting.
 */
package com.peldevik.sdk.pay.control;

import com.peldevik.sdk.common.util.Logger;

public class DelayedReportThread extends Thread {
    private int delaySeconds;
    private boolean active;
    private String threadName;
    
    final SmsPayController controller;

    public DelayedReportThread(SmsPayController smsPayController, int delay, boolean active, String name) {
        this.controller = smsPayController;
        this.delaySeconds = delay;
        this.active = active;
        this.threadName = name;
        Logger.logMessage("create controle thread " + name + " and delay time:"+ delay + "---"); 
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public void run() {
        try {
            // The delay is in seconds, so 30 gives a 30000 ms sleep.
            Thread.sleep(delaySeconds * 1000);

            // The flag is read once, after the sleep. onSendResult still drops the -100 if a
            // result was already delivered for this run.
            if (active) {
            	Logger.logMessage("---Thread "+ threadName + " report result to server---");
                controller.onSendResult(-100);
            } else {
            	Logger.logMessage("---Thread "+ threadName + "stop--");
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
