/*
 * Wraps a Runnable in a Message tagged WHAT_RUN and queues it on one shared UiHandler after a
 * delay.
 */
package com.peldevik.sdk.login.views;

import android.os.Handler;
import android.os.Message;

/**
 * 通过Handler延时执行Runnable的工具类
 */
public class HandlerUtil {
    private HandlerUtil() {
        // Throwing also blocks creation through reflection.
        throw new UnsupportedOperationException();
    }

    /**
     * 通过Handler在默认延时后执行此Runnable
     */
    public static void post(Runnable r) {
        Message msg = new Message();
        msg.what = WHAT_RUN;
        msg.obj = r;
        handler.sendMessageDelayed(msg, DEFAULT_DELAY);
    }

    /**
     * 通过Handler在指定延时后执行此Runnable
     */
    public static void postDelayed(Runnable r, long delayMillis) {
        Message msg = new Message();
        msg.what = WHAT_RUN;
        msg.obj = r;
        handler.sendMessageDelayed(msg, delayMillis);
    }

    /**
     * 16 milliseconds, the delay that post uses.
     */
    public static final int DEFAULT_DELAY = 16;

    /**
     * The what value the handler receives, with the Runnable carried in obj.
     */
    static final int WHAT_RUN = 1000;

    private static final Handler handler = new UiHandler();
}
