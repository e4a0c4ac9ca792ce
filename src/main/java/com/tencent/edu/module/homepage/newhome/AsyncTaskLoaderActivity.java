/*
 * A base activity that builds its views first and then loads its data later. onCreate calls
 * initViews and posts the shared delayedTask to the sub thread 500 ms later, which then runs
 * loadData. onDestroy removes that task if it is still pending. Subclasses supply both steps and
 * should expect loadData to run off the calling thread.
 */
package com.tencent.edu.module.homepage.newhome;

import android.os.Bundle;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.commonview.activity.CommonActionBarActivity;

/**
 * Activity 接入异步加载和异步绑定。
 */

public abstract class AsyncTaskLoaderActivity extends CommonActionBarActivity {

    private Runnable delayedTask = new Runnable() {
        @Override
        public void run() {
            loadData();
        }
    };

    protected abstract void loadData();

    protected abstract void initViews();

    protected void cancelDelayedTask() {
        ThreadMgr.getInstance().getSubThreadHandler().removeCallbacks(delayedTask);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();

        ThreadMgr.postToSubThread(delayedTask, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // removeCallbacks only drops a task that has not started yet. A loadData already running
        // on the sub thread is not interrupted.
        cancelDelayedTask();
    }
}
