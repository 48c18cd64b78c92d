/*
 * Waits a fixed number of seconds and then reports result -100 to SmsPayController.onSendResult,
 * unless its callback was switched off in the meantime. callbackEnabled is volatile, so a flag
 * cleared by another thread is seen after the sleep.
 */
package com.peldevik.sdk.pay.sms.entity;

import com.peldevik.sdk.pay.control.SmsPayController;

public class TimeoutThread extends Thread {
    private int timeoutSeconds = 0;
    
    private volatile boolean callbackEnabled = false;
    
    public TimeoutThread(int timeoutSeconds, boolean callbackEnabled) {
        super();
        this.timeoutSeconds = timeoutSeconds;
        this.callbackEnabled = callbackEnabled;
    }

    /**
     * 是否响应超时，false无效
     * @param callbackEnabled 是否响应超时
     */
    public void setCallbackEnabled(boolean callbackEnabled) {
        this.callbackEnabled = callbackEnabled;
    }

    @Override
    public void run() {
        try {
            // The flag is checked only after the full wait; an interrupt ends the thread without
            // any callback.
            sleep(timeoutSeconds * 1000);
            if (!callbackEnabled) {
                return;
            }
            SmsPayController.instance.onSendResult(-100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    
}
