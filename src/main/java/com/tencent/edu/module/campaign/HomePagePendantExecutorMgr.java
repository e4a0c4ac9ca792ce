/*
 * Process-wide manager that runs the course-event executor and then the home-page dialog executor
 * on one serial scheduler. Other code asks isRunning to hold off refreshes and re-fetches until
 * that run is done.
 */
package com.tencent.edu.module.campaign;

import com.tencent.edu.kernel.execute.Executor;
import com.tencent.edu.kernel.execute.SerialExecutorScheduler;
import com.tencent.edu.module.campaign.executor.CourseEventExecutor;
import com.tencent.edu.module.campaign.executor.HomePageDialogExecutor;

import java.util.Arrays;

/**
 * 首页活动挂件-串行执行-调度管理类
 * 课程活动执行器和首页弹窗执行器都注册后，按先课程活动、后首页弹窗的顺序提交串行执行
 */
public class HomePagePendantExecutorMgr {


    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialisation makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private final static HomePagePendantExecutorMgr instance = new HomePagePendantExecutorMgr();
    }
    public static HomePagePendantExecutorMgr getInstance() {
        return SingletonHolder.instance;
    }

    private SerialExecutorScheduler scheduler;

    private CourseEventExecutor courseEventExecutor;
    private HomePageDialogExecutor dialogExecutor;
    public HomePageDialogExecutor getHomePageDialogExecutor() {
        return dialogExecutor;
    }

    private HomePagePendantExecutorMgr() {
        scheduler = new SerialExecutorScheduler();
    }

    public boolean isRunning() {
        return scheduler.isWorking();
    }

    public void registerCourseEventExecutor(CourseEventExecutor executor) {
        courseEventExecutor = executor;
        start();
    }

    public void registerWelfareExecutor(HomePageDialogExecutor executor) {
        dialogExecutor = executor;
        start();
    }

    /**
     * Every register call that completes the pair submits a new batch, so registering one executor
     * again while the other is set submits again.
     */
    public void start() {
        if (courseEventExecutor != null && dialogExecutor != null) {
            Executor[] executors = new Executor[] {courseEventExecutor, dialogExecutor};
            scheduler.submit(Arrays.asList(executors));
        }
    }

    public void stop() {
        // After stop, both executors must be registered again before anything is submitted.
        courseEventExecutor = null;
        dialogExecutor = null;
        scheduler.abortAll();
    }

}
