/*
 * Runs submitted executors one at a time in FIFO order: submit queues tasks and starts one if
 * idle, each task's finish calls next to start the following one, and working stays true until the
 * queue runs dry or abortAll is called.
 */
package com.tencent.edu.kernel.execute;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * 串行 任务调度器
 */
public class SerialExecutorScheduler implements IExecutorScheduler{
        private Queue<Executor> pending =  new LinkedList<>();
        private Executor current;
        private boolean working;

        public void abort(){
            if (current == null){
                return;
            }

            // The aborted task loses its scheduler first, so a late finish from it cannot advance
            // the queue a second time.
            current.abort();
            // Moves on to the next pending task, which may be none, leaving the scheduler idle.
            next();
        }

        public void abortAll(){
            // Aborts the current task, then pulls and aborts each pending one, ending with the
            // queue empty and current null.
            do {
                if (current != null){
                    current.abort();
                }
            }while ((current = pending.poll()) != null);

            working = false;
        }

        public boolean isWorking() {
            return working;
        }


        public void next(){
            current = pending.poll();
            if (current == null){
                working = false;
                return ;
            }

            working = true;
            current.start();
        }

    @Override
    public void submit(Executor executor) {
        if (executor == null){
            return;
        }

        List<Executor> list = new ArrayList<>();
        list.add(executor);
        this.submit(list);
    }

    @Override
    public void submit(List<Executor> list) {
        if (list == null || list.isEmpty()){
            return;
        }

        for (Executor executor : list) {
            // Links each task to this scheduler so its finish reaches next here.
            executor.setScheduler(SerialExecutorScheduler.this);
            pending.offer(executor);
        }

        // 如果没有任务在执行，就调度一个任务出来。
        if (!working){
            next();
        }
    }
}
