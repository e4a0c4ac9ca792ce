/*
 * Runs submitted tasks one at a time, in submission order, on its own single-thread EduExecutor;
 * submitting after close() starts a fresh pool.
 */
package com.tencent.edu.utils.task;

import java.io.Closeable;

/**
 * 异步客户端
 * 创建一个单线程的线程池来执行后台的操作
 *
 */
public class AsyncClient implements Closeable {

    private final EduExecutor executor = EduExecutor.newSinglePool();

    @Override
    public void close() {
        executor.shutdown();
    }

    /**
     * 提交任务
     *
     * @param task 任务
     */
    public void summitTask(Runnable task) {
        executor.execute(task);
    }
}
