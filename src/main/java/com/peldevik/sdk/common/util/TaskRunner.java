/*
 * Runs on the thread that BackgroundTask.execute starts. After doInBackground, a cancelled task
 * gets onCancelled on this worker thread; otherwise a ResultPoster carries the result to the
 * activity's UI thread.
 */
package com.peldevik.sdk.common.util;

class TaskRunner implements Runnable{


    final BackgroundTask task;

    TaskRunner(BackgroundTask task){
        this.task = task;
    }

    @Override
    public void run() {
        Object obj = task.doInBackground();
        if (task.cancelled){
            task.onCancelled();
            return;
        }
        if (task.getActivity()==null){
            return;
        }
        task.getActivity().runOnUiThread(new ResultPoster(this,obj));
    }
}
