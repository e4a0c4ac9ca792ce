/*
 * Contract a scheduler offers to Executor tasks: accept one or many tasks, advance to the next
 * one, and cancel the current task or every task.
 */
package com.tencent.edu.kernel.execute;

import java.util.List;

public interface IExecutorScheduler {

    /**
     * 提交单个任务
     */
    void submit(Executor executor);

    /**
     * 提交多个任务
     */
    void submit(List<Executor> list);


    /**
     * 调度下一个Executor
     */
    void next();

    /**
     * abort当前正在执行的任务
     */
    void abort();

    /**
     * abort掉所有任务，包括正在执行的
     */
    void abortAll();

}
