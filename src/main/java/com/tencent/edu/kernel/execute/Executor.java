/*
 * Base class for a task run by a scheduler: the scheduler calls start, then either the task calls
 * finish to hand control to the next task, or the scheduler calls abort to cancel it.
 */
package com.tencent.edu.kernel.execute;

/**
 * Executor of Task. task是一个可执行的任务单元
 */
public abstract class Executor {

    private IExecutorScheduler scheduler;

    /**
     * 开始任务
     */
    protected abstract void start();

    /**
     * 当任务调度器 abort当前任务，会调用到这里。可以根据实际情况做清理工作
     */
    protected abstract void onAbort();


    /**
     * 当前任务取消时，由任务调度器调用
     */
    final void abort(){
        setScheduler(null);
        onAbort();
    }


    /**
     * 完成当前任务，会触发任务调度器的motify 下一个任务
     */
    protected void finish(){
        // With no scheduler set, finish does nothing, so it has no effect after abort or after an
        // earlier finish.
        if (scheduler == null){
            return;
        }

        scheduler.next();
        setScheduler(null);
    }

    final void setScheduler(IExecutorScheduler scheduler) {
        this.scheduler = scheduler;
    }
}
