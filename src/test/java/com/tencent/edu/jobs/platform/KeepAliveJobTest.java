package com.tencent.edu.jobs.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import com.tencent.edu.common.utils.AndroidUtil;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.module.keepalive.common.KeepAliveConst;
import com.tencent.edu.module.keepalive.common.KeepAliveConst.StrategyType;
import com.tencent.edu.module.keepalive.common.KeepAliveConst.WakeFrom;
import com.tencent.edu.module.keepalive.common.KeepAliveConst.WakeFromFlag;
import com.tencent.edu.module.keepalive.common.KeepAliveManager;
import com.tencent.edu.module.keepalive.common.KeepAliveManager.DaemonRecord;
import com.tencent.edu.module.keepalive.component.AliveSchedulerJobService;
import com.tencent.edu.module.keepalive.util.HandlerUtils;
import com.tencent.edu.module.keepalive.util.KeepAliveUtils;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Keep-alive - the service process's start schedules the wake job and stores the daemon record. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the manager is a process-wide singleton: the start test goes first
public class KeepAliveJobTest {

    static void drainDaemonHandler() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        HandlerUtils.getHandler(HandlerUtils.HandlerId.DaemonProcessHandle).post(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    static DaemonRecord storedRecord() {
        return DaemonRecord.getRecordFromRecordString(KeepAliveUtils.readFromAppData(KeepAliveConst.recordFileName));
    }

    @Test
    public void serviceProcessStartSchedulesWakeJobAndStoresRecord() throws Exception {
        Context context = EduFramework.getApplicationContext();
        AndroidUtil.processNameLoaded = true; // as read in the ":service" process
        AndroidUtil.processName = KeepAliveConst.ProcessName.serviceProcessName;
        KeepAliveManager.getInstance();
        drainDaemonHandler();
        drainDaemonHandler(); // the start posts its second step behind the first

        JobInfo job = ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs().get(0);
        assertEquals(AliveSchedulerJobService.class.getName(), job.getService().getClassName());
        assertEquals(3000, job.getMinLatencyMillis());
        assertEquals(KeepAliveManager.wakeJobVersion, job.getMaxExecutionDelayMillis());
        DaemonRecord record = storedRecord();
        assertEquals(KeepAliveManager.RecordState.READED, record.state);
        assertEquals(StrategyType.FILELOCK, record.lastStrategyType);
        assertEquals(0, record.wakeTimesToday);
    }

    @Test
    public void wakesAreCountedAndFastRestartsSwitchKeepAliveOff() {
        KeepAliveManager manager = KeepAliveManager.getInstance();
        manager.initDaemonRecordFile();
        manager.updateDaemonRecord(WakeFrom.FROM_ALIVE_SERVICE, WakeFromFlag.SUCC);
        manager.updateDaemonRecord(WakeFrom.FROM_ALIVE_SERVICE, WakeFromFlag.FAIL); // a failed wake is not counted
        manager.updateDaemonRecord(WakeFrom.FROM_ALIVE_SCHEDULERJOB, WakeFromFlag.FAIL); // the job woke it instead
        DaemonRecord record = storedRecord();
        assertEquals(2, record.wakeTimesToday);
        assertTrue(record.lastWakeTime > 0);

        for (int i = 0; i < 16; i++) { // the first start counts as slow, then 15 fast ones
            KeepAliveManager.onProcessStart();
        }
        assertFalse(KeepAliveManager.getKeepalivePrefSwitch());
        KeepAliveManager.setPrefSwitch(true); // the shutoff holds for the rest of the day
        assertFalse(KeepAliveManager.getKeepalivePrefSwitch());
        KeepAliveManager.setPrefSwitch(false);
        KeepAliveManager.setPrefSwitch(true);
        assertTrue(KeepAliveManager.getKeepalivePrefSwitch());
    }
}
