/*
 * Stand-in for the screen-recorder SDK (the vendor's jar is not served). It records nothing: it
 * keeps whether it was started and whether its toolbar is shown, and reports a finished start.
 */
package com.aipai.recnow;

import android.app.Application;

public class RecNow {
    public interface OnInitListener {
        void onInit(int code);
    }

    private static boolean initialized;
    private static boolean toolbarEnabled;
    private static boolean toolbarShown;

    public static void initializeWithApplication(Application application) {
        initialized = true;
    }

    public static void initializeWithApplication(Application application, OnInitListener listener) {
        initialized = true;
        if (listener != null) {
            listener.onInit(0);
        }
    }

    public static void enableToolbar() {
        toolbarEnabled = initialized;
    }

    public static void showToolbar() {
        toolbarShown = toolbarEnabled;
    }

    public static void hideToolbar() {
        toolbarShown = false;
    }

    public static boolean isToolbarShown() {
        return toolbarShown;
    }
}
