package com.tencent.edu.module.keepalive.strategy;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.tencent.edu.module.keepalive.common.KeepAliveConst;
import com.tencent.edu.module.keepalive.component.AliveSchedulerJobService;

/**
 * JobScheduler exists from API 21, so callers must check the version before using this class.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class SchedulerWakeManager
{
    public static SchedulerWakeManager instance;
    JobScheduler jobScheduler;
    private static int jobIdCounter = 0;
    /**
     * Reads KeepAliveConst's context when the singleton is first built, so that context must
     * already be set.
     */
    ComponentName jobComponent = new ComponentName(KeepAliveConst.getContext(), AliveSchedulerJobService.class);

    public static synchronized SchedulerWakeManager getInstance()
    {
        if(instance == null)
        {
            instance = new SchedulerWakeManager();
        }
        return instance;
    }

    private SchedulerWakeManager()
    {
        this.jobScheduler = (JobScheduler)KeepAliveConst.getContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        try
        {
            // Clears every job this app has scheduled, including persisted ones from earlier runs,
            // so ids from 0 start free.
            jobScheduler.cancelAll();
        }catch (Throwable e)
        {
            e.printStackTrace();
        }

    }

    public void startWakeJob(long minimumLatency, long overrideDeadline)
    {
        // Ids come from a per-process counter. A reused id replaces the job that holds it.
        // Persisting needs the boot-completed permission.
        JobInfo jobInfo = (new JobInfo.Builder(jobIdCounter++, jobComponent))
                .setMinimumLatency(minimumLatency)
                .setOverrideDeadline(overrideDeadline)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPersisted(true)
                .build();
        try
        {
            // A scheduling failure is only printed, so the caller cannot tell whether the job
            // exists.
            jobScheduler.schedule(jobInfo);
        }catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

    public void stopSchedulerWake()
    {
        if (jobScheduler != null)
        {
            try
            {
                jobScheduler.cancelAll();
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }
        }
    }
}
