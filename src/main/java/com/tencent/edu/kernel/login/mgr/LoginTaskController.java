/*
 * Runs login-related tasks one at a time, in the order they were added, through one shared queue.
 * The task at the head of the queue is the one running. addTask starts a task at once only when
 * the queue was empty, and a task's notifyEnd removes the head and starts the next one. A task
 * that never calls notifyEnd leaves every later task waiting.
 */
package com.tencent.edu.kernel.login.mgr;

import com.tencent.edu.common.utils.LogUtils;

import java.util.LinkedList;
import java.util.Queue;

public class LoginTaskController {

    private static final String TAG = "LoginTask.Controller";

    /**
     * The running task stays at the head until it ends, so an empty queue is how addTask knows
     * nothing is running.
     */
    private Queue<LoginTask> taskQueue = new LinkedList<>();

    public abstract static class LoginTask {

        /**
         * Guards against a task ending twice, which would poll off a task that is still waiting
         * and skip it.
         */
        private boolean finished;

        private LoginTaskController controller;

        private void setController(LoginTaskController controller) {
            this.controller = controller;
        }

        protected void notifyEnd() {
            if (finished) {
                return;
            }
            finished = true;
            if (controller != null) {
                controller.onTaskEnd();
            }
        }

        abstract void execute();
    }

    /**
     * Removes the finished task from the head before starting the next one, which assumes the task
     * that ended is the head.
     */
    private void onTaskEnd() {
        LoginTask current = taskQueue.poll();
        if (current == null) {
            LogUtils.i(TAG, "handleTaskEnd poll current task should not be null!");
            return;
        }
        executeNext();
    }

    private void executeNext() {
        LoginTask next = taskQueue.peek();
        if (next == null) {
            LogUtils.i(TAG, "peek next execute task is null, finish");
        } else {
            LogUtils.i(TAG, "peek next execute task=" + next);
            next.execute();
        }
    }

    public static LoginTaskController getInstance() {
        return InstanceHolder.instance;
    }

    public void addTask(LoginTask nextTask) {
        if (nextTask == null) {
            return;
        }
        // The controller is set before execute can run, so a task that ends inside execute still
        // reaches onTaskEnd. LogoutTask does this when the user is already logged out.
        nextTask.setController(this);
        if (taskQueue.isEmpty()) {
            taskQueue.offer(nextTask);
            LogUtils.i(TAG, "addTask=" + nextTask + " and execute");
            executeNext();
        } else {
            taskQueue.offer(nextTask);
            LogUtils.i(TAG, "addTask=" + nextTask);
        }
    }

    private static class InstanceHolder {
        private static LoginTaskController instance = new LoginTaskController();
    }

    private LoginTaskController() {
    }
}
