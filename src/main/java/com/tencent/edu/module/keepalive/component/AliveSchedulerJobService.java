package com.tencent.edu.module.keepalive.component;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;

import com.tencent.edu.utils.EduLog;

/**
 * The job SchedulerWakeManager schedules. Running it starts the alive ("service") process, which
 * is the wake itself, so no work is left pending when it returns.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class AliveSchedulerJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        EduLog.w("ka_SchedulerJob", "onStartJob " + params.getJobId());
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
