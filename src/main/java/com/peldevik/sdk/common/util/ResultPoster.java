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
        runner.task.onResult(result);
    }
}
