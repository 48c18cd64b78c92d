/*
 * Base for one-off work off the UI thread: execute starts a new thread running a TaskRunner, which
 * calls doInBackground and then onCancelled or, through getActivity's UI thread, onResult.
 */
package com.peldevik.sdk.common.util;

import android.app.Activity;

public abstract class BackgroundTask {

    boolean cancelled = false;

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    private Thread worker = null;

    public abstract Activity getActivity();

    protected abstract Object doInBackground();

    protected abstract void onResult(Object obj);

    protected abstract void onCancelled();

    public void execute(){
        worker = new Thread(new TaskRunner(this));
        worker.start();
    }

}
