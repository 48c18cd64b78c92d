package com.peldevik.sdk.common.util;

class ResultPoster implements Runnable{
    final TaskRunner runner;
    final Object result;
    ResultPoster(TaskRunner task,Object result){
        this.runner = task;
        this.result = result;
    }

    @Override
    public void run(){
        // A task cancelled after its worker posted this gets onCancelled, not its result.
        if (runner.task.cancelled){
            runner.task.onCancelled();
            return;
        }
        runner.task.onResult(result);
    }
}
