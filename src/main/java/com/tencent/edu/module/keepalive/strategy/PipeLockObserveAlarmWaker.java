package com.tencent.edu.module.keepalive.strategy;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import com.tencent.edu.common.utils.DateUtil;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.keepalive.common.DaemonConfigs;
import com.tencent.edu.module.keepalive.common.KeepAliveManager;
import com.tencent.edu.module.keepalive.util.HandlerUtils;
import com.tencent.edu.utils.EduLog;
import com.tencent.wns.client.WnsClientLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Keep-alive strategy that installs a native binary from assets in onInit and, when the watched
 * process dies, sets a repeating alarm that starts the alive service.
 */
public class PipeLockObserveAlarmWaker implements IDaemonStrategy
{
    private static final String  LOG_TAG    = "voken_pipewaker";
    private final String         binDirName  = "bin";
    private final String         binaryName  = "daemon_pipe";
    private final String         chmodCommand= "chmod ";
    private final String         separator= " ";
    private final String         empty  = "";
    private final String        permission= "700";

    private PendingIntent wakeIntent;
    private AlarmManager alarmManager = null;

    @Override
    public boolean onInit(Context context)
    {
        EduLog.w(LOG_TAG,"onInit");
        return installBinary(context);
    }

    @Override
    public void onAliveProcessCreate(Context context, DaemonConfigs mConfigs, KeepAliveManager.DaemonRecord mDRecord)
    {
        EduLog.w(LOG_TAG,"onAliveProcessCreate");
        Map <String,String> params = new HashMap<>();
        params.put("step","alive_process_create");
        params.put("time", DateUtil.parseMilSecond2String(System.currentTimeMillis(),"MMddhhmmss"));
        Report.reportCustomData("event_keepalive", true, 0L, params, false);
        // This call also creates alarmManager and wakeIntent, which onWatchedProcessDead uses
        // directly, so it has to run in this process first. It also stops any alarm left running
        // by an earlier death now that the alive process is up.
        cancelWakeAlarm(context,mConfigs.daemonConfig.serviceClassName);
        if(mDRecord != null)
        {
            postDaemonProcessTask(context, mConfigs, mDRecord);
        }
    }

    @Override
    public void onDaemonProcessCreate(Context context, DaemonConfigs mConfigs, KeepAliveManager.DaemonRecord mDRecord)
    {
        EduLog.w(LOG_TAG,"onDaemonProcessCreate");
        Map <String,String> params = new HashMap<>();
        params.put("step","daemon_process_create");
        params.put("time", DateUtil.parseMilSecond2String(System.currentTimeMillis(),"MMddhhmmss"));
        Report.reportCustomData("event_keepalive", true, 0L, params, false);

        if (mDRecord != null)
        {
            //restart service should before  process killed self
            KeepAliveManager.getInstance().setDaemonRecordState(mDRecord, KeepAliveManager.RecordState.UNREAD);
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(context.getPackageName(), mConfigs.serviceConfig.serviceClassName));
            context.startService(intent);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        else
        {
            EduLog.w(LOG_TAG,"record null");
        }
    }

    @Override
    public void onWatchedProcessDead(int processType, int mPID) {
        EduLog.w(LOG_TAG,"onWatchedProcessDead");
        // The alarm fires now and then every 100 ms on elapsed time without waking the device. It
        // keeps going until cancelWakeAlarm runs in the restarted alive process. This process
        // kills itself right after.
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), 100, wakeIntent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onDaemonProcessKillSelf(int processType, int mPID)
    {

    }

    @Override
    public void onRetryDoNativeDaemonAgain(int i, int mDPID)
    {
    }

    @Override
    public void onLog(int priority, String dataInfo)
    {
        // Native log lines go to both the WNS log and logcat.
        WnsClientLog.w("pipe_so",dataInfo);
        Log.w("file_so",dataInfo);
    }

    /**
     * 在工作线程 post PipeWakeTask 任务
     * @param mConfigs 当前配置项
     * @param mDRecord 当前守护进程信息
     * @return 是否成功执行
     */
    private boolean postDaemonProcessTask(Context context, DaemonConfigs mConfigs, KeepAliveManager.DaemonRecord mDRecord)
    {
        // The task runs on the shared DaemonProcessHandle thread. The method returns true whether
        // or not the task runs.
        Handler h = HandlerUtils.getHandler(HandlerUtils.HandlerId.DaemonProcessHandle);
        h.post(new PipeWakeTask(this,context, mConfigs, mDRecord));
        return true;
    }

    private boolean installBinary(Context context)
    {
        EduLog.w(LOG_TAG,"Enter installBinary");
        final File dir = context.getDir(binDirName, Context.MODE_PRIVATE);

        final File daemonFile = new File(dir, binaryName);

        // An existing file is reused without checking its content, so a changed asset is only
        // copied after the file is deleted.
        if(daemonFile.exists())
        {
            EduLog.w(LOG_TAG,"installBinary file exist");
        }else
        {
            try {
                // A missing asset, a failed chmod or an interrupted wait lands in the catch and
                // makes onInit return false. Errors while writing the bytes are logged inside the
                // copy and do not.
                copyAssetBinary(context, binaryName, daemonFile,permission);
            } catch (Exception e) {
                EduLog.w(LOG_TAG,"installBinary exception");
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    private void copyAssetBinary(final Context context, final String libName, File file,final String permission)
            throws IOException, InterruptedException
    {
        final AssetManager am = context.getAssets();
        final InputStream is = am.open(libName);
        copyStreamToFile(file, is,permission);
    }

    private void copyStreamToFile(File file, final InputStream is, final String permission)
            throws IOException, InterruptedException
    {
        EduLog.w(LOG_TAG,"Enter copyFile");
        // With no stream, nothing is written and chmod is not run.
        if (is == null) {
            return;
        }

        final File parent = file.getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }

        final String absPath = file.getAbsolutePath();
        EduLog.w(LOG_TAG,"copyFile absPath = " + absPath);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            final byte[] buf = new byte[2048];
            int len;
            // read returns -1 at end of stream. The loop also stops on a zero-length read.
            while ((len = is.read(buf)) > 0)
            {
                fos.write(buf, 0, len);
            }
        } catch (Exception e) {
            EduLog.w(LOG_TAG,"copyFile exception1");
            e.printStackTrace();
        } finally {
            try {
                if (fos != null)
                {
                    fos.close();
                }
                is.close();

            } catch (Exception e) {
                e.printStackTrace();
                EduLog.w(LOG_TAG,"copyFile exception2");
            }
        }
        // This line also runs after a write error caught above.
        EduLog.w(LOG_TAG,"copyFile succ");
        // chmod 700 makes the file readable, writable and executable by the owner only. waitFor
        // blocks until the mode is set, so the binary can be run as soon as installBinary returns.
        Runtime.getRuntime().exec(chmodCommand + permission + separator + absPath).waitFor();
    }

    private void cancelWakeAlarm(Context context,String serviceOrActivityName)
    {
        if(alarmManager  == null)
        {
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        }

        // The PendingIntent is built once per instance. A different name passed on a later call is
        // ignored, so cancel always targets the first component.
        if(wakeIntent == null)
        {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(context.getPackageName(), serviceOrActivityName));
            intent.setFlags(Intent.FLAG_EXCLUDE_STOPPED_PACKAGES);
            wakeIntent = PendingIntent.getService(context, 0, intent, 0);
        }

        // Cancelling matches by an equal intent, so only the alarm set with this same wakeIntent
        // is removed.
        alarmManager.cancel(wakeIntent);
    }
}
